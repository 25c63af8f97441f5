package fr.melteza.plusoumoins;

import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Names the app reads its settings under (Remote Config keys, preference keys), the font asset,
 * and the premium state, which only a purchase known to the billing library sets.
 */
public final class AppConfig {

    private static TransactionDetails premiumDetails;

    private AppConfig() {
    }

    public static String getFontPath() {
        return "fonts/game_font.ttf";
    }

    // ----- Remote Config keys -----

    public static String adModeKey() {
        return "ad_mode";
    }

    public static String adGamesModuloKey() {
        return "ad_games_modulo";
    }

    public static String adTimeIntervalKey() {
        return "ad_time_interval";
    }

    public static String averageScore() {
        return "average_score";
    }

    public static String top1Score() {
        return "top1_score";
    }

    public static String top10Score() {
        return "top10_score";
    }

    public static String invitePreviewImageKey() {
        return "invite_preview_image";
    }

    public static String rateEnabled() {
        return "rate_enabled";
    }

    public static String rateMinScore() {
        return "rate_min_score";
    }

    public static String reminderEnabledKey() {
        return "reminder_enabled";
    }

    public static String reminderIntervalDaysKey() {
        return "reminder_interval_days";
    }

    public static String rewardValue() {
        return "reward_value";
    }

    public static String rewardedAdsEnabled() {
        return "rewarded_ads_enabled";
    }

    public static String shareHashtag() {
        return "share_hashtag";
    }

    public static String shareScoreUrl() {
        return "share_score_url";
    }

    public static String socialShareMinScore() {
        return "social_share_min_score";
    }

    public static String tweetScoreText() {
        return "tweet_score_text";
    }

    public static String updateReminderKey() {
        return "update_reminder";
    }

    // ----- Preference keys -----

    public static String installDateKey() {
        return "install_date";
    }

    public static String lastOpenDateKey() {
        return "last_open_date";
    }

    /**
     * Up to this many rewarded ads, the player confirms before the "more points" ad plays.
     */
    public static int rewardPlaysThreshold() {
        return 3;
    }

    // ----- Premium -----

    /**
     * No licence key ships with the app, so nothing can pass the purchase check.
     */
    public static String licenseKey() {
        return null;
    }

    public static void setPremiumDetails(TransactionDetails details) {
        premiumDetails = details;
    }

    public static boolean isPremiumPurchased() {
        return premiumDetails != null;
    }

    public static boolean adsDisabled() {
        return isPremiumPurchased();
    }
}
