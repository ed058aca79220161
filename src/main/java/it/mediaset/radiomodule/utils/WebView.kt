/*
 * Renders an HTML fragment in a WebView with the given text and background colors, and hands link
 * taps to external apps. initWebView configures the view and installs a client that re-lays out
 * the container once the page finishes loading. It then loads the page built by buildWebData.
 */
package it.mediaset.radiomodule.utils

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

fun initWebView(
    webview: WebView,
    container: View,
    htmlTextToWrap: String,
    textColor: String,
    backgroundColor: String
) {
    webview.settings.javaScriptEnabled = true
    webview.settings.domStorageEnabled = true
    // hide horizontal and vertical scrollBars
    webview.isHorizontalScrollBarEnabled = false
    webview.isVerticalScrollBarEnabled = false

    webview.webViewClient = object : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // resize the container after the page was loaded
            container.requestLayout()
        }

        // Returning true stops the WebView from navigating on its own; when no activity can handle
        // the URL, false lets the WebView load it in place.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
            if (intent.resolveActivity(webview.context.packageManager) != null) {
                // if there is an app to open this url, hand it over to that app
                webview.context.startActivity(intent)
                return true
            }
            return false
        }
    }
    // The base URL is the origin that relative links and resources in the fragment resolve
    // against.
    webview.loadDataWithBaseURL(
        "https://instagram.com",
        buildWebData(
            htmlTextToWrap,
            textColor = textColor,
            backgroundColor = backgroundColor
        ),
        "text/html",
        "UTF-8",
        null
    )
}

private fun buildWebData(text: String, textColor: String, backgroundColor: String): String {
    // The colors go into a universal CSS rule, so every element uses them; for example, textColor
    // "#fff" becomes "color: #fff;".
    return "<!DOCTYPE html><head> <meta http-equiv=\"Content-Type\" " +
            "content=\"text/html; charset=utf-8\"> <html><head><style type=\"text/css\"> * {" +
            "color: $textColor;" +
            "background-color: $backgroundColor;" +
            "}</style><meta http-equiv=\"content-type\" content=\"text/html;\"><title></title></head>" +
            "<body>" +
            text +
            "</body></html>"
}
