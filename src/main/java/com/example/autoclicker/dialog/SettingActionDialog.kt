/*
 * Builds an overlay dialog that edits one gesture's delay and duration. The constructor fills two
 * input layouts from the gesture and chooses titles by gesture type. OK then runs saveInterval and
 * saveDuration, which write accepted values straight into actionGesture, and hands the gesture to
 * viewModel.setAction. Empty, non-numeric or out-of-range input quietly keeps the gesture's
 * current value; no error is shown.
 */
package com.example.autoclicker.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import com.example.autoclicker.binding.SettingActionDialogBinding
import com.example.autoclicker.data.model.GestureBase
import com.example.autoclicker.data.model.GestureType
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.ui.toast.overlayWindowType
import com.example.autoclicker.ui.toast.setCustomTitleString
import com.plitto.autoscroll.autoclicker.R

@SuppressLint("SetTextI18n")
class SettingActionDialog(
    context: Context, private val actionGesture: GestureBase, private val minDuration: Long
) : AlertDialog.Builder(context) {
    lateinit var dialog: AlertDialog
    private var binding = SettingActionDialogBinding.inflate(
        LayoutInflater.from(context), null, false
    )
    private val viewModel = ScriptViewModel.getInstance(context)

    init {
        // Any type other than TAP is titled as a swipe.
        val type = when (actionGesture.type) {
            GestureType.TAP -> R.string.tap
            GestureType.SWIPE -> R.string.swipe
            else -> R.string.swipe
        }

        // The title adds one to index, so a gesture with index 0 is shown as number 1.
        val title = context.getString(R.string.dialog_action_gesture_title, context.getString(type), actionGesture.index + 1)
        setCustomTitleString(R.layout.view_dialog_title, title)

        binding.delayTimeLayout.setTitle(context.getString(R.string.dialog_action_interval_header))
        binding.delayTimeLayout.setLabel(context.getString(R.string.content_desc_action_interval_time))
        binding.delayTimeLayout.setIcon(R.drawable.ic_interval)
        binding.delayTimeLayout.setValue(actionGesture.delayTime)
        binding.delayTimeLayout.setUnit(context.getString(R.string.time_unit))
        // Only SWIPE gets swipe wording here. Every other non-TAP type, though titled as a swipe
        // above, gets tap-duration wording.
        if (actionGesture.type == GestureType.SWIPE) {
            binding.durationTimeLayout.setTitle(context.getString(R.string.dialog_swipe_interval_header))
            binding.durationTimeLayout.setLabel(context.getString(R.string.content_desc_swipe_action_time))
        } else {
            binding.durationTimeLayout.setTitle(context.getString(R.string.dialog_tap_duration_header))
            binding.durationTimeLayout.setLabel(context.getString(R.string.content_desc_tap_action_time))
        }
        binding.durationTimeLayout.setIcon(R.drawable.ic_duration)
        // The minimum labels show minDuration and a fixed 10, the same lower bounds that
        // saveDuration and saveInterval enforce.
        binding.durationTimeLayout.tvMinValue.text = context.getString(R.string.min_time, minDuration)
        binding.durationTimeLayout.setValue(actionGesture.durationTime)
        binding.durationTimeLayout.setUnit(context.getString(R.string.time_unit))
        binding.delayTimeLayout.tvMinValue.text = context.getString(R.string.min_time, 10L)
        setView(binding.root)

        // Both values are written into actionGesture before it is passed to setAction, so the view
        // model receives the edited values.
        setPositiveButton(android.R.string.ok) { _, _ ->
            saveInterval()
            saveDuration()
            viewModel.setAction(actionGesture)
        }

        setNegativeButton(android.R.string.cancel) { _, _ -> dialog.dismiss() }
    }

    // Validate:
    // 10 <= Delay (input)
    private fun saveInterval() {
        val input = binding.delayTimeLayout.etValue.text
        val interval = if (input.isEmpty()) {
            actionGesture.delayTime
        } else {
            // Text that is not a whole number within Long range keeps the current delay too.
            val rawValue = input.toString().toLongOrNull() ?: actionGesture.delayTime
            // Example: "5" keeps the old delay, while "250" becomes the new delay of 250. The
            // delay has no upper limit.
            if (rawValue < 10) actionGesture.delayTime
            else rawValue
        }
        actionGesture.delayTime = interval
    }

    // Validate:
    // minDuration <= Duration (input) <= 60000
    private fun saveDuration() {
        val input = binding.durationTimeLayout.etValue.text
        val duration = if (input.isEmpty()) {
            actionGesture.durationTime
        } else {
            val rawValue = input.toString().toLongOrNull() ?: actionGesture.durationTime
            // Example with minDuration 50: "30" and "60001" both keep the old duration, while
            // "500" is saved.
            if (rawValue < minDuration) {
                actionGesture.durationTime
            } else if (rawValue > 60000) {
                actionGesture.durationTime
            } else rawValue
        }
        // This mutates the gesture object passed in, so the caller's instance changes in place.
        actionGesture.durationTime = duration
    }

    /**
     * Keeps the built dialog for the cancel handler and gives its window the overlay type and
     * FLAG_LAYOUT_NO_LIMITS.
     */
    override fun create(): AlertDialog {
        dialog = super.create()
        dialog.window?.setType(overlayWindowType)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        return dialog
    }
}
