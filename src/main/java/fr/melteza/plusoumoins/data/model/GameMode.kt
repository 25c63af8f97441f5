/*
 * Lists the game modes. Each mode ties a display title to the Android string resource ids for its
 * subject, its two question lines, its screenshot subject and text, and its leaderboard. Callers
 * resolve these ids through resources, so a new mode needs all six string resources to exist.
 */
package fr.melteza.plusoumoins.data.model

import fr.melteza.plusoumoins.R

/**
 * The arguments are positional. Each entry passes the title, then the subject, question top,
 * question bottom, screenshot subject, screenshot text and leaderboard ids, in that order.
 */
enum class GameMode(
        val title : String,
        val subjectResId : Int,
        val questionTopResId : Int,
        val questionBottomResId : Int,
        val screenshotSubjectResId : Int,
        val screenshotTextResId : Int,
        val leaderBoardResId : Int
) {
    GOOGLE_SEARCHES("Google", R.string.game_mode_google_subject, R.string.game_mode_google_question_top, R.string.game_mode_google_question_bottom, R.string.game_mode_google_screenshot_subject, R.string.game_mode_google_screenshot_text, R.string.leaderboard_classement),
    TWITTER_FOLLOWER("Twitter", R.string.game_mode_twitter_subject, R.string.game_mode_twitter_question_top, R.string.game_mode_twitter_question_bottom, R.string.game_mode_twitter_screenshot_subject, R.string.game_mode_twitter_screenshot_text,  R.string.leaderboard_twitter_classement),
    YOUTUBE_SUBSCRIBERS("Youtube",  R.string.game_mode_youtube_subject, R.string.game_mode_youtube_question_top, R.string.game_mode_youtube_question_bottom, R.string.game_mode_youtube_screenshot_subject, R.string.game_mode_youtube_screenshot_text,  R.string.leaderboard_youtube_classement),
    INSTAGRAM_FOLLOWERS("Instagram",  R.string.game_mode_instagram_subject, R.string.game_mode_instagram_question_top, R.string.game_mode_instagram_question_bottom, R.string.game_mode_instagram_screenshot_subject, R.string.game_mode_instagram_screenshot_text, R.string.leaderboard_instagram_classement)
}
