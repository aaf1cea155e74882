/*
 * Drives the home screen of an auto-clicker app: it binds settings rows to a shared
 * ScriptViewModel, starts and stops GestureAccessibilityService from a switch, and layers ads, an
 * in-app "upgrade_vip" purchase, push rating and Play in-app updates on top. onCreate wires
 * everything once, while onResume re-checks purchases, permission and pending updates each time
 * the screen returns. Settings rows open SettingActivity with request codes 1 (interval), 2 (swipe
 * time) and 3 (repeat count). onActivityResult routes the returned "result" through
 * onSettingsNewValue, which logs a bucketed analytics event and writes the value to the view model
 * on a one-at-a-time coroutine scope. VIP state 1 hides ads and the upgrade row, and request code
 * 11 belongs to the update flow.
 */
package com.example.autoclicker.presentation.activity

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.querySkuDetails
import com.example.autoclicker.binding.MainBinding
import com.example.autoclicker.dialog.AccessibilityResetDialog
import com.example.autoclicker.dialog.PermissionsDialog
import com.example.autoclicker.dialog.SwitchSuccessDialog
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.util.AdsUtil
import com.example.autoclicker.util.AppUtil
import com.example.autoclicker.util.ScriptState
import com.example.autoclicker.util.ShareHelper
import com.example.pushrating.DefaultRatingBuilder
import com.example.pushrating.data.store.PushRating
import com.github.angads25.toggle.widget.LabeledSwitch
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "MainActivity"

class MainActivity : AppCompatActivity() {

    private lateinit var binding: MainBinding
    private lateinit var serviceSwitch: LabeledSwitch
    /**
     * Clicks on this frame call toggleService; the switch's isOn is set from the serviceOnLive
     * observer in setupViews.
     */
    private lateinit var serviceSwitchLayout: FrameLayout
    /**
     * Kept only so onDestroy can destroy the loaded native ad.
     */
    private var nativeAd: NativeAd? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Request code of the last settings result that came back with RESULT_OK (1, 2 or 3);
     * onSettingsNewValue uses it to decide which setting a value belongs to, and it stays 0 until
     * the first such result.
     */
    private var lastRequestCode: Int = 0
    private lateinit var switchSuccessDialog: SwitchSuccessDialog
    private lateinit var scriptViewModel: ScriptViewModel
    /**
     * Set by adLoadListener and cleared when the interval screen returns (request 1); while it is
     * null the interval row opens its settings screen directly, with no ad.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Decided in setupAppUpdate; when true, cancelling the request-11 update flow closes the app's
     * task stack in onActivityResult.
     */
    private var forceUpdate = false
    /**
     * Filled by querySkuDetails; while it is null, clicks on the upgrade row do nothing.
     */
    private var skuDetails: SkuDetails? = null
    private lateinit var billingClient: BillingClient
    /**
     * Starts at 0, so the first back press always lands in the toast branch: the current time
     * minus 0 is far above 2000.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Fragment tags that onSettingsNewValue checks as an alternative to lastRequestCode when
     * deciding which setting a value belongs to.
     */
    private val settingsIntervalTag = "settings_action_interval_tag"
    private val settingsSwipeTimeTag = "settings_swipe_action_time_tag"
    private val settingsRepeatTimeTag = "settings_repeat_time_tag"
    /**
     * An IO dispatcher limited to parallelism 1, so the view model setters launched from
     * onSettingsNewValue run one at a time instead of concurrently.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * These four defaults hold until setupPushRating and setupSaveButton overwrite them with
     * remote config values.
     */
    private var pushRatingEnabled = true
    private var rateMinStar = 4L
    private var rateStarDuration = 3L
    private var saveScriptEnabled = true
    /**
     * Created only when remote "enable_app_update" is true; every use is null-safe, so the update
     * features do nothing while it is null.
     */
    private var appUpdateManager: AppUpdateManager? = null

