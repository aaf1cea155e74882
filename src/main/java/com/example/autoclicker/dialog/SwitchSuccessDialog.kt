/*
 * Shows a confirmation dialog fragment whose content is a native ad. onCreateDialog inflates the
 * binding and builds a borderless, untitled dialog; onStart then fills the ad container. On the
 * first start it requests an ad. Once an ad is kept in nativeAd, later starts populate a fresh ad
 * view from it. The close text is made visible only once an ad is displayed, and a failed load
 * dismisses the fragment. show and dismiss are guarded by isAdded.
 */
package com.example.autoclicker.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.example.autoclicker.binding.DialogSwitchSuccessBinding
import com.example.autoclicker.util.AdsUtil
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.plitto.autoscroll.autoclicker.R

class SwitchSuccessDialog : DialogFragment() {
    /**
     * Assigned in onCreateDialog, which runs before onStart, so onStart can use it.
     */
    lateinit var mBinding: DialogSwitchSuccessBinding
    /**
     * Kept after the first successful load, so later onStart calls reuse this ad instead of
     * requesting a new one.
     */
    private var nativeAd: NativeAd? = null

    override fun onStart() {
        super.onStart()
        if (nativeAd == null) {
            AdsUtil.lazyInstance.loadNativeAd(
                requireActivity(), mBinding.dialogAdsContainer, layoutInflater, AdsUtil.AdPlacement.DIALOG, object : AdsUtil.NativeAdCallback {
                    override fun onNativeAdLoaded(ad: NativeAd) {
                        nativeAd = ad
                        // tvClose is made visible only here and in the cached-ad branch below.
                        mBinding.tvClose.visibility = View.VISIBLE
                    }

                    override fun onAdFailed() {
                        Log.d("SwitchSuccessDialog", "adLoadFailed: ")
                        try {
                            // Dismissing after the state is saved throws IllegalStateException.
                            // This check skips it, and the catch logs any other failure.
                            if (!this@SwitchSuccessDialog.isStateSaved) {
                                this@SwitchSuccessDialog.dismiss()
                            }
                        } catch (e: Exception) {
                            Log.e("SwitchSuccessDialog", "Exception when dismiss dialog")
                        }
                    }
                }
            )
        } else {
            // A new view is inflated on each start because the container's previous children are
            // removed below.
            val adView =
                layoutInflater.inflate(R.layout.ads_native_home, null) as NativeAdView
            AdsUtil.populateNativeAdView(nativeAd!!, adView)
            mBinding.dialogAdsContainer.visibility = View.VISIBLE
            // Clearing first keeps repeated onStart calls from stacking ad views in the container.
            mBinding.dialogAdsContainer.removeAllViews()
            mBinding.dialogAdsContainer.addView(adView)
            mBinding.tvClose.visibility = View.VISIBLE
        }
    }

    override fun dismiss() {
        // Ignores a dismiss while the fragment is not attached, such as a callback arriving after
        // it is gone.
        if (!isAdded) return
        super.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(activity)
        mBinding = DialogSwitchSuccessBinding.inflate(LayoutInflater.from(activity), null, false)
        mBinding.tvClose.setOnClickListener { dismiss() }
        dialogBuilder.setView(mBinding.root)
        val dialog = dialogBuilder.create()
        // Touches outside the dialog do not close it; tvClose or the back key must be used.
        dialog.setCanceledOnTouchOutside(false)
        if (dialog.window != null) {
            // A transparent window background leaves only the inflated layout's own shape visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Adding an already-added fragment throws, so a second show returns early instead.
        if (isAdded) return
        super.show(manager, tag)
    }
}
