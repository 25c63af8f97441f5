/*
 * Main menu screen. onCreate injects its fields, records the open time, shows the update reminder
 * when required, prefetches the three other modes' question lists into subscriptionHolder, and
 * wires the four buttons. Each resume asks the presenter to load the menu. The MenuView callbacks
 * below toggle the waiting dialog, reveal the play and mode buttons, or show an offline or error
 * alert. onDestroy clears the prefetches and detaches the presenter.
 */
package fr.melteza.plusoumoins.ui.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.facebook.applinks.AppLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import dagger.Lazy
import fr.melteza.plusoumoins.App
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.SubscriptionHolder
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.feature.ActivityRef
import fr.melteza.plusoumoins.feature.UpdateReminder
import fr.melteza.plusoumoins.tools.dialog.WaitingDialog
import fr.melteza.plusoumoins.ui.base.BaseActivity
import fr.melteza.plusoumoins.ui.game.GameActivity
import fr.melteza.plusoumoins.ui.game_mode.GameModeActivity
import fr.melteza.plusoumoins.ui.rules.RulesActivity
import fr.melteza.plusoumoins.ui.settings.SettingsActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_menu.*
import org.jetbrains.anko.alert

class MenuActivity : BaseActivity(), MenuView {

    @Inject lateinit var presenter: MenuPresenter
    @Inject lateinit var dataManager: Lazy<DataManager>
    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var activityRef: ActivityRef
    @Inject lateinit var updateReminder: UpdateReminder
    @Inject lateinit var remoteConfig: FirebaseRemoteConfig
    @Inject lateinit var waitingDialog: Lazy<WaitingDialog>
    @Inject lateinit var subscriptionHolder: SubscriptionHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        // Injection must come before the next line: presenter and the other fields are lateinit,
        // so reading one earlier throws UninitializedPropertyAccessException.
        component().injectMenuActivity(this)
        presenter.attachView(this)

        App.PrefsProvider.get(this).prefs.edit().putLong(AppConfig.lastOpenDateKey(), System.currentTimeMillis()).apply()
        AppLinkData.fetchDeferredAppLinkData(this, ActivityRef.DeferredLinkHandler(activityRef))

        // The update rule arrives as a JSON string under the update_reminder Remote Config key and
        // is parsed into UpdateReminder.Config on every creation.
        updateReminder.config = Gson().fromJson(remoteConfig.getString(AppConfig.updateReminderKey()), UpdateReminder.Config::class.java)
        if (updateReminder.isUpdateRequired()) {
            updateReminder.showUpdateReminder()
        }

        // The other modes' questions load in the background, so their games open at once.
        subscriptionHolder.disposables.addAll(
                dataManager.get().fetchTwitterQuestions().subscribe(SubscriptionHolder.NoOpConsumer1, SubscriptionHolder.NoOpConsumer2),
                dataManager.get().fetchYoutubeQuestions().subscribe(SubscriptionHolder.NoOpConsumer3, SubscriptionHolder.NoOpConsumer4),
                dataManager.get().fetchInstagramQuestions().subscribe(SubscriptionHolder.NoOpConsumer5, SubscriptionHolder.NoOpConsumer6))

        // Play goes straight to the Google searches mode; the started intent carries the mode
        // under the game_mode extra, where MenuAndModesTest reads it.
        play_button.setOnClickListener { GameActivity.start(this, GameMode.GOOGLE_SEARCHES) }
        game_mode_button.setOnClickListener { startActivity(Intent(this, GameModeActivity::class.java)) }
        rules_button.setOnClickListener { startActivity(Intent(this, RulesActivity::class.java)) }
        settings_button.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Menu")
    }

    /**
     * Runs on every resume. A pause and resume with the list already full sends no new request,
     * while returning from settings after a cache clear sends a second one, two in total as the
     * tests count.
     */
    override fun onResume() {
        super.onResume()
        // Loads only while the Google list is empty, e.g. on the first start or after the cache was cleared.
        presenter.loadMenu()
    }

    override fun onDestroy() {
        subscriptionHolder.disposables.clear()
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * The dialog is Lazy, so the first call creates it; MenuAndModesTest finds it as the first
     * dialog shown and checks that it is dismissed after loading.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) waitingDialog.get().show() else waitingDialog.get().dismiss()
    }

    /**
     * The layout keeps these buttons invisible until the list loads, and the tests wait for
     * play_button to become VISIBLE as the sign that loading ended.
     */
    override fun showGameModes() {
        play_button.visibility = View.VISIBLE
        game_mode_button.visibility = View.VISIBLE
    }

    override fun showNoOfflineData() {
        alert(getString(R.string.network_util_no_internet_desc), getString(R.string.network_util_no_internet_title)) {
            positiveButton(R.string.close) {}
        }.show()
    }

    /**
     * A null message falls back to the generic load-error text. A server 500 shows its own message
     * instead, for example HTTP 500 Internal Server Error.
     */
    override fun showError(message: String?) {
        alert(message ?: getString(R.string.game_mode_error_load_data_desc), getString(R.string.game_mode_error_load_data_title)) {
            positiveButton(R.string.close) {}
        }.show()
    }
}