    companion object {
        /**
         * Lives in the companion, so a single flag is shared by all instances. It is set true in
         * onCreate and onResume and false in onDestroy, and nothing clears it on pause.
         */
        private var isActive = false
        fun isActive() = isActive
    }

    /**
     * Registered in setupAppUpdate. A DOWNLOADED flexible update raises the snackbar, whose action
     * calls completeUpdate; INSTALLED unregisters this same listener, and any other state is only
     * logged.
     */
    private val installStateListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            when (state.installStatus()) {
                InstallStatus.DOWNLOADED -> {
                    // After the update is downloaded, show a notification
                    // and request user confirmation to restart the app.
                    showUpdateSnackbar()
                }
                InstallStatus.INSTALLED -> {
                    appUpdateManager?.unregisterListener(this)
                }
                else -> {
                    Log.i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus())
                }
            }
        }
    }

    /**
     * Needs binding and scriptViewModel, which onCreate assigns before calling this. The click
     * listeners read firebaseAnalytics, which onCreate assigns after this returns; that works
     * because listeners only run on later clicks.
     */
    private fun setupViews() {
        binding.tvAboutDesc.text = getString(R.string.about_desc, "1.2.3")
        val animation = AnimationUtils.loadAnimation(this, R.anim.vip_icon_anim)
        binding.imRating.startAnimation(animation)

        binding.imRating.setOnClickListener {
            PushRating.getInstance(this).userWantsRating(false)
            AppUtil.rateApp(this)
        }
        binding.imHelp.setOnClickListener {
            startActivity(Intent(this, IntroActivity::class.java).putExtra("help", true))
        }
        binding.imSave.setOnClickListener {
            startActivity(Intent(this, ScriptListActivity::class.java))
        }

        binding.layoutInterval.setOnClickListener(IntervalClickListener())

        binding.layoutSwipeDuration.setOnClickListener {
            val desc = getString(R.string.content_desc_swipe_action_time)
            // The screen opens only when swipeActionTimeLive already holds a value, but the
            // analytics event below is logged either way; the range passed is 100 to 60000 with
            // request code 2.
            scriptViewModel.swipeActionTimeLive.value?.let {
                startActivityForResult(
                    Intent(this@MainActivity, SettingActivity::class.java)
                        .putExtra("title", R.string.setting_swipe)
                        .putExtra("desc", desc)
                        .putExtra("icon", R.drawable.ic_swipe)
                        .putExtra("value", it)
                        .putExtra("unit", getString(R.string.time_unit))
                        .putExtra("minValue", 100L)
                        .putExtra("maxValue", 60000L), 2
                )
            }

            firebaseAnalytics.logEvent("item_swipe_duration_clicked") {
                param("itemID", "layoutSwipeDuration")
            }
        }

        binding.layoutRepeatTime.setOnClickListener {
            val desc = getString(R.string.content_desc_action_repeat_times)
            // The Int repeat count is widened to Long because onActivityResult reads the result
            // back with getLongExtra. minValue is 0 and no maxValue is passed; 0 means infinite,
            // as the repeat observer below shows.
            scriptViewModel.repeatCountLive.value?.run {
                startActivityForResult(
                    Intent(this@MainActivity, SettingActivity::class.java)
                        .putExtra("title", R.string.setting_repeat)
                        .putExtra("desc", desc)
                        .putExtra("icon", R.drawable.ic_repeat)
                        .putExtra("value", this.toLong())
                        .putExtra("unit", getString(R.string.times))
                        .putExtra("minValue", 0L), 3
                )
            }

            firebaseAnalytics.logEvent("item_repeat_time_clicked") {
                param("itemID", "layoutRepeatTime")
            }
        }

        // Keeps the switch position and its description text in step with the service state
        // reported by the view model.
        scriptViewModel.serviceOnLive().observe(this) {
            serviceSwitch.isOn = it
            binding.tvServiceDesc.text = getString(
                if (it) R.string.content_desc_enable_scenario
                else R.string.content_desc_disable_scenario
            )
        }

        scriptViewModel.actionIntervalLive.observe(this) {
            binding.tvIntervalValue.text = getString(R.string.content_desc_action_interval_time_value, it)
        }

        scriptViewModel.swipeActionTimeLive.observe(this) {
            binding.tvSwipeValue.text = getString(R.string.content_desc_swipe_action_time_value, it)
        }

        // 0 selects the infinite text; any other count, e.g. 5, is formatted into the value
        // string.
        scriptViewModel.repeatCountLive.observe(this) { rTime ->
            binding.tvRepeatValue.text = if (rTime == 0) getString(R.string.content_desc_action_repeat_times_infinite)
            else getString(R.string.content_desc_action_repeat_times_value, rTime)
        }

        scriptViewModel.scriptStateLive.observe(this) {
            // The overlay is shown only while the script state is RUN and is hidden for every
            // other state.
            binding.disableOverlayView.visibility = if (it == ScriptState.RUN) View.VISIBLE else View.GONE
        }

        // Only 1 counts as VIP. Any other emission, including 0, loads a native ad and shows the
        // upgrade row and ad card, and each such emission calls loadNativeAd again.
        scriptViewModel.vipStateLive.observe(this) {
            Log.d(TAG, "setupViews: $it")
            val enabled = it != 1
            if (enabled) {
                loadNativeAd()
            }

            setupRemoveAds(enabled)
        }

        binding.layoutAbout.setOnClickListener {
            PushRating.getInstance(this).userWantsRating(false)
            AppUtil.rateApp(this)
        }
        // These item setups are independent of each other; setupBilling also starts the billing
        // connection, so it runs on every onCreate.
        setupShareItem()
        setupBilling()
        setupFeedbackItem()
        setupTroubleItem()
        setupTutorialItem()
    }

    private fun setupTutorialItem() {
        binding.tutorialLayout.icon.setImageResource(R.drawable.ic_video)
        binding.tutorialLayout.tvHeader.setText(R.string.settings_tutorial_guide_header)
        binding.tutorialLayout.tvValue.setText(R.string.content_desc_settings_tutorial)
        binding.tutorialLayout.containerLayout.setOnClickListener {
            openTutorial()
        }
    }

    private fun openTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java))
    }

    private fun setupTroubleItem() {
        binding.troubleLayout.icon.setImageResource(R.drawable.ic_error)
        binding.troubleLayout.tvHeader.setText(R.string.settings_trouble)
        binding.troubleLayout.tvValue.setText(R.string.settings_trouble_desc)

        binding.troubleLayout.containerLayout.setOnClickListener {
            AccessibilityResetDialog.factory.newInstance().show(supportFragmentManager, AccessibilityResetDialog.factory.tag)
        }
    }

    private fun setupFeedbackItem() {
        binding.feedbackLayout.icon.setImageResource(R.drawable.ic_feedback)
        binding.feedbackLayout.tvHeader.setText(R.string.setting_feed_back_title)
        binding.feedbackLayout.tvValue.setText(R.string.setting_feed_back_desc)

        binding.feedbackLayout.containerLayout.setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }

    private fun setupShareItem() {
        binding.shareAppLayout.icon.setImageResource(R.drawable.ic_share)
        binding.shareAppLayout.tvHeader.setText(R.string.share_app)
        binding.shareAppLayout.tvValue.setText(R.string.enjoin_this_app_with_your_friend)


        binding.shareAppLayout.containerLayout.setOnClickListener {
            // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each
            // time.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.app_name)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareHelper.getShareText(this))
            startActivity(
                Intent.createChooser(
                    sharingIntent,
                    getString(R.string.share_using)
                )
            )
        }
    }

    private fun setupBilling() {
        // purchasesUpdatedListener receives the outcome of every billing flow launched through
        // this client; enablePendingPurchases lets pending purchases be reported as well.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode}")
                // Only after a successful setup are SKU details fetched and existing purchases
                // checked; a failed setup and a disconnect are only logged.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    GlobalScope.launch {
                        querySkuDetails()
                    }
                    // This runs right away, while the SKU query above continues in its own
                    // coroutine, so the two may finish in either order.
                    checkPurchasing()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected: ")
            }

        })
        val animation = AnimationUtils.loadAnimation(this, R.anim.vip_icon_anim)
        binding.upgradeLayout.gifIm.startAnimation(animation)
    }

    /**
     * Reads three remote config values, replacing the defaults above, and shows the rating prompt
     * only when AppUtil.isAppReady passes and remote "enable_push_rate" is true.
     */
    private fun setupPushRating() {
        pushRatingEnabled = remoteConfig.getBoolean("enable_push_rate")
        rateMinStar = remoteConfig.getLong("rate_min_star")
        rateStarDuration = remoteConfig.getLong("rate_star_duration")
        if (AppUtil.isAppReady(this, false) && pushRatingEnabled) {
            val pushRating = DefaultRatingBuilder(this)
            pushRating.setMinStar(rateMinStar.toInt())
            pushRating.setCounting(true)
            pushRating.setDuration(rateStarDuration.toInt())
            // 24 * 3600 = 86400 is passed as the threshold.
            pushRating.setThreshold(24 * 3600L)

            pushRating.build().show()
        }
    }

    /**
     * Posts to the UI thread so it may be called from any thread. The upgrade click listener is
     * set again on each call and reads skuDetails at click time, not at setup time.
     */
    private fun setupRemoveAds(enabled: Boolean) {
        Log.d(TAG, "setupRemoveAds: $enabled")
        runOnUiThread {
            binding.upgradeLayout.root.visibility = if (enabled) View.VISIBLE else View.GONE
            binding.separatorRemoveAds.visibility = if (enabled) View.VISIBLE else View.GONE
            binding.cardAdsHolder.visibility = if (enabled) View.VISIBLE else View.GONE
            binding.upgradeLayout.root.setOnClickListener {
                skuDetails?.let(::requestPurchase)
            }
        }
    }


    /**
     * On OK with a non-null list, each purchase is acknowledged in its own coroutine;
     * USER_CANCELED and every other code fall into empty branches.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode} -- ${list?.size}")
        list?.forEach {
            Log.d(TAG, "purchase state: ${it.purchaseState}")
        } ?: Log.i(TAG, "Purchase null: ")


        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                GlobalScope.launch {
                    handlePurchase(purchase)
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else {

        }
    }

    /**
     * Asks for the single INAPP product "upgrade_vip" and keeps its details for requestPurchase.
     */
    suspend fun querySkuDetails() {
        val skuList = arrayListOf(
            "upgrade_vip"
        )
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
        // leverage querySkuDetails Kotlin extension function
        val skuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(
                params.build()
            )
        }
        Log.i(TAG, "querySkuDetails: ${skuDetailsResult.skuDetailsList?.size}")
        // If the list is null or has no "upgrade_vip" entry, skuDetails keeps its previous value
        // (null on a fresh screen), so the upgrade row stays inert.
        skuDetailsResult.skuDetailsList?.forEach {
            if (it.sku == "upgrade_vip") {
                skuDetails = it
            }
            Log.d(TAG, "querySkuDetails: ${it.sku}")
        }


    }

    /**
     * Acknowledges a purchase only when it is PURCHASED and not yet acknowledged; pending
     * purchases are skipped. The result is only logged, and VIP state is not changed here but in
     * checkPurchasing.
     */
    suspend fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                val acknowledgePurchaseResult = withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }

                Log.d(TAG, "handlePurchase: ${acknowledgePurchaseResult.responseCode}")
            }
        }
    }

    /**
     * Opens the Play purchase screen for the given product; the purchase result arrives later
     * through purchasesUpdatedListener, so the code returned here is only logged.
     */
    private fun requestPurchase(skuDetail: SkuDetails) {
        Log.d(TAG, "requestPurchaseRemoveAds: ")
        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetail)
        }
        val resultCode = billingClient.launchBillingFlow(this, billingFlowParams.build())
        Log.i(TAG, "requestPurchaseRemoveAds: ${resultCode.responseCode}")
    }

    /**
     * Called after billing setup and on every onResume; before the client is CONNECTED it does
     * nothing, so the first onResume can pass without a check.
     */
    private fun checkPurchasing() {
        Log.d(TAG, "checkPurchasing: ${billingClient.connectionState}")
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
                Log.i(
                    TAG,
                    "checkPurchasing: ${result.responseCode}"
                )
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "checkPurchasing, purchases: ${purchases.size}")
                    // Purchases without "upgrade_vip" are ignored. A PURCHASED match sets VIP
                    // state 1 and stops the loop, and any other state of a match sets 0. With no
                    // matching purchase, the stored VIP state is left as it was.
                    for (purchase in purchases) {
                        if (purchase.skus.contains("upgrade_vip")) {
                            Log.d(TAG, "item: " + purchase.purchaseState)
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                GlobalScope.launch {
                                    ScriptViewModel.getInstance(applicationContext).setVipState(1)
                                }
                                break
                            } else {
                                GlobalScope.launch {
                                    ScriptViewModel.getInstance(applicationContext).setVipState(0)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the save-script button only when remote "enable_save_script" is true.
     */
    private fun setupSaveButton() {
        saveScriptEnabled = remoteConfig.getBoolean("enable_save_script")
        binding.imSave.visibility = if (saveScriptEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Runs only when remote "enable_app_update" is true. It creates the manager, registers
     * installStateListener, and queries update info; any exception thrown while setting up is
     * logged rather than propagated.
     */
    private fun setupAppUpdate() {
        try {
            if (remoteConfig.getBoolean("enable_app_update")) {
                // Creates instance of the manager.
                appUpdateManager = AppUpdateManagerFactory.create(this).apply {
                    registerListener(installStateListener)
                    val appUpdateInfoTask = appUpdateInfo
                    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            val forceUpdateVersionCode =
                                remoteConfig.getLong("app_force_update_version_code")
                            // The remote version code is compared with a hard-coded constant. If
                            // remote returns 0, for example, the comparison is false, so
                            // forceUpdate is false and the FLEXIBLE type is chosen.
                            forceUpdate = 2021091323 < forceUpdateVersionCode
                            val appUpdateType =
                                if (forceUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
                            // The flow starts only if Play allows the chosen type; otherwise
                            // nothing happens. The result comes back to onActivityResult with
                            // request code 11.
                            if (appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
                                // Request the update.
                                Log.d(TAG, "Update available")
                                try {
                                    appUpdateManager?.startUpdateFlowForResult(
                                        // Pass the info returned by 'getAppUpdateInfo()'.
                                        appUpdateInfo,
                                        appUpdateType,
                                        // The current activity making the update request.
                                        this@MainActivity,
                                        // Include a request code to later monitor this update request.
                                        11
                                    )
                                } catch (e: IntentSender.SendIntentException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            Log.d(TAG, "No update available")
                            // With no newer update listed, a flexible update already downloaded
                            // earlier still needs the install prompt.
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                showUpdateSnackbar()
                            } else {
                                Log.e(
                                    TAG,
                                    "checkForAppUpdateAvailability: something else"
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Setup update failed", e)
        }
    }

    /**
     * Called on every onResume. It reuses the manager from setupAppUpdate and, if it is null, does
     * nothing.
     */
    private fun checkAppUpdate() {
        if (remoteConfig.getBoolean("enable_app_update")) {
            appUpdateManager?.appUpdateInfo?.addOnSuccessListener(updateInProgressListener)
        }
    }

    private fun showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts; the action installs
        // the downloaded flexible update through completeUpdate.
        val snackbar = Snackbar.make(binding.rootLayout, getString(R.string.new_app_is_ready), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(getText(R.string.install)) {
            appUpdateManager?.completeUpdate()
        }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.orange))
        snackbar.show()
    }

    private fun loadNativeAd() {
        // The ad is loaded into the ads_container view; on failure the whole ad card is hidden.
        AdsUtil.lazyInstance.loadNativeAd(this, findViewById(R.id.ads_container), layoutInflater, AdsUtil.AdPlacement.HOME, object : AdsUtil.NativeAdCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                Log.d(TAG, "adLoaded: ")
                this@MainActivity.nativeAd = nativeAd
            }

            override fun onAdFailed() {
                binding.cardAdsHolder.visibility = View.GONE
            }
        })
    }

    /**
     * Shows a loaded interstitial before the interval settings screen for non-VIP users, and opens
     * the screen directly otherwise.
     */
    private inner class IntervalClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val desc = getString(R.string.content_desc_action_interval_time)
            // Nothing opens when actionIntervalLive is empty, but the analytics event below is
            // still logged.
            scriptViewModel.actionIntervalLive.value?.let {
                val action = IntervalSettingAction(it, R.string.setting_interval, desc, R.drawable.ic_interval)
                if (interstitialAd != null) {
                    val vipState = scriptViewModel.vipStateLive.value
                    // A null VIP state counts as non-VIP here, so the ad is shown.
                    if (vipState != 1) {
                        interstitialAd?.fullScreenContentCallback = AdDismissCallback(action)
                        interstitialAd?.show(this@MainActivity)
                    } else {
                        action.invoke()
                    }
                } else
                    action.invoke()
            }

            firebaseAnalytics.logEvent("item_action_interval_clicked") {
                param("itemID", "layoutInterval")
            }
        }

        /**
         * Both dismissal and a failure to show run the deferred action, so the settings screen
         * opens either way once the ad path is taken.
         */
        private inner class AdDismissCallback(val action: () -> Unit) : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                action.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                action.invoke()
            }
        }

        /**
         * Captures the interval value and texts at click time as a function object that the ad
         * callback can run later; it opens SettingActivity with minValue 10, no maxValue and
         * request code 1.
         */
        private inner class IntervalSettingAction(private val value: Long,
                                                  private val title: Int,
                                                  private val desc: String,
                                                  private val icon: Int) : () -> Unit {
            override fun invoke() {
                startActivityForResult(
                    Intent(this@MainActivity, SettingActivity::class.java)
                        .putExtra("title", title)
                        .putExtra("desc", desc)
                        .putExtra("icon", icon)
                        .putExtra("value", value)
                        .putExtra("unit", getString(R.string.time_unit))
                        .putExtra("minValue", 10L), 1
                )
            }
        }
    }

    /**
     * Request 1 reloads the interstitial whatever the result code. Because the request-11 check is
     * a separate if, request 1 then also reaches the settings branch below when the result is OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(TAG, "onActivityResult: $resultCode -- $requestCode")
        if (requestCode == 1) {
            // Cleared before the reload so the interval row opens directly until a new ad arrives.
            interstitialAd = null
            AdsUtil.lazyInstance.loadInterstitial(this, AdsUtil.AdPlacement.SETTING, adLoadListener)
        }
        if (requestCode == 11) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    Log.d(TAG, "resule ok")
                }
                Activity.RESULT_CANCELED -> {
                    Log.d(TAG, "Result Cancelled")
                    // When the update was forced, cancelling it shows a toast and finishes every
                    // activity in the task, so the app cannot be used without updating.
                    if (forceUpdate) {
                        Toast.makeText(this, R.string.force_update_cancelled, Toast.LENGTH_SHORT)
                            .show()
                        finishAffinity()
                    }
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED ->
                    Log.d(TAG, "Update Failure: ")
            }
            // Every non-OK result, cancellation included, also logs a failure line.
            if (resultCode != Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult: app download failed")
            }
        } else if (resultCode == Activity.RESULT_OK) {
            lastRequestCode = requestCode
            data?.run {
                // A missing "result" extra reads as 0; for request 3 that is stored as an infinite
                // repeat count.
                onSettingsNewValue(getLongExtra("result", 0))
            }
        }
    }

    /**
     * The three blocks are checked independently, so a value is applied to every setting whose tag
     * fragment is present or whose request code matches lastRequestCode. Only the analytics label
     * is bucketed; the raw value is what gets saved.
     */
    fun onSettingsNewValue(newValue: Long) {
        if (supportFragmentManager.findFragmentByTag(settingsIntervalTag) != null || lastRequestCode == 1) {
            // For example, 30 gives "< 50", 1500 gives "500 < value < 1999", and 2000 or more
            // gives "2000 <".
            val event = when {
                newValue < 50 -> "< 50"
                newValue in 50..499 -> "50 < value < 500"
                newValue in 500..1999 -> "500 < value < 1999"
                else -> "2000 <"
            }
            firebaseAnalytics.logEvent("action_interval_set") {
                param("value", event)
            }
            coroutineScope.launch { scriptViewModel.setActionTime(newValue) }
        }

        if (supportFragmentManager.findFragmentByTag(settingsSwipeTimeTag) != null || lastRequestCode == 2) {
            // For example, 750 gives "500 < value < 999", and 5000 or more gives "5000 <".
            val event = when {
                newValue < 500 -> "< 500"
                newValue in 500..999 -> "500 < value < 999"
                newValue in 1000..1999 -> "1000 < value < 1999"
                newValue in 2000..4999 -> "2000 < value < 4999"
                else -> "5000 <"
            }
            firebaseAnalytics.logEvent("swipe_duration_set") {
                param("value", event)
            }
            coroutineScope.launch { scriptViewModel.setSwipeActionTime(newValue) }
        }

        if (supportFragmentManager.findFragmentByTag(settingsRepeatTimeTag) != null || lastRequestCode == 3) {
            // 0 gives "infinity", 15 gives "11 < value < 20", and 21 or more gives "20 <"; the
            // label text differs from the range bounds used in the code.
            val event = when {
                newValue == 0L -> "infinity"
                newValue in 1..5 -> "1 < value < 5"
                newValue in 6..10 -> "6 < value < 10"
                newValue in 11..20 -> "11 < value < 20"
                else -> "20 <"
            }

            firebaseAnalytics.logEvent("repeat_time_set") {
                param("value", event)
            }
            // The Long is narrowed with toInt, so values beyond the Int range would wrap.
            coroutineScope.launch { scriptViewModel.setRepeatTime(newValue.toInt()) }
        }
    }

    /**
     * Does nothing but log unless ensurePermission passes. The current switch position picks the
     * action, and the intent goes to GestureAccessibilityService through startService.
     */
    private fun toggleService() {
        Log.d(TAG, "toggleService: ")
        if (ensurePermission()) {
            val service = Intent(this, GestureAccessibilityService::class.java)
            if (serviceSwitch.isOn) {
                service.action = "service_stop"
                firebaseAnalytics.logEvent("flip_switch") {
                    param("service_state", "off")
                }
            } else {
                val vipState = scriptViewModel.vipStateLive.value
                // Non-VIP users, including those whose VIP state has not loaded yet, see the
                // success dialog when starting the service.
                if (vipState == null || vipState != 1) {
                    // Waiting for RESUMED keeps the dialog's fragment transaction from running
                    // while the activity state is saved.
                    lifecycleScope.launchWhenResumed {
                        switchSuccessDialog.show(supportFragmentManager, "")
                    }
                }
                service.action = "service_start"
                firebaseAnalytics.logEvent("flip_switch") {
                    param("service_state", "on")
                }
            }
            startService(service)
        } else Log.e(TAG, "Not granted permission")
    }


    /**
     * Returns true only when AppUtil.isAppReady passes. Otherwise it replaces any shown permission
     * dialog with a fresh one and returns false; because onResume calls it, the dialog comes back
     * on each resume until the app is ready.
     */
    private fun ensurePermission(): Boolean {
        if (!AppUtil.isAppReady(this, false)) {
            var fragment = supportFragmentManager.findFragmentByTag("permission_fragment")
            if (fragment != null) {
                // The old dialog is removed in a committed transaction before the new one is shown
                // under the same tag, so at most one of these dialogs stays attached.
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
                fragment = null
            }
            if (fragment == null) {
                fragment = PermissionsDialog.factory.newInstance()
                if (!fragment.isAdded) {
                    fragment.show(supportFragmentManager, "permission_fragment")
                }
            }
            return false
        }
        return true
    }

    /**
     * The order matters: binding must exist before the switch lookups and setupViews,
     * scriptViewModel before setupViews registers its observers, and setupAppUpdate before
     * onResume calls checkAppUpdate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = true

        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Loading starts early so an interstitial may be ready by the first interval click.
        AdsUtil.lazyInstance.loadInterstitial(this, AdsUtil.AdPlacement.SETTING, adLoadListener)
        switchSuccessDialog = SwitchSuccessDialog()

        scriptViewModel = ScriptViewModel.getInstance(this)
        serviceSwitch = binding.swService
        serviceSwitch.setColorDisabled(getColor(R.color.red))
        serviceSwitchLayout = binding.swServiceLayout
        serviceSwitchLayout.setOnClickListener { toggleService() }

        setupViews()
        setupPushRating()
        setupSaveButton()
        setupAppUpdate()
        // Assigned last; it is read only in click listeners and in onSettingsNewValue, and both
        // run after onCreate returns.
        firebaseAnalytics = Firebase.analytics
    }

    /**
     * A successful load stores the ad for the interval row; a failure leaves interstitialAd null,
     * so the row opens directly.
     */
    private val adLoadListener = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            super.onAdLoaded(ad)
            interstitialAd = ad
        }
    }

    override fun onBackPressed() {
        // Two presses less than 2000 ms apart close the screen. A press 2500 ms after the last one
        // only shows the toast and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) super.onBackPressed()
        else {
            lastBackPressTime = System.currentTimeMillis()
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Releases the native ad and clears the shared flag; unregistering the update listener is
     * wrapped because the remote config read and the call may throw, and a failure is only logged.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy: ${nativeAd?.hashCode()}")
        nativeAd?.destroy()
        nativeAd = null
        isActive = false
        try {
            if (remoteConfig.getBoolean("enable_app_update")) {
                appUpdateManager?.unregisterListener(installStateListener)
            }
        } catch (e: Exception) {
            Log.e(TAG, "unregister in app update failed", e)
        }
        super.onDestroy()
    }

    /**
     * Marks the screen active again, then re-checks purchases, permission and any update already
     * in progress, in that order.
     */
    override fun onResume() {
        super.onResume()
        isActive = true
        checkPurchasing()
        ensurePermission()
        checkAppUpdate()
    }

    /**
     * Resumes a developer-triggered update that is already in progress as IMMEDIATE with request
     * code 11, so its result goes to the same branch of onActivityResult; any exception is logged.
     */
    private val updateInProgressListener = OnSuccessListener<AppUpdateInfo> { appUpdateInfo ->
        try {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    11)
            }
        } catch (e: Exception) {
            Log.e(TAG, "On Full Screen Update failed: ", e)
        }
    }
}
