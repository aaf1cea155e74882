/*
 * Shows a floating menu overlay whose buttons drive a shared ScriptViewModel and whose look
 * follows that view model's LiveData. Clicks arrive through onMenuItemSelected and are routed by
 * button id either to view-model calls (run, add tap or swipe, clear, toggle menu or markers,
 * save) or to onStop, which stops the service and hides the overlay. Three observers set up in
 * init repaint the menu. Script state switches the play icon and enables or disables the editing
 * buttons, marker visibility swaps the eye icon, and expansion shows or hides the option buttons.
 * The save button appears only when the remote config flag "enable_save_script" is true.
 */
package com.example.autoclicker.overlay

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.example.autoclicker.ui.base.BaseMenuOverlay
import com.example.autoclicker.dialog.SaveConfigurationDialog
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.ui.toast.dp2px
import com.example.autoclicker.ui.toast.getCenterPointOfScreen
import com.example.autoclicker.util.ScriptState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.plitto.autoscroll.autoclicker.R

/** Hiển thị một menu liên quan đến các thao tác cụ thể */
class MenuOverlay(context: Context): BaseMenuOverlay(context){
    private val drawablePlayPause = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_play_pause)!!
    private val drawablePausePlay = AnimatedVectorDrawableCompat.create(context, R.drawable.anim_pause_play)!!
    /**
     * Clicks do not repaint the menu themselves; their effects come back through this view model's
     * LiveData observers.
     */
    private val scriptViewModel: ScriptViewModel = ScriptViewModel.getInstance(context)
    /**
     * The handler is tied to the main looper, so the delayed layout update always runs on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // These observers use the overlay as LifecycleOwner, so LiveData calls them only while the
        // overlay is active. On becoming active they get the latest value, so the icons match the
        // current state when the menu first shows.
        scriptViewModel.scriptStateLive.observe(this, Observer<ScriptState> {
            when(it){
                // PAUSE, STOP and IDLE all show the play icon and re-enable editing, while RUN
                // disables click, swipe, remove and stop until the script leaves that state; any
                // other state changes nothing.
                ScriptState.PAUSE, ScriptState.STOP, ScriptState.IDLE -> showPlayState()
                ScriptState.RUN -> showPauseState()
                else -> {}
            }
        })
        scriptViewModel.markersVisibleLive.observe(this, Observer<Boolean> {
            if (it){
                // rootView is null until the view is created, and the safe calls then skip the
                // icon update.
                rootView?.findViewById<ImageButton>(R.id.btn_visibility)?.setImageResource(R.drawable.ic_visibility)
            }else {
                rootView?.findViewById<ImageButton>(R.id.btn_visibility)?.setImageResource(R.drawable.ic_visibility_off)
            }
        })
        // Bound to the overlay lifecycle: a shown menu gets the kept state, a stopped one is let go.
        scriptViewModel.menuExpandedLive.observe(this, Observer<Boolean> {
            if (it){
                showButtons()
            }else {
                hideButtons()
            }
        })
    }
    /** Cập nhật trạng thái của các nút tuỳ chọn khi menu thu gọn */
    private fun hideButtons(){
        // Collapsing hides the save button too, whatever the remote flag says, and turns the arrow
        // to point down.
        setButtonVisibility(R.id.btn_stop, false)
        setButtonVisibility(R.id.btn_remove, false)
        setButtonVisibility(R.id.btn_click, false)
        setButtonVisibility(R.id.btn_swipe, false)
        setButtonVisibility(R.id.btn_visibility, false)
        setButtonVisibility(R.id.btn_save, false)
        rootView?.findViewById<ImageButton>(R.id.btn_collapse)?. setImageResource(R.drawable.ic_arrow_bottom)
    }
    /** Cập nhật trạng thái của các nút tuỳ chọn khi menu mở rộng */
    private fun showButtons(){
        setButtonVisibility(R.id.btn_stop, true)
        setButtonVisibility(R.id.btn_remove, true)
        setButtonVisibility(R.id.btn_click, true)
        setButtonVisibility(R.id.btn_swipe, true)
        setButtonVisibility(R.id.btn_visibility, true)
        // When the remote flag is false, save stays hidden even in the expanded menu.
        setButtonVisibility(R.id.btn_save, remoteConfig.getBoolean("enable_save_script"))
        rootView?.findViewById<ImageButton>(R.id.btn_collapse)?. setImageResource(R.drawable.ic_arrow_top)
        /** Cập nhật lại layout sau khi các nút được hiển thị */
        handler.postDelayed({
            updateLayout()
        }, 200)
    }
    private fun showPlayState(){
        rootView?.findViewById<ImageButton>(R.id.btn_play)?.setImageResource(R.drawable.ic_play)
        // The third argument is passed only when enabling; disabling uses the two-argument form.
        setButtonEnabled(R.id.btn_click, true, true)
        setButtonEnabled(R.id.btn_swipe, true, true)
        setButtonEnabled(R.id.btn_remove, true, true)
        setButtonEnabled(R.id.btn_stop, true, true)
    }
    private fun showPauseState(){
        rootView?.findViewById<ImageButton>(R.id.btn_play)?.setImageResource(R.drawable.ic_pause_2)
        setButtonEnabled(R.id.btn_click, false)
        setButtonEnabled(R.id.btn_swipe, false)
        setButtonEnabled(R.id.btn_remove, false)
        setButtonEnabled(R.id.btn_stop, false)
    }
    /**
     * This only forwards, so all routing by button id stays in onMenuItemClicked.
     */
    override fun onMenuItemSelected(itemId: Int) {
        onMenuItemClicked(itemId)
    }
    protected fun onMenuItemClicked(itemId: Int) {
        Log.d("ActionMenu", "onMenuItemClicked: $itemId")
        when(itemId){
            R.id.btn_play -> scriptViewModel.execute()
            // The tap is placed at the screen centre in pixels, passed with the current
            // orientation value.
            R.id.btn_click -> scriptViewModel.addTapAction(
                context.getCenterPointOfScreen(),
                context.resources.configuration.orientation
            )
            // The swipe is horizontal from (100dp, 200dp) to (250dp, 200dp). At density 2.0, dp2px
            // turns this into (200, 400) to (500, 400) pixels.
            R.id.btn_swipe -> scriptViewModel.addSwipeAction(
                PointF(context.dp2px(100f).toFloat(), context.dp2px(200f).toFloat()),
                PointF(context.dp2px(250f).toFloat(), context.dp2px(200f).toFloat()),
                context.resources.configuration.orientation
            )
            // Only the view-model flag flips here; the buttons change through the menuExpandedLive
            // observer.
            R.id.btn_collapse -> scriptViewModel.toggleMenu()
            R.id.btn_remove -> scriptViewModel.clearActions()
            R.id.btn_visibility -> scriptViewModel.toggleMarkersVisible()
            R.id.btn_stop -> onStop()
            R.id.btn_save -> {
                // scriptGestureLive must hold a script before save is pressed; its name is passed
                // to the dialog.
                val script = scriptViewModel.scriptGestureLive.value!!
                SaveConfigurationDialog(script.name, context).create().show()
            }
        }
    }
    /**
     * The service is stopped through the view model before the overlay is hidden.
     */
    override fun onStop(){
        Log.d("ActionMenu", "onStop: ")
        scriptViewModel.stopService()
        hide()
    }

    override fun createView(layoutInflater: LayoutInflater): ViewGroup {
        // Inflating with a null parent ignores the root's layout attributes. Save visibility is
        // set here so the view matches the remote flag before any expansion.
        return (layoutInflater.inflate(R.layout.overlay_menu, null) as ViewGroup).also {
            val btnSaveScript = it.findViewById<ImageView>(R.id.btn_save)
            btnSaveScript.visibility =
                if (remoteConfig.getBoolean("enable_save_script")) View.VISIBLE else View.GONE
        }
    }
}
