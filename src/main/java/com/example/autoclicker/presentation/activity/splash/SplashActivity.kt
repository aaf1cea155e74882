/*
 * Starts the app by first completing a remote config fetch, then reading the VIP state once and,
 * for non-VIP users, the stored splash launch count once. The count is always increased. When the
 * count and the remote flag allow it, an app-open ad load starts, guarded by a 15-second timeout
 * on the main-thread handler. appOpenAd is the shared state between the load callback, the
 * full-screen callback, onResume and the timeout: a non-null value means a loaded ad is waiting to
 * be shown. Every path ends in goToMainScreen.
 */
package com.example.autoclicker.presentation.activity.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.example.autoclicker.binding.ActivitySplashBinding
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.activity.IntroActivity
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.util.AdsUtil
import com.example.autoclicker.util.AppUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Startup flow: fetch remote config, then read the VIP state. If it is 1 (VIP), go straight on.
 * Otherwise check the launch count and maybe show an app-open ad first.
 */
class SplashActivity : AppCompatActivity() {
    /**
     * This is set by onAdLoaded and cleared once the ad shows, fails or is dismissed.
     */
    var appOpenAd: AppOpenAd? = null
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    private lateinit var binding: ActivitySplashBinding
    private lateinit var viewModel: ScriptViewModel
    /**
     * This handler only carries the ad timeout, and initAds clears it before each new post.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Count writes run off the main thread, one at a time.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))
    /**
     * There is one instance, so onResume can reuse it to show an ad that loaded while the activity
     * was paused.
     */
    private val adLoadCallback = SplashAdLoadCallback()
    val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            // Navigation waits for the dismissal, so the user lands on the next screen only after
            // closing the ad.
            override fun onAdDismissedFullScreenContent() {
                Log.d("SplashActivity", "Ad was dismissed.")
                appOpenAd = null
                this@SplashActivity.goToMainScreen()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("SplashActivity", "Ad failed to show.")
                appOpenAd = null
                this@SplashActivity.goToMainScreen()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("SplashActivity", "Ad showed fullscreen content.")
                // Clearing the ad here stops onResume from showing the same ad again when the
                // activity resumes after it.
                appOpenAd = null
            }
        }

    // Moves on to the main screen when no ad has loaded in time
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            // If an ad has loaded but is waiting for a resume, the timeout does not navigate away.
            if (appOpenAd == null) {
                this@SplashActivity.goToMainScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ScriptViewModel.getInstance(this)
        binding.tvAdsContain.setText(getString(R.string.splash_ads_contain))
        initRemoteConfig()
    }

    override fun onResume() {
        super.onResume()
        // This replays an ad that loaded while the activity was not resumed, and onAdLoaded then
        // shows it.
        appOpenAd?.let(adLoadCallback::onAdLoaded)
    }


    private inner class SplashAdLoadCallback : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            appOpenAd = null
            // Cancelling the timeout here keeps it from calling goToMainScreen a second time.
            handler.removeCallbacks(this@SplashActivity.timeoutRunnable)
            // The timeout may already have moved on.
            if (!isFinishing) this@SplashActivity.goToMainScreen()
        }

        override fun onAdLoaded(ad: AppOpenAd) {
            super.onAdLoaded(ad)
            appOpenAd = ad
            appOpenAd?.setFullScreenContentCallback(fullScreenContentCallback)
            // The ad is shown only while resumed, else on return to the splash. The timeout is
            // removed first so it cannot navigate away under a showing ad.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                handler.removeCallbacks(this@SplashActivity.timeoutRunnable)
                appOpenAd?.show(this@SplashActivity)
            }

        }
    }

    /**
     * The observer removes itself on the first value, so the count is read and written once per
     * launch. For example, a read of 1 stores 2 and moves on after one second. On a later launch,
     * a read of 2 stores 3 and, if show_splash_ads is true, starts the ad flow.
     */
    private fun checkCount() {
        Log.d("SplashActivity", "checkCount: ")
        viewModel.splashAdsCountLive.observe(this,

            object : Observer<Int> {
                override fun onChanged(value: Int) {
                    viewModel.splashAdsCountLive.removeObserver(this)
                    Log.d("SplashActivity", "onChanged : $value -- 2")
                    if ((value >= 2 && firebaseRemoteConfig.getBoolean("show_splash_ads"))
                    ) {
                        // The write is launched without waiting for it, so navigation or ad
                        // loading goes ahead at once.
                        coroutineScope.launch {
                            viewModel.setSplashAdsCount(value + 1)

                        }
                        binding.tvAdsContain.visibility = View.VISIBLE
                        initAds()
                    } else {
                        coroutineScope.launch {
                            viewModel.setSplashAdsCount(value + 1)
                        }
                        // The one-second delay keeps the splash on screen briefly when no ad is
                        // involved.
                        binding.contentLayout.postDelayed({
                            this@SplashActivity.goToMainScreen()
                        }, 1000)
                    }
                }
            })
    }


    /**
     * The intro is chosen on the first open. finishAffinity clears this task's activities, so the
     * back key cannot return to the splash.
     */
    private fun goToMainScreen() {
        Log.d("SplashActivity", "goToMainScreen: ")
        startActivity(
            if (AppUtil.isFirstTimeOpen(this))
                Intent(this, IntroActivity::class.java)
            else
                Intent(this, MainActivity::class.java)
        )
        finishAffinity()
    }

    /**
     * An ad that is already loaded is shown only if the activity is resumed, and otherwise it
     * waits for onResume.
     */
    private fun initAds() {
        Log.d("SplashActivity", "initAds: ")
        if (appOpenAd != null) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                appOpenAd?.show(this)
            }
        } else {
            // Passing null clears every pending callback and message, so only one timeout can be
            // queued.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(timeoutRunnable, 15000)
            AdsUtil.lazyInstance.loadInterstitial(
                activity = this,
                placement = AdsUtil.AdPlacement.SPLASH,
                callback = adLoadCallback
            )
        }
    }

    /**
     * Cached values are reused for up to 3600 seconds between fetches. The XML defaults supply
     * show_splash_ads when no fetched value is active.
     */
    private fun initRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener runs whether the fetch succeeds or fails, and it is tied to this activity,
        // so setupViews runs once the fetch ends.
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, OnCompleteListener<Boolean?> {
                this@SplashActivity.setupViews()

            })
    }

    private fun setupViews() {
        viewModel.vipStateLive.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(it: Int) {
                    // The observer is removed on its first value, so a later VIP change does not
                    // restart the flow.
                    viewModel.vipStateLive.removeObserver(this)
                    Log.d("SplashActivity", "setupViews: $it")
                    if (it == 1) {
                        this@SplashActivity.goToMainScreen()
                    } else {
                        this@SplashActivity.checkCount()
                    }
                }
            }
        )
    }
}
