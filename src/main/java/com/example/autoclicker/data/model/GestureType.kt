/*
 * Two kinds of recorded action: a single tap or a swipe.
 */
package com.example.autoclicker.data.model

enum class GestureType { TAP, SWIPE }
