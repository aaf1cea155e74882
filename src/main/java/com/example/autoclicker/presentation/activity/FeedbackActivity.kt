/*
 * Collects a free-text comment and game info and sends them as a Firebase Analytics event.
 * onCreate sets up the toolbar, a tap-to-hide-keyboard layout and the submit button; submitting
 * logs both fields and closes the screen.
 */
package com.example.autoclicker.presentation.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.autoclicker.binding.ActivityFeedbackBinding
import com.example.autoclicker.util.hideKeyboard
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.plitto.autoscroll.autoclicker.R

class FeedbackActivity: AppCompatActivity() {
    private lateinit var binding: ActivityFeedbackBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        firebaseAnalytics = Firebase.analytics
        // Hide keyboard when clicked
        binding.layout.setOnClickListener { hideKeyboard() }
        // Toolbar
        setSupportActionBar(binding.actionBar.toolbar)
        binding.actionBar.toolbar.title = getString(R.string.setting_feed_back_title)
        binding.actionBar.toolbar.setNavigationOnClickListener { finish() }

       // Both fields are sent as typed, even when empty, and the screen closes right after the
       // event is queued, without waiting for it to be delivered.
       binding.btnSubmit.setOnClickListener {
           firebaseAnalytics.logEvent("send_feed_back") {
               param("game_info", binding.etGameInfo.text.toString())
               param("comment", binding.etComment.text.toString())
           }
           finish()
       }
    }
}
