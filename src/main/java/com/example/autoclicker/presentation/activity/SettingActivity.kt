/*
 * Shows one editable long setting described by the launching Intent's extras (title resource,
 * description, icon, value, unit and optional bounds) and returns the edited number to the caller.
 * onCreate fills the views from those extras and stores the starting value and the bounds in
 * fields. The OK button calls submitValue, which reads those fields, puts the chosen number under
 * "result" with RESULT_OK and finishes. A VIP-state observer shows or hides the ad card and starts
 * a native ad load. The private extensions in the companion object act on the receiving activity's
 * binding and fields.
 */
package com.example.autoclicker.presentation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.example.autoclicker.binding.ActivitySettingBinding
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.util.AdsUtil
import com.google.android.gms.ads.nativead.NativeAd
import com.plitto.autoscroll.autoclicker.R

class SettingActivity : AppCompatActivity() {
    lateinit var binding: ActivitySettingBinding
    private var currentValue = 0L
    private var minValue = 0L
    private var maxValue = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 0 means no title extra was sent, and then tvTitle keeps the text it already has.
        val titleId = intent.getIntExtra("title", 0)
        if (titleId != 0) {
            binding.tvTitle.setText(titleId)
        }
        binding.tvDesc.setText(intent.getStringExtra("desc"))
        binding.imIcon.setImageResource(intent.getIntExtra("icon", 0))
        // This value is what the field starts with and what submitValue falls back to.
        currentValue = intent.getLongExtra("value", 0L)
        binding.editContent.setText(currentValue.toString())
        binding.tvUnit.setText(intent.getStringExtra("unit"))
        Log.d(
            "SettingActivity",
            "onCreate: " + (intent.getLongExtra("minValue", -1L))
        )
        Log.w(
            "SettingActivity",
            "onCreate: " + (intent.getLongExtra("maxValue", -1L))
        )

        // -1 marks a missing bound, and the bound's label is made visible only when a bound was
        // sent.
        minValue = intent.getLongExtra("minValue", -1L)
        if (minValue != -1L) {
            binding.tvMin.visibility = View.VISIBLE
            binding.tvMin.setText(getString(R.string.setting_value_min, minValue))
        }
        maxValue = intent.getLongExtra("maxValue", -1L)
        if (maxValue != -1L) {
            binding.tvMax.visibility = View.VISIBLE
            try {
                binding.tvMax.setText(getString(R.string.setting_value_max, maxValue))
            } catch (e: Exception) {
                Log.e("SettingActivity", "Exception when set max value")
                e.printStackTrace()
                binding.tvMax.setText(getString(R.string.setting_value_max, 60000))
            }
        }
        // OK is the only path that sets RESULT_OK.
        binding.imOk.setOnClickListener { this@SettingActivity.submitValue() }

        // Ads show for every VIP state except 1, including null.
        ScriptViewModel.getInstance(this).vipStateLive.observe(this) {
            Log.d("MainActivity", "setupViews: " + it)
            // The observer fires on every later VIP-state change, so each non-VIP emission starts
            // another native ad load.
            if (it == null || it != 1) {
                this@SettingActivity.applyAdsVisibility(true)
                this@SettingActivity.loadNativeAd()
            } else {
                this@SettingActivity.applyAdsVisibility(false)
            }

        }
    }

    companion object {

        /**
         * Empty, non-numeric or out-of-range text all resolve to currentValue. For example, with
         * minValue 100 and currentValue 500, the input "50" returns 500 and "250" returns 250.
         * When no minimum was sent, minValue is -1, so only negative inputs below -1 fall back.
         */
        private fun SettingActivity.submitValue() {
            val text = binding.editContent.text.toString()
            var result: Long
            if (text.isEmpty()) {
                result = currentValue
            } else {
                // A number too long for a Long falls back to the original value, as do values
                // below the minimum
                result = text.toLongOrNull() ?: currentValue
                if (result < minValue) {
                    result = currentValue
                }
            }
            val intent = Intent()
            intent.putExtra("result", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        /**
         * GONE removes the card from layout rather than leaving an empty gap.
         */
        private fun SettingActivity.applyAdsVisibility(showAds: Boolean) {
            binding.cardAdsHolder.visibility = if (showAds) View.VISIBLE else View.GONE
        }

        /**
         * The ad is placed into the ads_container FrameLayout. A successful load only logs, so the
         * card stays as the observer set it, while a failed load hides the card.
         */
        private fun SettingActivity.loadNativeAd() {
            AdsUtil.lazyInstance.loadNativeAd(
                activity = this@loadNativeAd,
                layout = findViewById<FrameLayout>(R.id.ads_container),
                inflater = layoutInflater,
                placement = AdsUtil.AdPlacement.SETTING,
                callback = object : AdsUtil.NativeAdCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        Log.d("SettingActivity", "adLoaded: ")
                    }

                    override fun onAdFailed() {
                        this@loadNativeAd.applyAdsVisibility(false)
                    }
                })
        }
    }

}
