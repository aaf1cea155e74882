/*
 * Defines the chainable configuration contract for a RatingDialog, plus a single-method Condition
 * that can be written as a lambda.
 */
package com.example.pushrating

interface RatingBuilder {
    fun setDuration(duration: Int): RatingBuilder
    fun setCounting(counting: Boolean): RatingBuilder
    fun build(): RatingDialog
    fun setThreshold(threshold: Long): RatingBuilder

    fun interface Condition {
        fun isMet(): Boolean
    }
}
