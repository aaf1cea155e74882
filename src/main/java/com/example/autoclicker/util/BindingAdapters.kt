@file:JvmName("BindingAdapters")

package com.example.autoclicker.util

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Loads image by resource ID with Glide.
 * @param resId is the drawable resource ID.
 */
@JvmName("setImageRes")
fun loadImage(view: AppCompatImageView, resId: Int) {
    // Loads through the view's own context, so Glide can tie the request to the screen that hosts
    // the view.
    Glide.with(view.context).load(resId).into(view)
}

@JvmName("setImageResource")
fun AppCompatImageView.imageResource(resId: Int) {
    setImageResource(resId)
}
