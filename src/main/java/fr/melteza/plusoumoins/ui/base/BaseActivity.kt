/*
 * Base for the app's activities. It lazily builds one ActivityComponent per activity instance from
 * the App-wide component, and locks every subclass to portrait orientation in onCreate.
 */
package fr.melteza.plusoumoins.ui.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import fr.melteza.plusoumoins.App
import fr.melteza.plusoumoins.di.component.ActivityComponent
import fr.melteza.plusoumoins.injection.ActivityHolder

abstract class BaseActivity : AppCompatActivity() {

    private var activityComponent: ActivityComponent? = null

    /**
     * The first call creates the component and caches it, so later calls, including those from
     * fragments, get the same instance. The application must be an App.
     */
    fun component(): ActivityComponent {
        if (activityComponent == null) {
            activityComponent = (application as App).component()
                    .activityComponent(ActivityHolder(this))
        }

        return activityComponent!!
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
}
