package com.example.autoclicker.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** A view shown in a window of its own over other apps; its lifecycle is resumed while shown. */
abstract class BaseOverlayView(val context: Context) : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    protected val windowManager = context.getSystemService(WindowManager::class.java)!!
    private var stopCallback: (() -> Unit)? = null
    var rootView: ViewGroup? = null
        private set

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    abstract fun createView(layoutInflater: LayoutInflater): ViewGroup

    open fun show(params: WindowManager.LayoutParams) {
        rootView = createView(LayoutInflater.from(context)).also { windowManager.addView(it, params) }
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun setStopCallback(callback: () -> Unit) {
        stopCallback = callback
    }

    open fun onStop() = hide()

    open fun onOrientationChanged(orientation: Int) {}

    /** Removes the window once and then tells the stop callback. */
    fun hide() {
        val view = rootView ?: return
        rootView = null
        windowManager.removeView(view)
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        stopCallback?.invoke()
    }
}
