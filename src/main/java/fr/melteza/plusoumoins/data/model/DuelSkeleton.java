/*
 * Holds the two scores of a duel and converts them to and from UTF-8 JSON bytes. persist() writes
 * both scores, and unpersist() rebuilds a skeleton from only the keys present, so a score that was
 * never set comes back as null. A duel counts as ended only when both scores are set.
 */
package fr.melteza.plusoumoins.data.model;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class DuelSkeleton {

  /**
   * A null score means that player has not played yet, and both isEnded and the JSON format rely
   * on that.
   */
  public Long player1_score = null;
  public Long player2_score = null;

  public DuelSkeleton() {}

  public DuelSkeleton(long player1_score) {
    this.player1_score = player1_score;
  }

  public boolean isEnded() {
    return (player1_score != null && player2_score != null);
  }

  public byte[] persist() {
    JSONObject obj = new JSONObject();
    try {
      // org.json drops a key when put is given null, so a missing score writes no key; for
      // example, player1_score 120 with no player2 score gives {"player1_score":120}.
      obj.put("player1_score", player1_score);
      obj.put("player2_score", player2_score);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj.toString().getBytes(Charset.forName("UTF-8"));
  }

  /**
   * A null array yields an empty skeleton and a decoding failure yields null. Malformed JSON
   * yields the fields that were read before the parse error.
   */
  public static DuelSkeleton unpersist(byte[] bytes) {
    if (bytes == null) {
      Timber.d("Empty array---possible bug.");
      return new DuelSkeleton();
    }
    String data;
    try {
      data = new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
    DuelSkeleton skel = new DuelSkeleton();
    try {
      JSONObject obj = new JSONObject(data);
      if (obj.has("player1_score")) {
        skel.player1_score = obj.getLong("player1_score");
      }
      if (obj.has("player2_score")) {
        skel.player2_score = obj.getLong("player2_score");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return skel;
  }
}
