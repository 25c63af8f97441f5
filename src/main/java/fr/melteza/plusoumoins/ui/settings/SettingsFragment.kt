package fr.melteza.plusoumoins.ui.settings

import android.content.Intent
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.widget.Toast
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import d.a.a_2
import dagger.Lazy
import fr.melteza.plusoumoins.AppConfig
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.feature.FeedbackMailer
import fr.melteza.plusoumoins.injection.FragmentContext
import fr.melteza.plusoumoins.ui.base.BaseActivity
import javax.inject.Inject
import okhttp3.Cache

class SettingsFragment : PreferenceFragmentCompat(), BillingProcessor.IBillingHandler {

    /**
     * Lazy, so the data manager and HTTP cache are only obtained when clearing the cache is
     * requested.
     */
    @Inject lateinit var dataManager: Lazy<DataManager>
    @Inject lateinit var httpCache: Lazy<Cache>

    private lateinit var premiumPreference: Preference
    private lateinit var adRemovalSKU: String

    private lateinit var bp: BillingProcessor
    private var skuDetails: SkuDetails? = null

    companion object

    override fun a() {
        b()

        // The host must be a BaseActivity, or this cast throws.
        val appActivity = activity as BaseActivity
        val fragmentComponent = appActivity.component().fragmentComponent(FragmentContext(this))
        fragmentComponent.inject(this)

        // Created here and released in onDestroy, so it lives exactly as long as the fragment.
        bp = BillingProcessor(activity, AppConfig.licenseKey(), this)
        adRemovalSKU = getString(R.string.iap_ads_removal_id)

        // PREMIUM
        premiumPreference = findPreference("buy_premium")
        // Every click listener returns true to mark the click as handled.
        premiumPreference.a(Preference.c_2 {
            bp.a(activity, adRemovalSKU)
            true
        })

        // CACHE
        findPreference("clean_cache").a(Preference.c_2 {
            clearCache()
            true
        })

        // FAQ
        findPreference("faq").a(Preference.c_2 {
            openFaq()
            true
        })

        // CONTACT
        findPreference("preference_contact").a(Preference.c_2 {
            FeedbackMailer.sendFeedbackEmail(activity)
            true
        })

        // PRIVACY POLICY
        findPreference("preference_privacy_policy").a(Preference.c_2 {
            openPrivacyPolicy()
            true
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results the billing processor does not consume go on to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy so it is never used past the fragment's destruction.
        bp.b()
        super.onDestroy()
    }

    override fun c() {
        // May stay null if no details are returned for this SKU.
        skuDetails = bp.b(adRemovalSKU)
        updatePremiumStatus()
    }

    override fun a(productId: String) {
        updatePremiumStatus()
    }

    override fun a(errorCode: Int, error: Throwable?) {
        a_2.a("onBillingError - errorCode : $errorCode")
        error?.let { a_2.a(error) }
    }

    override fun L_() {
        updatePremiumStatus()

        Toast.makeText(requireActivity(), "Achats restaurés !", Toast.LENGTH_SHORT).show()
    }

    /**
     * The result is stored in AppConfig. The preference changes only when premium is purchased and
     * is never reverted here.
     */
    private fun updatePremiumStatus() {
        AppConfig.setPremiumDetails(bp.a(adRemovalSKU))

        if(AppConfig.isPremiumPurchased()) {
            premiumPreference.b(getString(R.string.settings_premium_purchased_title))
            premiumPreference.g()
        }
    }

    private fun clearCache() {
        try {
            // If any step throws, lists cleared before the failure stay cleared, the error is
            // logged and no toast is shown.
            httpCache.get().a()
            val dataStore = dataManager.get().dataStore
            dataStore.keywordQuestions.clear()
            dataStore.twitterQuestions.clear()
            dataStore.youtubeQuestions.clear()
            dataStore.instagramQuestions.clear()

            Toast.makeText(requireActivity(), getString(R.string.settings_cache_clear), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            a_2.a(e, "Could not clear cache.")
        }

    }

    private fun openFaq() {
        val builder = CustomTabsIntent.Builder()
        builder.a(ContextCompat.getColor(requireContext(), R.color.backgroundColor))

        val customTabsIntent = builder.a()
        customTabsIntent.launchUrl(context, Uri.parse("https://game-site.example/faq"))
    }

    private fun openPrivacyPolicy() {
        try {
            // Any failure, such as having no app to open the link, is logged instead of crashing.
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy/game/")))
        } catch (e: Exception) {
            a_2.a(e)
        }
    }
}
