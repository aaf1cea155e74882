/*
 * Mirrors the current script as overlay markers. It observes the shared ScriptViewModel forever,
 * rebuilds one ActionOverlay per action each time the script LiveData emits, and shows or hides
 * the markers with the visibility flag. During a run the view model calls perform by index. The
 * performGesture extension turns a dispatched accessibility gesture into a suspend call. dismiss
 * must be called to remove the observers and markers, because observeForever never stops on its
 * own.
 */
package com.example.autoclicker.gesture.overlay

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.graphics.PixelFormat
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.example.autoclicker.data.model.ScriptGesture
import com.example.autoclicker.data.model.SwipeGesture
import com.example.autoclicker.data.model.TapGesture
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.ui.toast.dpToPx
import com.example.autoclicker.ui.toast.overlayWindowType
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Shows the markers of the current script, one ActionOverlay per action, and performs them in a run. */
class ScriptView(private val service: GestureAccessibilityService) {
    private val viewModel = ScriptViewModel.getInstance(service)
    private val overlays = ArrayList<ActionOverlay>()
    /**
     * The view model invokes this after the last repeat of a run, once the state is back to IDLE.
     */
    var runFinished: (() -> Unit)? = null
        private set
    /**
     * One params object is shared by every overlay, so a change to it reaches each marker built
     * after that.
     */
    private val params = WindowManager.LayoutParams().apply {
        type = overlayWindowType
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        format = PixelFormat.TRANSLUCENT
        width = dpToPx(service, gestureSize).toInt()
        height = width
    }
    private val scriptObserver = Observer<ScriptGesture> { showActions(it) }
    private val markersVisibleObserver = Observer<Boolean> { visible -> overlays.forEach { it.setViewsVisible(visible) } }

    init {
        // Registering here lets the view model's run loop reach perform. A ScriptView built later
        // replaces this one.
        viewModel.scriptView = this
        // observeForever delivers the current value at once, so markers for the present script
        // appear as soon as this is built.
        viewModel.scriptGestureLive.observeForever(scriptObserver)
        viewModel.markersVisibleLive.observeForever(markersVisibleObserver)
    }

    private fun showActions(script: ScriptGesture) {
        overlays.forEach { it.dismiss() }
        overlays.clear()
        script.actionsView.forEach {
            // Any action that is not a TapGesture is cast to SwipeGesture, so any other subtype
            // throws ClassCastException.
            overlays.add(if (it is TapGesture) TapActionView(it, service, params) else SwipeActionView(it as SwipeGesture, service, params))
        }
        // Reapplies the current flag to the new markers, so hidden markers stay hidden after a
        // rebuild.
        markersVisibleObserver.onChanged(viewModel.markersVisibleLive.value!!)
    }

    fun setOnRunFinished(callback: () -> Unit) {
        runFinished = callback
    }

    /**
     * The index comes from the view model's runIndex. An index past the overlays throws
     * IndexOutOfBoundsException.
     */
    suspend fun perform(index: Int) = overlays[index].execute()

    fun onConfigurationChanged(orientation: Int) = overlays.forEach { it.onOrientationChanged(orientation) }

    fun dismiss() {
        viewModel.scriptGestureLive.removeObserver(scriptObserver)
        viewModel.markersVisibleLive.removeObserver(markersVisibleObserver)
        overlays.forEach { it.dismiss() }
        overlays.clear()
        // The reference is cleared only if it still points here, so dismissing an old view leaves
        // a newer one registered.
        if (viewModel.scriptView == this) viewModel.scriptView = null
    }

    companion object {
        /** Marker size in dp. */
        const val gestureSize = 48f
    }
}

/** Performs one stroke of [duration] ms along [path] and waits until the system has done it. */
suspend fun GestureAccessibilityService.performGesture(path: Path, duration: Long) =
    suspendCancellableCoroutine<Unit> { continuation ->
        val gesture = GestureDescription.Builder()
            .addStroke(GestureDescription.StrokeDescription(path, 0, duration)).build()
        // Completion and cancellation both resume, so a run moves on either way. isActive stops a
        // resume of a coroutine that has already been cancelled.
        val callback = object : AccessibilityService.GestureResultCallback() {
            override fun onCompleted(gestureDescription: GestureDescription?) {
                if (continuation.isActive) continuation.resume(Unit)
            }

            override fun onCancelled(gestureDescription: GestureDescription?) {
                if (continuation.isActive) continuation.resume(Unit)
            }
        }
        // dispatchGesture returns false when the gesture is refused, and then no callback comes,
        // so the coroutine resumes here.
        if (!dispatchGesture(gesture, callback, null)) continuation.resume(Unit)
    }
