/*
 * Lets Moshi read and write android PointF values by mapping them to and from PointFJson, copying
 * x and y unchanged.
 */
package com.example.autoclicker.data.repo.json.adapter

import android.graphics.PointF
import com.example.autoclicker.data.repo.json.model.PointFJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PointFAdapter {
    @ToJson
    fun toJson(pointF: PointF): PointFJson = PointFJson(pointF.x, pointF.y)

    @FromJson
    fun fromJson(pointFJson: PointFJson): PointF = PointF(pointFJson.x, pointFJson.y)
}
