/*
 * Collects settings for a RatingDialog through chained setters and passes them all to the dialog
 * constructor in build(). The defaults are: duration 1, counting off, no condition (the dialog
 * substitutes an always-true one) and minimum 4 stars.
 */
package com.example.pushrating

import android.content.Context
import android.text.format.DateUtils
import com.example.pushrating.RatingBuilder.Condition

class DefaultRatingBuilder(private val context: Context) : RatingBuilder {
    private var duration = 1
    private var countEnabled = false
    private var condition: Condition? = null
    private var minStar = 4
    /**
     * DAY_IN_MILLIS / 1000 = 86400, so the threshold is in seconds, matching the epoch-second
     * timestamps that RatingDialog compares.
     */
    private var threshold = DateUtils.DAY_IN_MILLIS / 1000

    override fun setDuration(duration: Int): RatingBuilder {
        this.duration = duration
        return this
    }

    override fun setCounting(countEnabled: Boolean): RatingBuilder {
        this.countEnabled = countEnabled
        return this
    }

    override fun build(): RatingDialog {
        return RatingDialog(context, duration, minStar, threshold, condition, countEnabled)
    }

    override fun setThreshold(threshold: Long): RatingBuilder {
        this.threshold = threshold
        return this
    }

    fun setMinStar(minStar: Int): RatingBuilder {
        this.minStar = minStar
        return this
    }
}
