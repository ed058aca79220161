/*
 * Opens a page in a WebView. getIntent stores the address under the VIDEO_URI extra key, and
 * onCreate reads it back and loads it with JavaScript enabled.
 */
package it.mediaset.radio105.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import it.mediaset.radio105.databinding.ActivityWebviewBinding

/**
 * Extra key shared by getIntent and onCreate, so both must use the same value for the address to
 * reach the WebView.
 */
val VIDEO_URI = "video_url"

/**
 * Shows the page at VIDEO_URI full-screen in a WebView.
 */
class WebviewVideoActivity : AppCompatActivity() {
    companion object {
        fun getIntent(context: Context, url: String?): Intent =
            Intent(context, WebviewVideoActivity::class.java).putExtra(VIDEO_URI, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webview.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webview.webViewClient = WebViewClient()
        // A missing extra falls back to an empty string rather than null.
        binding.webview.loadUrl(intent.getStringExtra(VIDEO_URI) ?: "")
    }
}
