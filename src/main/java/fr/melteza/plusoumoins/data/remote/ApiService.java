/*
 * Retrofit description of the backend calls. GET endpoints return question lists for each game
 * mode and the player's duels as Observables, while form-encoded POSTs send the messaging token
 * and create or finish a duel and return Flowables. Paths are relative to the base URL configured
 * on the Retrofit instance.
 */
package fr.melteza.plusoumoins.data.remote;

import fr.melteza.plusoumoins.data.model.ApiResponse;
import fr.melteza.plusoumoins.data.model.Duel;
import fr.melteza.plusoumoins.data.model.DuelResponse;
import fr.melteza.plusoumoins.data.model.Question;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

  @GET("questions/google_searches")
  Observable<List<Question>> getKeywords();

  @GET("questions/instagram_followers")
  Observable<List<Question>> getInstagramQuestions();

  @GET("questions/twitter_followers")
  Observable<List<Question>> getTwitterQuestions();

  @GET("questions/youtube_subscribers")
  Observable<List<Question>> getYoutubeSubscribers();

  @GET("questions/debug_google_searches")
  Observable<List<Question>> getDebugKeywords();

  @POST("firebase/refreshToken/android")
  @FormUrlEncoded
  Flowable<ApiResponse> refreshToken(@Field("fb_id") String fbId, @Field("token") String token);

  /**
   * The path segment is filled from fbId, so the duel list is keyed by that id string.
   */
  @GET("duel/{player_id}/list")
  Observable<DuelResponse> getDuels(@Path("player_id") String fbId);

  /**
   * Only player 1's score is sent here, and updateDuel later supplies player 2's score for the
   * same duel id.
   */
  @POST("duel/create")
  @FormUrlEncoded
  Flowable<Duel> createDuel(@Field("player1") long player1, @Field("player2") long player2,
      @Field("player1_score") long score1);

  @POST("duel/{id}/update")
  @FormUrlEncoded
  Flowable<ApiResponse> updateDuel(@Path("id") long duelId, @Field("player2") long player2,
      @Field("player2_score") long score2);
}
