/*
 * Returns a Rect's width and height as a Point, e.g. (1080, 2400).
 */
package com.example.autoclicker.ui.toast

import android.graphics.Point
import android.graphics.Rect

val Rect.size: Point
    get() = Point(width(), height())
