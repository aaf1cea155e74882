/*
 * A single mutable screen point that Moshi serializes through TouchDestinationJsonAdapter.
 */
package com.example.autoclicker.data.model

import android.graphics.PointF
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TouchDestination(
    var pointF: PointF
)
