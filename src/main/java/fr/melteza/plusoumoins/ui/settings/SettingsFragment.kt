/*
 * Builds the settings list and links its entries to actions: buying the ad-removal product,
 * clearing cached data, opening the FAQ, sending feedback and viewing the privacy policy. The
 * fragment is also the billing callback handler. The BillingProcessor created in
 * onCreatePreferences reports initialization, purchases and restores, and each of these refreshes
 * the premium entry. The host activity forwards results so handleActivityResult can complete a
 * purchase, and the processor is released in onDestroy.
 */
package fr.melteza.plusoumoins.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.widget.Toast
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import timber.log.Timber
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
     * Lazy wrappers delay creating the data manager and HTTP cache until clearCache first calls
     * get().
     */
    @Inject lateinit var dataManager: Lazy<DataManager>
    @Inject lateinit var httpCache: Lazy<Cache>

    private lateinit var premiumPreference: Preference
    /**
     * Set from a string resource in onCreatePreferences and used as the product id for purchase,
     * listing and transaction lookups.
     */
    private lateinit var adRemovalSKU: String

    private lateinit var bp: BillingProcessor
    private var skuDetails: SkuDetails? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)

        val appActivity = activity as BaseActivity
        // Injection must happen before any click can reach clearCache, which reads the injected
        // lazies.
        val fragmentComponent = appActivity.component().duelFragmentComponent(FragmentContext(this))
        fragmentComponent.injectSettingsFragment(this)

        // Passing this makes the fragment the handler whose callbacks below update the premium
        // entry.
        bp = BillingProcessor(activity, AppConfig.licenseKey(), this)
        adRemovalSKU = getString(R.string.iap_ads_removal_id)

        // PREMIUM
        premiumPreference = findPreference("buy_premium")
        premiumPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
            bp.purchase(activity, adRemovalSKU)
            true
        })

        // CACHE
        findPreference("clean_cache").setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
            clearCache()
            true
        })

        // FAQ
        findPreference("faq").setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
            openFaq()
            true
        })

        // CONTACT
        findPreference("preference_contact").setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
            FeedbackMailer.sendFeedbackEmail(activity)
            true
        })

        // PRIVACY POLICY
        findPreference("preference_privacy_policy").setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
            openPrivacyPolicy()
            true
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // handleActivityResult returns true when the result belongs to the billing flow; only
        // otherwise does the default handling run.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Releases the billing connection before the fragment is destroyed.
        bp.release()
        super.onDestroy()
    }

    override fun onBillingInitialized() {
        skuDetails = bp.getPurchaseListingDetails(adRemovalSKU)
        updatePremiumStatus()
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        updatePremiumStatus()
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        // Errors are only logged; the premium entry stays unchanged.
        Timber.d("onBillingError - errorCode : $errorCode")
        error?.let { Timber.e(error) }
    }

    override fun onPurchaseHistoryRestored() {
        updatePremiumStatus()

        Toast.makeText(requireActivity(), "Achats restaurés !", Toast.LENGTH_SHORT).show()
    }

    private fun updatePremiumStatus() {
        // Stores the product's transaction details in AppConfig, then reads the premium flag back
        // from it.
        AppConfig.setPremiumDetails(bp.getPurchaseTransactionDetails(adRemovalSKU))

        // Only the purchased case changes the entry: it gets a new title and is disabled so it
        // cannot be bought again, and nothing here re-enables it.
        if(AppConfig.isPremiumPurchased()) {
            premiumPreference.setTitle(getString(R.string.settings_premium_purchased_title))
            premiumPreference.isEnabled = false
        }
    }

    private fun clearCache() {
        try {
            // Clears the HTTP response cache, then each of the four question collections. Any
            // exception stops the remaining steps and skips the toast, and is only logged.
            httpCache.get().evictAll()
            val dataStore = dataManager.get().dataStore
            dataStore.keywordQuestions.clear()
            dataStore.twitterQuestions.clear()
            dataStore.youtubeQuestions.clear()
            dataStore.instagramQuestions.clear()

            Toast.makeText(requireActivity(), getString(R.string.settings_cache_clear), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Timber.e(e, "Could not clear cache.")
        }

    }

    private fun openFaq() {
        val builder = CustomTabsIntent.Builder()
        // The custom tab toolbar uses the app's background color.
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.backgroundColor))

        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(context, Uri.parse("https://game-site.example/faq"))
    }

    private fun openPrivacyPolicy() {
        try {
            // Opens the policy in whichever app handles a view intent for the link; failures, such
            // as no handler being found, are logged instead of crashing.
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/privacy-policy/game/")))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
