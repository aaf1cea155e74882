/*
 * Shows a tutorial screen: a toolbar with a title and back navigation over a WebView. The WebView
 * has JavaScript enabled and loads inline HTML whose iframe embeds a video filling the whole view.
 * The back key walks the WebView's history before closing the activity.
 */
package com.example.autoclicker.presentation.activity

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.example.autoclicker.binding.ActivityTutorialBinding
import com.plitto.autoscroll.autoclicker.R

class TutorialActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.actionBar.toolbar)
        binding.actionBar.toolbar.apply {
            title = getString(R.string.settings_tutorial_guide_header)
        }
        binding.actionBar.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.wvTutorial.settings.apply {
            // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
            // links to another app.
            binding.wvTutorial.webViewClient = WebViewClient();
            javaScriptEnabled = true
        }
        val data = "<iframe src  =\"https://www.youtube.com/embed/r1FYXLAFd3o\" title=\"YouTube video player\" frameborder=\"0\"\n" +
                "    allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"\n" +
                "    style=\"position:absolute;top:0;left:0;width:100%;height:100%;\"\n" +
                "    allowfullscreen></iframe>\n";
        // loadData renders the HTML string directly, so no page request is made for the wrapper
        // itself.
        binding.wvTutorial.loadData(data, "text/html", "UTF-8");
    }

    /**
     * The back key steps back through pages opened inside the WebView, and only closes the screen
     * once there is no history left.
     */
    override fun onBackPressed() {
        if (binding.wvTutorial.canGoBack()){
            binding.wvTutorial.goBack()
        }else{
            super.onBackPressed()
        }
    }
}
