/*
 * Small app-wide helpers: a first-launch flag kept in private shared preferences, a readiness
 * check that combines the overlay and accessibility permission checks and optionally the live
 * service connection, and a link to the app's store listing.
 */
package com.example.autoclicker.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.example.autoclicker.presentation.service.GestureAccessibilityService
import com.example.autoclicker.ui.toast.isAccessibilityPermissionValid
import com.example.autoclicker.ui.toast.isOverlayPermissionValid

object AppUtil {

    /**
     * Defaults to true, so it reports a first open until markFirstTimeOpenDone writes false under
     * the same file and key.
     */
    fun isFirstTimeOpen(context: Context): Boolean {
        return context.getSharedPreferences("first_time_open", Context.MODE_PRIVATE)
            .getBoolean("first_time_open", true)
    }

    fun isAppReady(context: Context, checkService: Boolean): Boolean {
        Log.d("AppUtil", "overlay: ${context.isOverlayPermissionValid()}")
        Log.d("AppUtil", "Accessibility service: ${context.isAccessibilityPermissionValid(GestureAccessibilityService::class.java)}")
        Log.d("AppUtil", "Service on: ${GestureAccessibilityService.isConnected}")
        // Both permission checks must pass; with checkService true the service must also be
        // connected, e.g. both granted but isConnected false gives false.
        val firstCheck =
            context.isOverlayPermissionValid() && context.isAccessibilityPermissionValid(
                GestureAccessibilityService::class.java
            )
        return if (checkService) firstCheck && GestureAccessibilityService.isConnected else firstCheck
    }

    fun rateApp(context: Context) {
        val uri: Uri = Uri.parse("market://details?id=${context.packageName}")
        val goToMarketIntent = Intent(Intent.ACTION_VIEW, uri)
        // These flags open the store page as a separate document task and keep it out of the
        // history stack.
        goToMarketIntent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarketIntent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=${context.packageName}")
                )
            )
        }
    }

    fun markFirstTimeOpenDone(context: Context) {
        context.getSharedPreferences("first_time_open", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("first_time_open", false)
            .apply()
    }

}
