/*
 * Decides on each show() call whether to display a rating prompt, using a persisted call count,
 * the time since a stored milestone, a condition and a persisted enable flag, all kept in
 * SettingRepo. Calls made before the count reaches duration only increment it. Once it is reached,
 * the dialog shows if every check passes, and the count resets to 1 either way. OK with enough
 * stars opens the store and disables prompts, "no thanks" disables them, and "later" restarts both
 * the count and the milestone.
 */
package com.example.pushrating

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.example.pushrating.RatingBuilder.Condition
import com.example.pushrating.data.SettingRepo
import com.example.pushrating.databinding.RatingDialogBinding
import com.example.pushrating.util.openAppInStore
import java.util.Calendar

class RatingDialog internal constructor(
    private val context: Context,
    private val duration: Int,
    private val minStar: Int,
    private val threshold: Long,
    condition: Condition?,
    private val countEnabled: Boolean,
) {
    private val dialog: AlertDialog
    private val condition: Condition
    private val binding: RatingDialogBinding
    /**
     * Starts at 5 and changes only on user input, so pressing OK without touching the bar counts
     * as 5 stars.
     */
    private var stars = 5f
    private val settingRepo = SettingRepo(context)

    /**
     * The count is written only when counting is enabled; otherwise the stored value stays as it
     * is.
     */
    private fun incrementCount() {
        val count = settingRepo.count + 1
        if (countEnabled)
            settingRepo.count = count
    }

    private val isDurationReached: Boolean
        get() = settingRepo.count >= duration

    /**
     * Also saves the configured threshold if it differs. Example: threshold 86400 and milestone
     * 1000 give true at now = 87401, and false at exactly 87400. The first call stores now as the
     * milestone, so it yields false for any non-negative threshold.
     */
    private val isThresholdPassed: Boolean
        get() {
            val now = Calendar.getInstance().timeInMillis / 1000
            if (settingRepo.threshold != threshold)
                settingRepo.threshold = threshold
            Log.i(TAG, "threshold: $threshold")

            var milestone = settingRepo.milestone
            Log.i(TAG, "Milestone: $milestone")
            if (milestone == -1L) {
                settingRepo.milestone = now
                milestone = now
            }
            return now - milestone > threshold
        }

    private fun resetCondition() {
        resetCount()
        recordMilestone()
    }

    /**
     * Resets to 1, not 0, so that with duration 3 the next evaluation happens two calls later.
     */
    private fun resetCount() {
        settingRepo.count = 1
    }

    private fun recordMilestone() {
        val now = Calendar.getInstance().timeInMillis / 1000
        settingRepo.milestone = now
    }

    fun show() {
        Log.d(TAG, "show: ")

        val enable = settingRepo.enableShow
        Log.i(TAG, "enable: $enable")
        Log.i(TAG, "need condition: ${condition.isMet()}")
        Log.i(TAG, "Duration: $duration")

        // Example with duration 3: a stored count of 1 becomes 2, then 2 becomes 3, and the next
        // call with 3 evaluates the checks and resets the count to 1.
        if (isDurationReached) {
            // Short-circuit order matters: isThresholdPassed, which can write the milestone, runs
            // only when the condition holds.
            if (condition.isMet() && isThresholdPassed && enable) {
                dialog.show()
            }

            resetCount()
        } else {
            incrementCount()
        }
    }

    /**
     * Builds the dialog once; every later show() reuses this same AlertDialog.
     */
    init {
        this.condition = condition ?: DefaultCondition()
        binding = RatingDialogBinding.inflate(LayoutInflater.from(context), null, false)
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                stars = rating
            }
        }

        val builder = AlertDialog.Builder(context, R.style.RateDialogStyle)
        builder.setTitle(R.string.rating_dialog_title)
        builder.setView(binding.root)
        // Not cancelable, so only one of the three buttons can close the dialog.
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            if (stars >= minStar) {
                settingRepo.enableShow = false
                context.openAppInStore()
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(
            context.getString(R.string.no_thanks)
        ) { dialog, _ ->
            settingRepo.enableShow = false
            dialog.dismiss()
        }
        builder.setNeutralButton(context.getString(R.string.later)) { dialog, _ ->
            resetCondition()
            dialog.dismiss()
        }
        dialog = builder.create()
    }

    private class DefaultCondition : Condition {
        override fun isMet(): Boolean = true
    }

    companion object {
        private const val TAG = "RatingDialog"
    }
}
