/*
 * Stateless helpers for overlay windows and screen geometry. They cover the overlay window type
 * for each API level, dp-to-pixel conversion, the screen centre, the real display size, checks for
 * the accessibility and overlay permissions, and a styled toast. Each reads the context's
 * resources, system services or secure settings at call time.
 */
package com.example.autoclicker.ui.toast

import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.plitto.autoscroll.autoclicker.R

/**
 * On API 26 and later overlays must use TYPE_APPLICATION_OVERLAY; older versions use
 * TYPE_SYSTEM_ALERT.
 */
val overlayWindowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
}else {
    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
}

fun Context.dp2px(dp: Float): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 100dp at density 2.625 gives 262.5
    // + 0.5, which becomes 263.
    return (dp * resources.displayMetrics.density + .5f).toInt()
}

/**
 * Unlike dp2px, this returns the unrounded float.
 */
fun dpToPx(context: Context, dp: Float) = dp * context.resources.displayMetrics.density

/**
 * Example: on a 1080 x 2400 pixel display the point is (540, 1200).
 */
fun Context.getCenterPointOfScreen() = PointF(resources.displayMetrics.widthPixels / 2f,
    resources.displayMetrics.heightPixels / 2f)

@Suppress("DEPRECATION")
fun Context.getDeviceRealSize(): Point {
    val wm = getSystemService(WindowManager::class.java)!!
    Log.d("AppUtil", "getDeviceRealSize: ${wm.displaySize}")
    return wm.displaySize
}

/** Kích thước thực của màn hình */
val WindowManager.displaySize: Point
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30 and later the size comes from the current window's bounds; before that it
        // comes from the display's real size.
        currentWindowMetrics.bounds.size
    } else {
        Point().also { defaultDisplay.getRealSize(it) }
    }

@JvmName("displaySizeOf")
fun getDisplaySize(windowManager: WindowManager) = windowManager.displaySize

fun Context.isAccessibilityPermissionValid(accessibilityService: Class<*>): Boolean {
    val expectedComponentName = ComponentName(this, accessibilityService)
    // The setting is null when no service is enabled, and the function then returns false.
    val enabledServicesSetting = Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
    ) ?: return false
    // The setting lists flattened component names separated by colons. Each is parsed and compared
    // with this app's service, and entries that fail to parse are skipped.
    val colonSplitter = TextUtils.SimpleStringSplitter(':')
    colonSplitter.setString(enabledServicesSetting)
    while (colonSplitter.hasNext()) {
        val componentNameString = colonSplitter.next()
        val enabledService = ComponentName.unflattenFromString(componentNameString)
        if (enabledService != null && enabledService == expectedComponentName) return true
    }
    return false
}
fun Context.isOverlayPermissionValid() =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)
fun Context.showToast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    val toast = Toast.makeText(this, message, duration)

    // Styling is applied only below API 30; on newer versions the toast shows in its default look.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        toast.view?.setBackgroundResource(R.drawable.bg_rounded_rect)

        val textView: TextView? = toast.view?.findViewById(android.R.id.message)
        textView?.setTextColor(Color.WHITE)

        // Tạo LayoutParams cho TextView
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // These margins are raw pixels, not dp.
        layoutParams.setMargins(30, 10, 30, 10) // Thiết lập margin (left, top, right, bottom)
        textView?.layoutParams = layoutParams
    }
    toast.show()
}
