/*
 * Hosts the duel screen, made of a toolbar with an up button and a ViewPager of duel pages, with a
 * DuelPresenter attached for the activity's lifetime. onCreate sets the layout and has the
 * activity component inject the presenter and analytics. It then sets up the toolbar, attaches the
 * presenter and builds the pager. Each page selection is reported to analytics as a screen named
 * after the page title. The presenter is detached in onDestroy, and the home button finishes the
 * activity.
 */
package fr.melteza.plusoumoins.ui.duel

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.support.v4.view.ViewPager
import android.view.MenuItem
import fr.melteza.plusoumoins.PlusOuMoinsResources
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.AnalyticsTracker
import fr.melteza.plusoumoins.tools.widget.CustomFontTextView
import fr.melteza.plusoumoins.ui.base.BaseActivity
import fr.melteza.plusoumoins.ui.duel.pager.DuelPagerAdapter

class DuelActivity : BaseActivity(), DuelScreen  {
    lateinit var presenter: DuelPresenter
    lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_duel)

        // Injection must run before presenter or analytics are read, because both are lateinit and
        // throw if used before being set.
        component().injectDuelActivity(this)

        // Replace ActionBar by toolbar
        setSupportActionBar(findViewById<Toolbar>(PlusOuMoinsResources.ViewIds.my_toolbar))

        // Show home button in toolbar
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val toolbarTitle = findViewById<CustomFontTextView>(PlusOuMoinsResources.ViewIds.toolbar_title)
        toolbarTitle.setText(getString(R.string.duel_title))

        presenter.attachView(this)

        val pagerAdapter = DuelPagerAdapter(this, supportFragmentManager)
        val viewPager = findViewById<ViewPager>(PlusOuMoinsResources.ViewIds.view_pager)
        viewPager.adapter = pagerAdapter

        // The listener is added after the adapter is set, so only later page changes reach
        // onPageSelected, and the first page shown is not tracked here.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                analytics.trackScreen(this@DuelActivity, pagerAdapter.getPageTitle(position).toString())
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow simply finishes this activity, which returns to whatever is
            // below it in the back stack.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
