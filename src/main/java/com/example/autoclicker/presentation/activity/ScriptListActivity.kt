/*
 * Lists saved scripts from ScriptViewModel and lets the user select, delete or save one. onCreate
 * sets up the toolbar and the RecyclerView with configurationAdapter, starts observing four
 * LiveData values, and then asks the view model to load scripts once the activity is started. Each
 * scriptsLive update replaces the adapter's list. A selection reaches the view model only while
 * GestureAccessibilityService reports it is started; otherwise a snackbar asks the user to turn
 * the service on. The three Boolean LiveData values become toasts, and every observer is removed
 * again in onDestroy.
 */
package com.example.autoclicker.presentation.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.autoclicker.binding.ActivityScriptListBinding
import com.example.autoclicker.data.model.ScriptGesture
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.ui.adapter.ConfigListAdapter
import com.example.autoclicker.ui.adapter.ScriptItemListener
import com.example.autoclicker.dialog.ConfigurationNameDialog
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.ui.toast.showToast
import com.google.android.material.snackbar.Snackbar
import com.plitto.autoscroll.autoclicker.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScriptListActivity: AppCompatActivity() {
    private lateinit var binding: ActivityScriptListBinding
    private lateinit var scriptViewModel: ScriptViewModel

    /**
     * Built with an empty list at construction time, yet its callbacks use binding and
     * scriptViewModel, which are assigned only in onCreate; rows exist only after scriptsLive has
     * delivered data, and that happens after onCreate.
     */
    private val configurationAdapter = ConfigListAdapter(ArrayList(), object : ScriptItemListener {
        override fun onScriptSelected(name: String) {
            if (GestureAccessibilityService.isStarted) scriptViewModel.selectScript(name)
            else {
                // Prompt user to turn on service
                Snackbar.make(
                    binding.rootLayout,
                    getString(R.string.please_turn_on_service),
                    Snackbar.LENGTH_LONG
                ).setAction(getText(R.string.turn_on)) {
                    // The turn-on action only closes this screen; it does not start the service
                    // itself.
                    finish()
                }.setActionTextColor(ContextCompat.getColor(this@ScriptListActivity, R.color.orange))
                    .show()
            }
        }

        override fun onDeleteClicked(name: String) {
            // Deletion runs in a coroutine on the main dispatcher that is not tied to this
            // activity's lifecycle, so it keeps going if the screen closes; any resulting list
            // change arrives through scriptsLive.
            GlobalScope.launch(Dispatchers.Main) {
                scriptViewModel.deleteScript(name)
            }
        }
    })

    private fun observeViewModel() {
        scriptViewModel.scriptsLive.observe(this, object : Observer<List<ScriptGesture>> {
            override fun onChanged(scripts: List<ScriptGesture>) {
                configurationAdapter.replaceScripts(scripts)
            }
        })

        scriptViewModel.noActionLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                // Only true shows a toast; false and null are ignored. LiveData hands its latest
                // value to a new observer, so a value that is still true shows the toast again
                // each time this screen is opened.
                if (value == true) this@ScriptListActivity.showToast(getText(R.string.no_action))
            }
        })
        scriptViewModel.scriptLimitLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (value == true) {
                    this@ScriptListActivity.showToast(getText(R.string.error_upgrade_to_vip_to_save_more))
                }
            }
        })
        scriptViewModel.scriptLoadBlockedLive.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (value == true) {
                    this@ScriptListActivity.showToast(getText(R.string.error_load_script_when_running))
                }
            }
        })
    }

    private fun removeObservers() {
        scriptViewModel.scriptsLive.removeObservers(this)
        scriptViewModel.noActionLive.removeObservers(this)
        scriptViewModel.scriptLimitLive.removeObservers(this)
        scriptViewModel.scriptLoadBlockedLive.removeObservers(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScriptListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model comes from getInstance rather than a ViewModelProvider, so its lifetime
        // is not bound to this activity.
        scriptViewModel = ScriptViewModel.getInstance(this)

        setSupportActionBar(binding.actionBar.toolbar)
        binding.actionBar.toolbar.title = getString(R.string.script_list_title)
        binding.actionBar.toolbar.setNavigationOnClickListener { finish() }

        val manager = LinearLayoutManager(this)
        binding.rvScripts.layoutManager = manager
        binding.rvScripts.setHasFixedSize(true)
        binding.rvScripts.itemAnimator = DefaultItemAnimator()
        binding.rvScripts.adapter = configurationAdapter
        observeViewModel()

        // launchWhenStarted suspends the block until the activity reaches STARTED, so loading
        // begins after observeViewModel has attached the observers.
        lifecycleScope.launchWhenStarted {
            scriptViewModel.loadScripts()
        }

        binding.btnSaveAction.setOnClickListener {
            // The name of the script currently held in scriptGestureLive is used as the dialog's
            // starting name, so that value must already be set when the button is pressed.
            val scriptName = scriptViewModel.scriptGestureLive.value!!.name
            ConfigurationNameDialog(scriptName, this).create().show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches from this activity all four observers that observeViewModel registered.
        removeObservers()
    }
}
