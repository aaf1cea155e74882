/*
 * Builds a save dialog that asks for a name, prefilled with the given script name, and passes it
 * to ScriptViewModel.saveScript. The OK listener is replaced once the dialog shows, so an empty
 * name keeps the dialog open. A name that is already saved leads on to OverrideFileDialog.
 */
package com.example.autoclicker.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.example.autoclicker.binding.DialogNameConfigurationBinding
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.presentation.exception.ConfigurationException
import com.example.autoclicker.ui.toast.setCustomTitleString
import com.plitto.autoscroll.autoclicker.R

/** Saves the current script under the typed name; an empty name shows the error and keeps the dialog. */
class ConfigurationNameDialog(scriptName: String, context: Context) : AlertDialog.Builder(context) {
    private val binding = DialogNameConfigurationBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        setCustomTitleString(R.layout.view_dialog_title, context.getString(R.string.save_the_configuration))
        binding.nameInput.setText(scriptName)
        setView(binding.rootView)
        // Passes a null listener here because the builder's own button listener always dismisses
        // the dialog. create installs the real one.
        setPositiveButton(R.string.ok, null)
        setNegativeButton(R.string.cancel, null)
    }

    override fun create(): AlertDialog = super.create().apply {
        // getButton only returns the button after the dialog is shown, so the listener is attached
        // in onShow.
        setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { save(this) } }
    }

    private fun save(dialog: AlertDialog) {
        val name = binding.nameInput.text.toString()
        binding.errorMessage.visibility = if (name.isEmpty()) View.VISIBLE else View.GONE
        if (name.isEmpty()) return
        // The dialog is dismissed before saving, so it is gone even when saveScript refuses the
        // script by firing an event.
        dialog.dismiss()
        try {
            ScriptViewModel.getInstance(context).saveScript(name)
        } catch (e: ConfigurationException) {
            OverrideFileDialog(context, name).create().show()
        }
    }
}
