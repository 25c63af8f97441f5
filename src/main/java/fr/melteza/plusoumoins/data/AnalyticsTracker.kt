/*
 * Reports screen views and score events to analytics. trackScreen sends the screen name to both
 * the Google Analytics tracker and Firebase, while score events go only to Firebase. The Facebook
 * logger is held here for other classes to log through.
 */
package fr.melteza.plusoumoins.data

import android.app.Activity
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(val firebaseAnalytics: FirebaseAnalytics, val tracker: Tracker, val appEventsLogger: AppEventsLogger) {
    fun trackScreen(activity: Activity, screenName: String) {
        tracker.apply {
            setScreenName(screenName)
            // The screen name is set on the tracker before the hit is built and sent, so the
            // screen view carries it.
            send(com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build())
        }
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    fun postScore(score: Long) {
        firebaseAnalytics.logEvent("post_score", Bundle().apply { putLong("score", score) })
    }

    fun postScoreTweeted() {
        firebaseAnalytics.logEvent("post_score_tweeted", null)
    }
}
