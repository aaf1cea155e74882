package com.example.pushrating.data.store

import android.content.Context
import com.example.pushrating.data.SettingRepo

class PushRating private constructor(context: Context) {
    private val settingRepo = SettingRepo(context)

    /**
     * false once the user has gone to rate: the push dialog then no longer asks.
     */
    fun userWantsRating(wants: Boolean) {
        settingRepo.enableShow = wants
    }

    companion object {
        fun getInstance(context: Context) = PushRating(context)
    }
}
