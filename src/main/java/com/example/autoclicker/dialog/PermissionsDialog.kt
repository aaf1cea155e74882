/*
 * Checks the overlay permission once, when the dialog is built. That one answer picks both the
 * guide text and the settings screen the button opens. When the overlay permission is granted, the
 * dialog takes accessibility to be the missing one without checking it.
 */
package com.example.autoclicker.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.autoclicker.binding.DialogAccessibilityPermissionBinding
import com.example.autoclicker.ui.toast.isOverlayPermissionValid
import com.plitto.autoscroll.autoclicker.R

/**
 * Tells which permission is missing, the overlay one first, and opens its settings screen.
 */
class PermissionsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val overlayMissing = !context.isOverlayPermissionValid()
        val binding = DialogAccessibilityPermissionBinding.inflate(LayoutInflater.from(context), null, false)
        binding.guideLabel.setText(
            if (overlayMissing) R.string.permission_overlay_guide else R.string.permission_accessibility_guide
        )
        // The "package:" URI makes the overlay settings open on this app's own entry rather than
        // the list of all apps. The accessibility intent has no such target and opens the general
        // accessibility screen.
        return AlertDialog.Builder(context)
            .setView(binding.rootView)
            .setPositiveButton(R.string.turn_on) { _, _ ->
                startActivity(
                    if (overlayMissing) Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                    else Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object factory {
        fun newInstance() = PermissionsDialog()
    }
}
