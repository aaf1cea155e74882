/*
 * Builds a confirm dialog for overwriting a saved script. OK calls saveScript with override true,
 * which skips the exception. The empty-script check still runs.
 */
package com.example.autoclicker.dialog

import android.app.AlertDialog
import android.content.Context
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.ui.toast.overlayWindowType
import com.example.autoclicker.ui.toast.setCustomTitleString
import com.plitto.autoscroll.autoclicker.R

/** Asks whether the saved script [name] is to be overwritten with the current one. */
class OverrideFileDialog(context: Context, name: String) : AlertDialog.Builder(context) {
    init {
        setCustomTitleString(R.layout.view_dialog_title, context.getString(R.string.save_the_configuration))
        setMessage(context.getString(R.string.override_configuration, name))
        setPositiveButton(R.string.ok) { _, _ -> ScriptViewModel.getInstance(context).saveScript(name, true) }
        setNegativeButton(R.string.cancel, null)
    }

    /**
     * Sets the window type to overlayWindowType before the dialog is shown, the same type
     * ScriptView gives its markers.
     */
    override fun create(): AlertDialog = super.create().apply { window?.setType(overlayWindowType) }
}
