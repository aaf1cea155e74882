package com.example.autoclicker.ui.toast

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.LayoutRes

/**
 * Inflate layout tiêu đề, cập nhật TextView có id là `title` và đặt nó làm tiêu đề
 * của một [androidx.appcompat.app.AlertDialog.Builder]
 */
fun androidx.appcompat.app.AlertDialog.Builder.setCustomTitle(@LayoutRes layoutResId: Int, text: Int): androidx.appcompat.app.AlertDialog.Builder {
    // The builder's context carries the dialog theme, so the inflated title is styled like the
    // dialog.
    val themedContext = context
    val layoutInflater = themedContext.getSystemService(LayoutInflater::class.java)!!
    val view = layoutInflater.inflate(layoutResId, null)
    // The layout must hold a TextView with id android.R.id.title, or findViewById returns null and
    // setText throws.
    view.findViewById<TextView>(android.R.id.title).setText(text)
    return setCustomTitle(view)
}

fun AlertDialog.Builder.setCustomTitleString(layout: Int, title: String): AlertDialog.Builder {
    val layoutInflater = context.getSystemService(LayoutInflater::class.java)!!
    val view = layoutInflater.inflate(layout, null)
    view.findViewById<TextView>(android.R.id.title).text = title
    return setCustomTitle(view)
}
