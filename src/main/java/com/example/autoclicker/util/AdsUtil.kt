/*
 * Loads Google Mobile Ads formats for the app's screens: each method maps an AdPlacement to an ad
 * unit id, and placements without one stop before any load. loadInterstitial hands the request and
 * the caller's callback straight to the SDK. loadNativeAd builds an AdLoader and, when an ad
 * arrives, inflates a native layout, fills it through populateNativeAdView and swaps it into the
 * given container. Failures reach the caller only through NativeAdCallback.onAdFailed. The single
 * instance is reached through lazyInstance, since the constructor is private.
 */
package com.example.autoclicker.util

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.plitto.autoscroll.autoclicker.R

class AdsUtil private constructor() {

    /**
     * Keys the ad unit tables below; not every method has a unit for every value.
     */
    enum class AdPlacement {
        SPLASH, HOME, SETTING, DIALOG
    }

    /**
     * Receives the outcome of loadNativeAd; the loader itself, not the receiver, inflates and
     * shows the ad.
     */
    interface NativeAdCallback {
        fun onNativeAdLoaded(nativeAd: NativeAd)
        fun onAdFailed()
    }

    /**
     * Only SPLASH and HOME have an interstitial unit. Any other placement returns before loading,
     * and callback is never invoked.
     */
    fun loadInterstitial(activity: Context, placement: AdPlacement, callback: AdLoadCallback<*>) {
        val adUnitId = when (placement) {
            AdPlacement.SPLASH -> "YOUR_INTERSTITIAL_AD_UNIT_ID_1"
            AdPlacement.HOME -> "YOUR_INTERSTITIAL_AD_UNIT_ID_2"
            else -> return
        }
        // The callback's runtime type picks the format: an AppOpenAdLoadCallback loads an app-open
        // ad with the same unit id, and any other callback is cast to InterstitialAdLoadCallback.
        if (callback is AppOpenAd.AppOpenAdLoadCallback) AppOpenAd.load(activity, adUnitId, AdRequest.Builder().build(), callback)
        else InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), callback as InterstitialAdLoadCallback)
    }

    /**
     * DIALOG has no ad unit: it returns before loading, and the callback hears that the load failed.
     */
    fun loadNativeAd(activity: Activity, layout: FrameLayout, inflater: LayoutInflater, placement: AdPlacement, callback: NativeAdCallback?) {
        val adUnitId = when (placement) {
            AdPlacement.SPLASH -> "YOUR_NATIVE_AD_UNIT_ID_1"
            AdPlacement.HOME -> "YOUR_NATIVE_AD_UNIT_ID_2"
            AdPlacement.SETTING -> "YOUR_NATIVE_AD_UNIT_ID_3"
            else -> { callback?.onAdFailed(); return }
        }

        // A new builder is made per call; nothing is cached, so each call issues a fresh request.
        val builder = AdLoader.Builder(activity, adUnitId)

        builder.forNativeAd { nativeAd ->
            Log.d("AdsUtil", "loadNativeAds: ")
            // This fires before the destroyed-activity check below, so a receiver may get an ad
            // that is destroyed right after.
            callback?.onNativeAdLoaded(nativeAd)
            // If the activity was destroyed during loading, nativeAd.destroy() is called and no views
            // are inflated into it.
            if (activity.isDestroyed) {
                nativeAd.destroy()
            } else {
                // The same layout is used for every placement. With a null root, the XML root's
                // layout params are dropped and layout supplies defaults on addView.
                val adView = inflater.inflate(R.layout.ads_native_home, null) as NativeAdView
                populateNativeAdView(nativeAd, adView)
                layout.visibility = View.VISIBLE
                // removeAllViews drops any ad shown by an earlier call into the same container, so
                // only the newest ad stays.
                layout.removeAllViews()
                layout.addView(adView)
            }
        }

        // Video creatives start muted; these options and the listener must be set on the builder
        // before build() to apply to the loader.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(adOptions)

        // Only failure is forwarded to the caller; onAdClosed just logs.
        val adListener = object : AdListener() {
            override fun onAdClosed() {
                Log.d("AdsUtil", "onAdClosed: ")
                super.onAdClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val error = "\n           domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}\n          \""
                Log.e("AdsUtil", "onAdFailedToLoad: $error")
                callback?.onAdFailed()
            }
        }

        builder.withAdListener(adListener)
        val adLoader = builder.build()
        // The load runs asynchronously; results arrive through forNativeAd or onAdFailedToLoad
        // above.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    companion object {
        /**
         * Created on first access and shared afterwards; lazy's default mode synchronizes that
         * first creation.
         */
        val lazyInstance: AdsUtil by lazy { AdsUtil() }

        /**
         * Binds a loaded NativeAd to a NativeAdView whose layout must contain views with all nine
         * ad ids, of the types cast to below; a missing or wrongly typed view makes the casts or
         * property accesses fail.
         */
        fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
            adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            adView.headlineView = adView.findViewById<View>(R.id.ad_headline)
            adView.bodyView = adView.findViewById<View>(R.id.ad_body)
            adView.callToActionView = adView.findViewById<View>(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById<View>(R.id.ad_app_icon)
            adView.priceView = adView.findViewById<View>(R.id.ad_price)
            adView.starRatingView = adView.findViewById<View>(R.id.ad_stars)
            adView.storeView = adView.findViewById<View>(R.id.ad_store)
            adView.advertiserView = adView.findViewById<View>(R.id.ad_advertiser)

            (adView.headlineView as TextView).text = nativeAd.headline
            adView.mediaView.mediaContent = nativeAd.mediaContent

            // Absent text assets become INVISIBLE, which keeps their space in the layout; only the
            // icon uses GONE and gives its space up.
            if (nativeAd.body == null) {
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                adView.priceView.visibility = View.INVISIBLE
            } else {
                adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            // setNativeAd comes after every asset view is assigned and filled, so the ad is linked
            // with the full set of asset views.
            adView.setNativeAd(nativeAd)

            val vc = nativeAd.mediaContent.videoController

            // Video lifecycle callbacks are attached only when vc.hasVideoContent() is true. The override does
            // nothing beyond super.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                })
            }
        }
    }
}
