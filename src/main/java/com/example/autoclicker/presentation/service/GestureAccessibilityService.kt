/*
 * Runs an accessibility service that hosts a floating menu overlay and a script controller, driven
 * by intent actions that arrive through onStartCommand. "service_start" shows the menu in the
 * top-end corner and tells the shared ScriptViewModel that the service is on. "service_stop" stops
 * the overlay and dismisses the controller, and "service_reset" stops and disables the service and
 * then ends the process. Connection and start state live in companion flags that other code reads
 * through isConnected and isStarted. A screen-off receiver pauses a running script, and
 * configuration changes pass the new orientation to the controller and overlay only once the
 * display size agrees with it.
 */
package com.example.autoclicker.presentation.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.OrientationEventListener
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.example.autoclicker.presentation.activity.MainActivity
import com.example.autoclicker.ui.base.BaseOverlayView
import com.example.autoclicker.overlay.MenuOverlay
import com.example.autoclicker.gesture.overlay.ScriptView
import com.example.autoclicker.gesture.overlay.ScriptViewModel
import com.example.autoclicker.ui.toast.displaySize
import com.example.autoclicker.ui.toast.overlayWindowType

class GestureAccessibilityService : AccessibilityService() {
    /**
     * Created in startOverlay, and the reference is kept after stop; the next start replaces it
     * with a new MenuOverlay.
     */
    private var overlay: BaseOverlayView? = null
    /**
     * Non-null only between startOverlay and stop, which dismisses it and clears the reference.
     */
    private var controller: ScriptView? = null

    /**
     * The orientation last acted on. It is not updated when onConfigurationChanged returns early,
     * so a later callback still sees the change as pending.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(Intent.ACTION_SCREEN_OFF)) {
                // The view model is looked up on each broadcast, so the receiver keeps no
                // reference of its own.
                ScriptViewModel.getInstance(this@GestureAccessibilityService).pauseIfRunning()
            }
        }
    }

    private var orientationListener: OrientationEventListener? = null

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {

    }

    override fun onInterrupt() {

    }

    /**
     * Builds a new params object on every read, so each caller can set its own size and gravity.
     * The window takes no key focus, lets touches outside the overlay reach the apps below, and
     * may extend past the screen edges.
     */
    private val overlayLayoutParams: WindowManager.LayoutParams
        get() {
            val params = WindowManager.LayoutParams()
            params.type = overlayWindowType
            params.flags = (
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
            params.format = PixelFormat.TRANSLUCENT
            return params
        }

    /**
     * Replaces the service info at runtime with window-state events, generic feedback and access
     * to interactive windows. If MainActivity reports itself active, it is brought back, and the
     * new-task flag is needed because the start comes from a service context.
     */
    override fun onServiceConnected() {
        super.onServiceConnected()
        Log.d(TAG, "onServiceConnected: ")
        connected = true
        val info = AccessibilityServiceInfo().apply {
            eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
            flags = AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS
        }
        serviceInfo = info

        if (MainActivity.isActive()) {
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Sets both companion flags and shows the menu anchored top-end. The menu gets stop as its
     * callback, so its own stop control ends the session the same way a "service_stop" intent
     * does.
     */
    private fun startOverlay() {
        connected = true
        started = true
        val params = overlayLayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.TOP or Gravity.END
        overlay = MenuOverlay(this)
        overlay?.setStopCallback(::stop)
        overlay?.show(params)

        ScriptViewModel.getInstance(baseContext).apply {
            isServiceOn = true
            onServiceStarted()
        }

        // Created after the view model has been told that the service started.
        controller = ScriptView(this)
        controller?.setOnRunFinished {
        }
    }

    /**
     * The steps run in order: stop the service, turn the accessibility service off, then end the
     * process with status 0.
     */
    private fun exitProcess() {
        try {
            stopSelf()
            disableSelf()
            kotlin.system.exitProcess(0)
        } catch (ignored: RuntimeException) {
        }
    }

    private fun stop() {
        started = false
        overlay?.onStop()
        controller?.dismiss()
        controller = null
    }

    /**
     * Null intents and unknown actions do nothing here and fall through to the default handling.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "service_start" -> startOverlay()
            "service_stop" -> stop()
            "service_reset" -> exitProcess()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Example: after rotating to landscape, the display may still report 1080x2340 (y > x). The
     * method then returns early without saving the orientation, so a following callback that
     * reports 2340x1080 still sees a change and forwards it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged: $newConfig")
        Log.i(TAG, "orientation: ${newConfig.orientation}")
        // Non-null assertion: the window service is expected in any service context.
        val wm = getSystemService(WindowManager::class.java)!!
        Log.i(TAG, "size: ${wm.displaySize}")

        val size = wm.displaySize
        if (orientation != newConfig.orientation) {
            // Skip the change while the reported display size does not match the new orientation yet
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (size.y > size.x) return

                controller?.onConfigurationChanged(newConfig.orientation)
                overlay?.onOrientationChanged(newConfig.orientation)
            } else {
                if (size.y < size.x) return

                controller?.onConfigurationChanged(newConfig.orientation)
                overlay?.onOrientationChanged(newConfig.orientation)
            }
        }

        orientation = newConfig.orientation
    }

    override fun onCreate() {
        super.onCreate()
        IntentFilter().addAction(Intent.ACTION_CONFIGURATION_CHANGED)

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Screen-off is delivered only to runtime-registered receivers, so the registration
        // happens here rather than in a manifest.
        registerReceiver(screenOffReceiver, filter)
    }

    /**
     * Clears both flags before tearing down. Unregistering a receiver that is not registered
     * throws, so that failure is only logged and the rest of the teardown still runs.
     */
    override fun onDestroy() {
        connected = false
        started = false

        try {
            unregisterReceiver(screenOffReceiver)
        } catch (e: Exception) {
            Log.e(TAG, "Can not unregister broadcast receiver: ", e)
        }

        orientationListener?.disable()

        stop()

        super.onDestroy()
    }

    /**
     * The flags are static, so any code in the process can query the service state without a
     * service instance.
     */
    companion object {
        private val TAG = GestureAccessibilityService::class.java.simpleName
        private var connected = false
        private var started = false

        val isStarted: Boolean
            get() = started

        val isConnected: Boolean
            get() = connected

    }
}
