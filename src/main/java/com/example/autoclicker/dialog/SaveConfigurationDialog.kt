/*
 * Builds an overlay dialog that saves the current gesture script under a typed name and lists
 * saved scripts, which can be selected or deleted through the shared ScriptViewModel. Pressing
 * save checks three things in order: the name is not empty, the current script has actions, and,
 * once the script limit is reached, the name matches an existing script. Only then does it save
 * and close. If that path throws ConfigurationException, this dialog closes and OverrideFileDialog
 * opens with the typed name. The saved-script list is observed from construction until dismissal,
 * so each update to it redraws the rows.
 */
package com.example.autoclicker.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.autoclicker.binding.DialogSaveConfigurationBinding
import com.example.autoclicker.data.model.ScriptGesture
import com.example.autoclicker.ui.adapter.ScriptItemListener
import com.example.autoclicker.ui.adapter.ScriptListAdapter
import com.example.autoclicker.presentation.exception.ConfigurationException
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.ui.toast.overlayWindowType
import com.example.autoclicker.ui.toast.setCustomTitleString
import com.example.autoclicker.ui.toast.showToast
import com.example.autoclicker.util.ShareHelper
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SaveConfigurationDialog(private val scriptName: String, context: Context) :
    AlertDialog.Builder(context) {
    /**
     * Assigned only in create(). The save and close handlers dismiss through it, so they depend on
     * create() having run first.
     */
    lateinit var dialog: AlertDialog

    private val binding = DialogSaveConfigurationBinding.inflate(
        LayoutInflater.from(context), null, false
    )
    /**
     * Supplies the current script, the saved list and the select, save, delete and limit checks
     * used below.
     */
    private val viewModel = ScriptViewModel.getInstance(context)

    private val adapter = ScriptListAdapter(object : ScriptItemListener {
        override fun onScriptSelected(name: String) {
            viewModel.selectScript(name)
        }

        override fun onDeleteClicked(name: String) {
            // Launched in GlobalScope, so the deletion keeps running even if the dialog is
            // dismissed meanwhile.
            GlobalScope.launch(Dispatchers.Main) {
                viewModel.deleteScript(name)
            }
        }
    })
    /**
     * Each emission replaces the adapter's whole list rather than merging changes.
     */
    private val scriptsObserver = Observer<List<ScriptGesture>> { adapter.replaceScripts(it) }

    init {
        val title = context.getString(R.string.save_the_configuration)

        setCustomTitleString(R.layout.view_dialog_title, title)
        binding.etCurrentConfiguration.setText(scriptName)
        binding.saveButton.setOnClickListener {
            // Only empty text is rejected here, so a name made of spaces passes this check.
            if (binding.etCurrentConfiguration.text.isNullOrEmpty()) {
                binding.tvNameConfigurationError.visibility = View.VISIBLE
            } else {
                // Hides an error left over from an earlier empty-name attempt.
                binding.tvNameConfigurationError.visibility = View.GONE
                try {
                    // Requires scriptGestureLive to hold a value; a null throws
                    // NullPointerException, which the catch below does not handle.
                    val script = viewModel.scriptGestureLive.value!!
                    // A script with no actions cannot be saved: the error, a shake and a toast are
                    // shown, and the dialog stays open.
                    if (script.actionsView.isEmpty()) {
                        binding.tvNoActionError.visibility = View.VISIBLE
                        ShareHelper.shake(context, binding.root)
                        context.showToast(context.getString(R.string.no_action))
                    } else {

                        // While isScriptLimitReached() holds, a name that no existing script has
                        // shows the over-action error and stops here. Reusing an existing name
                        // goes on to save.
                        if (viewModel.isScriptLimitReached()) {
                            if (!viewModel.hasScriptNamed(binding.etCurrentConfiguration.text.toString())) {
                                binding.tvOverActionError.visibility = View.VISIBLE

                                return@setOnClickListener
                            }
                        }
                        // Saves under the text in the box, not scriptName, so editing the
                        // prefilled name saves under the new name.
                        viewModel.saveScript(binding.etCurrentConfiguration.text.toString())
                        dialog.dismiss()
                    }
                } catch (e: ConfigurationException) {
                    // Ask whether to override the existing configuration
                    ShareHelper.shake(context, binding.root)
                    // This dialog closes before the override prompt opens, and the prompt receives
                    // the name the user typed.
                    dialog.dismiss()
                    OverrideFileDialog(
                        context,
                        binding.etCurrentConfiguration.text.toString()
                    ).create().show()
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(context)
        binding.rvScripts.layoutManager = linearLayoutManager
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        binding.rvScripts.setHasFixedSize(true)
        binding.rvScripts.itemAnimator = DefaultItemAnimator()
        binding.rvScripts.adapter = adapter

        // observeForever needs no lifecycle owner, which this builder does not have; every update
        // replaces the whole list until the dialog is dismissed.
        viewModel.scriptsLive.observeForever(scriptsObserver)
        // Paired with observeForever above; without it the observer, and the adapter it holds,
        // would stay registered after the dialog closes.
        setOnDismissListener { viewModel.scriptsLive.removeObserver(scriptsObserver) }

        // Started after the observer is registered, so any list loadScripts posts to scriptsLive
        // reaches the adapter.
        GlobalScope.launch(Dispatchers.Main) {
            viewModel.loadScripts()
        }
        setView(binding.root)

        setPositiveButton(R.string.close) { _, _ ->
            dialog.dismiss()
        }
    }

    /**
     * Stores the built dialog for the handlers and gives its window the overlay type, with
     * FLAG_LAYOUT_NO_LIMITS letting it extend past the screen bounds.
     */
    override fun create(): AlertDialog {
        dialog = super.create()
        dialog.window?.run {
            setType(overlayWindowType)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        return dialog
    }

    companion object {
        private val TAG = SaveConfigurationDialog::class.java.simpleName
    }
}
