/*
 * Shows the rules screen with a custom enter animation and plays a matching exit animation whether
 * it closes through the close button or the back key. It reports a screen view every time it
 * starts.
 */
package fr.melteza.plusoumoins.ui.rules

import android.os.Bundle
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.ui.base.BaseActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_rules.*

class RulesActivity : BaseActivity() {

    @Inject lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.lost_in, R.anim.nothing)
        setContentView(R.layout.activity_rules)

        // Injection runs before onStart, so analytics is set before trackScreen reads it.
        component().injectRulesActivity(this)

        close_button.setOnClickListener {
            closeScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Rules")
    }

    override fun onBackPressed() {
        closeScreen()
    }

    private fun closeScreen() {
        finish()
        // Called after finish() so this exit animation replaces the default one.
        overridePendingTransition(R.anim.nothing, R.anim.lost_out)
    }

}
