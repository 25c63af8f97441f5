/*
 * Typed wrapper over one SharedPreferences store for per-mode high scores, a running total,
 * counters and a few flags. Every write goes through edit() and apply(), so the in-memory value
 * changes at once and the disk write happens in the background. Reads default to 0 for numbers,
 * false for the duel notification flag and true for the notification switch.
 */
package fr.melteza.plusoumoins.data.preferences;

import android.content.SharedPreferences;

public final class ScorePreferences {
  private final SharedPreferences preferences;

  public ScorePreferences(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public Long getHighScore() {
    return preferences.getLong("high_score", 0L);
  }

  /**
   * putLong unboxes the Long, so passing null throws NullPointerException, and the same holds for
   * the other Long setters.
   */
  public void setHighScore(Long score) {
    preferences.edit().putLong("high_score", score).apply();
  }

  public Long getHighScoreTwitter() {
    return preferences.getLong("high_score_twitter", 0L);
  }

  public void setHighScoreTwitter(Long score) {
    preferences.edit().putLong("high_score_twitter", score).apply();
  }

  public Long getHighScoreYoutubeSubscriber() {
    return preferences.getLong("high_score_youtube_subscriber", 0L);
  }
  public void setHighScoreYoutubeSubscriber(Long score) {
    preferences.edit().putLong("high_score_youtube_subscriber", score).apply();
  }

  public Long getHighScoreInstagram() {
    return preferences.getLong("high_score_instagram", 0L);
  }
  public void setHighScoreInstagram(Long score) {
    preferences.edit().putLong("high_score_instagram", score).apply();
  }

  public Long getCumulativeScore() {
    return preferences.getLong("cumulative_score", 0L);
  }

  public void addCumulativeScore(Long score) {
    // Reads the stored total and writes the sum; for example, 40 stored plus 15 writes 55.
    preferences.edit().putLong("cumulative_score", getCumulativeScore() + score).apply();
  }

  public void setCumulativeScore(Long score) {
    preferences.edit().putLong("cumulative_score", score).apply();
  }

  public Long getGameCount() {
    return preferences.getLong("game_count", 0L);
  }

  public void incrementGameCount() {
    // Same read-then-write as the running total, adding one to a default of 0, so the first call
    // stores 1.
    preferences.edit().putLong("game_count", getGameCount() + 1).apply();
  }

  public void setLastInterstitial(Long score) {
    preferences.edit().putLong("last_interstitial", score).apply();
  }

  /**
   * Returns 0 until setLastInterstitial has stored a value.
   */
  public Long getLastInterstitial() {
    return preferences.getLong("last_interstitial", 0L);
  }

  public void setHasDuelNotif(boolean bool) {
    preferences.edit().putBoolean("has_duel_notif", bool).apply();
  }

  public boolean hasDuelNotif() {
    return preferences.getBoolean("has_duel_notif", false);
  }

  public boolean isNotifEnabled() {
    // Defaults to true, so notifications count as enabled until this key is written.
    return preferences.getBoolean("notif_enabled", true);
  }

  public Integer getRewardAdDialogCount() {
    return preferences.getInt("reward_ad_dialog_count", 0);
  }

  public void incrementRewardAdDialogCount() {
    // This key is stored as an int, unlike the long counters, and must stay that way because
    // getInt throws ClassCastException if another type sits under the key. On a fresh install the
    // first call stores 1.
    preferences.edit().putInt("reward_ad_dialog_count", getRewardAdDialogCount() + 1).apply();
  }

}
