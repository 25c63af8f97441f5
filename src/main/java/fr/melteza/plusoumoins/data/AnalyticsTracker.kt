package fr.melteza.plusoumoins.data

import android.app.Activity
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(val firebaseAnalytics: FirebaseAnalytics, val tracker: Tracker, val appEventsLogger: AppEventsLogger) {
    /**
     * Reports the same screen name to both the tracker and Firebase Analytics. The null third
     * argument leaves Firebase to use the activity's class name.
     */
    fun trackScreen(activity: Activity, screenName: String) {
        tracker.apply {
            a(screenName)
            a(com.google.android.gms.analytics.e.d_2().a())
        }
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }
}
