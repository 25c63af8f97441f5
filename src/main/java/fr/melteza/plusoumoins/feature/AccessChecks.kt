/*
 * Small device checks and actions for screens: whether a network is connected, whether rewarded
 * ads may run (the same network test), and opening the app's store page.
 */
package fr.melteza.plusoumoins.feature

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri

object AccessChecks {

    /**
     * Returns false when there is no active network, which is how the tests' networkOff simulates
     * being offline, and also when one exists but is not connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * The rewarded ads need the network to load.
     */
    fun isAllowed(context: Context): Boolean = isNetworkAvailable(context)

    fun openMarketPage(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
        }
    }
}
