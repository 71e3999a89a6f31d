/*
 * Shows an adaptive banner ad in a container sized to the ad's height. onViewCreated builds a new
 * AdView sized to the screen width and adds it to the container. onResume then requests an ad only
 * while no load has succeeded for this view, and only if a network is available and the accepted
 * terms version is high enough; otherwise it hides the container. The adLoaded flag is shared by
 * the lifecycle methods and the listener. Only a successful load sets it, and a failed load or
 * onDestroyView clears it, so a later resume or a fresh view requests again.
 */
package com.selvator.kickcounter.fragments

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.selvator.kickcounter.R
import com.selvator.kickcounter.settings.AppSettings
import com.selvator.kickcounter.analytics.Analytics
import com.selvator.kickcounter.util.NetworkUtils
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class BannerFragment : Fragment() {

    /**
     * Created in onViewCreated and used by onResume, onPause and onDestroyView, so those calls
     * rely on a view having been created first.
     */
    private lateinit var adView: AdView
    private val analytics = Analytics.getInstance(context)
    /**
     * While false, each onResume shows the container and requests again, so a failed or unfinished
     * load is retried on the next resume.
     */
    private var adLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.banner_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The size is needed before the view is built, because the container's height below is
        // taken from it.
        val adSize = getAdSize()

        adView = AdView(context).apply {
            this.adSize = adSize
            adUnitId = getString(R.string.bottom_banner_unit_id)
        }

        requireView().findViewById<FrameLayout>(R.id.bannerContainer).addView(adView)

        // Giving the container the ad's pixel height reserves the banner's space before any ad
        // arrives.
        requireView().findViewById<FrameLayout>(R.id.bannerContainer).layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            adSize.getHeightInPixels(context)
        )
    }

    override fun onResume() {
        super.onResume()
        adView.resume()
        // Shown again first because an earlier failed or ineligible attempt may have hidden it;
        // loadAdIfEligible hides it again if it cannot load.
        requireView().findViewById<FrameLayout>(R.id.bannerContainer).visibility = View.VISIBLE
        if (!adLoaded) loadAdIfEligible()
    }

    private fun loadAdIfEligible() {
        val activity = context as Activity
        val settings = AppSettings.getInstance(context)
        // Ads are requested only when the stored accepted terms version is at least 3 and a
        // network is available; either check failing hides the banner.
        val termsAccepted = settings.getTermsAcceptedVersion() >= 3

        if (NetworkUtils.isNetworkAvailable(activity) && termsAccepted) {
            requestAd()
        } else {
            requireView().findViewById<FrameLayout>(R.id.bannerContainer).visibility = View.GONE
        }
    }

    private fun requestAd() {
        // Any throwable from building or loading the request hides the banner instead of ending
        // the screen.
        try {
            val adRequestBuilder = AdRequest.Builder()
            addNonPersonalizedExtras(adRequestBuilder)
            addTestDevices(adRequestBuilder)
            // The listener is set before loadAd so that the result of this request reaches it.
            adView.adListener = BannerAdListener()
            adView.loadAd(adRequestBuilder.build())
        } catch (e: Throwable) {
            requireView().findViewById<FrameLayout>(R.id.bannerContainer).visibility = View.GONE
        }
    }

    private fun addTestDevices(adRequestBuilder: AdRequest.Builder) {
        // Devices registered here are served test ads instead of live ones.
        adRequestBuilder.addTestDevice(testDeviceIdA)
        adRequestBuilder.addTestDevice(testDeviceIdB)
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
    }

    // Requests non-personalized ads
    private fun addNonPersonalizedExtras(adRequestBuilder: AdRequest.Builder) {
        val bundle = Bundle().apply {
            putString("npa", "1")
        }
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
    }

    /**
     * Takes the screen width in dp: 1080 px at density 2.625 gives 411.4, truncated to 411. Falls
     * back to SMART_BANNER when no activity is attached.
     */
    private fun getAdSize(): AdSize {
        val activity = activity
        return if (activity != null) {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth)
        } else {
            AdSize.SMART_BANNER
        }
    }

    override fun onPause() {
        super.onPause()
        adView.pause()
    }

    override fun onDestroyView() {
        // The ad view belongs to this view hierarchy, and onViewCreated builds a new one each
        // time, which the next resume must load.
        adView.destroy()
        adLoaded = false
        super.onDestroyView()
    }

    /**
     * Inner, so it can update adLoaded and reach the fragment's view. A failure hides the
     * container and sends the error code to analytics.
     */
    private inner class BannerAdListener : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            adLoaded = false
            requireView().findViewById<FrameLayout>(R.id.bannerContainer).visibility = View.GONE
            analytics.trackEvent("ad_failure", errorCode.toString())
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            adLoaded = true
            analytics.trackAction("ad_loaded")
        }

        override fun onAdClosed() {
            super.onAdClosed()
            analytics.trackAction("ad_closed")
        }

        override fun onAdOpened() {
            super.onAdOpened()
            analytics.trackAction("ad_opened")
        }

        override fun onAdClicked() {
            super.onAdClicked()
            analytics.trackAction("ad_click")
        }
    }

    companion object {
        private var testDeviceIdA = "DDA3C63F4C6093B9428D4624EAEEA2AA"
        private var testDeviceIdB = "1B4FA021D3672B70C81C060DE95AB4A1"
        private const val BANNER_TAG = "banner"
        private const val AD_TAG = "ad"
    }
}
