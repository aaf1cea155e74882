/*
 * Builds a confirm dialog inside a DialogFragment, so onCreateDialog builds it again after
 * recreation. The positive button sends GestureAccessibilityService an intent with action
 * "service_reset" through startService. Cancel only closes the dialog.
 */
package com.example.autoclicker.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.plitto.autoscroll.autoclicker.R

/**
 * Explains the reset; OK sends the service "service_reset", which ends it so it can be turned on again.
 */
class AccessibilityResetDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(R.string.settings_trouble)
            .setMessage(R.string.accessibility_reset_desc)
            .setPositiveButton(R.string.ok) { _, _ ->
                context.startService(Intent(context, GestureAccessibilityService::class.java).setAction("service_reset"))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /**
     * The companion is named factory, so Java code reaches it as AccessibilityResetDialog.factory.
     * tag is a constant string equal to the class name.
     */
    companion object factory {
        const val tag = "AccessibilityResetDialog"
        fun newInstance() = AccessibilityResetDialog()
    }
}
