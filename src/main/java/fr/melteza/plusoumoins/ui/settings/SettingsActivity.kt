/*
 * Hosts the settings screen. After injection it sets up a toolbar with an up arrow and puts a
 * SettingsFragment in the container. It forwards every activity result to that fragment, so the
 * fragment's billing flow sees purchase results. The up arrow only finishes the activity.
 */
package fr.melteza.plusoumoins.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.ui.base.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity() {

    @Inject lateinit var analytics: AnalyticsTracker

    // Created with the activity and kept in a field, so onActivityResult forwards results to the
    // same instance that was committed.
    private val settingsFragment = SettingsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        component().injectSettingsActivity(this)

        setSupportActionBar(my_toolbar)

        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar_title.text = getString(R.string.settings_title)

        // Runs on every onCreate, including recreation, swapping in this field's instance.
        supportFragmentManager.beginTransaction().replace(R.id.settings_container, settingsFragment).commit()

    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Settings")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        settingsFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Returning true consumes the up event after closing the screen.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
