/*
 * Acts as the WebViewClient for a consent page and as the JavaScript bridge object for that page,
 * so traffic runs both ways through one instance. Navigation goes through
 * shouldOverrideUrlLoading: consent: URLs go to handleCustomUrl, off-domain links go to
 * openExternalLink, and load errors go to onError. Page scripts call emit, largePopup or
 * smallPopup, and each call is posted to a Handler before handleEmit or a hook runs. Every script
 * sent to the page is prefixed with the bundled script resource. csIsReady is set by the "csready"
 * event and read by the dismiss and accept checks, while subclasses supply receivedConsent and may
 * override the empty hooks.
 */
package com.gartetro.iab.internal.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.storage.InternalCMPStorage;
import com.gartetro.iab.internal.utils.AssetReader;
import com.gartetro.iab.sdk.R;

/*
 * WebViewClient for the consent notice page; also receives the events
 * emitted by the page's JavaScript through the @JavascriptInterface methods.
 */
public abstract class CSWebViewDelegate extends WebViewClient {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the delegate.
     * JavascriptInterface methods are called on a WebView background thread, so posting here moves
     * event handling, csIsReady writes and evaluateJavascript calls onto that Looper.
     */
    private final Handler handler = new Handler();
    private final WebView webView;
    private final GartetroCMPConfig config;

    // loaded script code
    private final String script;

    // cache pre-configuration particular to this delegate
    private final String customStyle;

    private final String customConfig;

    /**
     * Stored preferences are read once, at construction. CR and LF characters become spaces so the
     * JSON can sit inline in the single script string passed to setPreference.
     */
    private final String preferencesJson;

    // status of the Consent Manager.
    private boolean csIsReady;

    public CSWebViewDelegate(Context ctx, WebView webView, GartetroCMPConfig config) {
        this.webView = webView;
        this.config = config;
        this.script =  new AssetReader(ctx).loadRawResource(R.raw.gartetro_javascript);
        this.customStyle = GartetroCMPInternal.getCustomStyle(config);
        this.customConfig = GartetroCMPInternal.getJsonConfig(config);
        this.preferencesJson = new InternalCMPStorage(ctx).getPreferencesJson().replaceAll("([\r\n])", " ");
    }

    /**
     * canClose is the exact negation of canAccept. For example, with accept-if-dismissed on and
     * csready received, canClose returns false and canAccept returns true; before csready,
     * canClose returns true.
     */
    public boolean canClose() {
        return !config.getAcceptIfDismissed() || !csIsReady;
    }

    /**
     * Returns false until the page has emitted csready, whatever the config says.
     */
    public boolean checkPreventDismissWhenLoaded() {
        if (!csIsReady) return false;
        return config.getPreventDismissWhenLoaded();
    }

    public boolean getPreventDismissWhenLoaded() {
        return config.getPreventDismissWhenLoaded();
    }

    public boolean canAccept() {
        return config.getAcceptIfDismissed() && csIsReady;
    }

    public void closeNotice() {
        executeScript("window.closeNotice();");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("GartetroIAB", "Page started: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("GartetroIAB", "Page finished: " + url);
        injectStyle();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleOverrideUrlLoading(view, url);
    }

    /**
     * A null URL, or one whose parse throws, returns false, which lets the WebView load it
     * normally. Only a URL with a consent: scheme or a non-matching host is intercepted.
     */
    protected boolean handleOverrideUrlLoading(WebView view, String url) {
        if (url == null) return false;
        Uri u;
        try {
            u = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }
        // consent: URLs are handled in-app and never loaded. Other hosts outside gartetro.com are
        // diverted, and only gartetro.com pages load in the WebView.
        if ("consent".equals(u.getScheme())) {
            handleCustomUrl(u);
            return true;
        } else if (!isGartetroHost(u.getHost())) {
            // links outside gartetro.com are handed to the external handler
            openExternalLink(u);
            return true;
        }
        return false;
    }

    /**
     * Matching ignores case and accepts the bare domain or any subdomain. A null host, as in a URL
     * with no authority, counts as external.
     */
    private static boolean isGartetroHost(String host) {
        if (host == null) return false;
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("gartetro.com") || h.endsWith(".gartetro.com");
    }

    /**
     * Only a consent URL whose host is "link" does anything: its url query parameter, which may be
     * null, goes to openLink. Any other consent URL was already consumed by returning true and is
     * dropped.
     */
    private void handleCustomUrl(Uri uri) {
        if ("link".equalsIgnoreCase(uri.getHost())) {
            openLink(uri.getQueryParameter("url"));
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.d("GartetroIAB", "SSL Error for url " + error.getUrl() + ": " + error.toString());
        handleError(error.getUrl());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d("GartetroIAB", "Received Error for url " + failingUrl + ": " + description);
        handleError(failingUrl);
    }

    protected void handleError(String url) {
        // Failures for any URL containing favicon.ico are logged but not passed to onError.
        if (!url.contains("favicon.ico")) {
            onError(url);
        }
    }

    private void handleEmit(String event, String param) {
        Log.d("GartetroIAB", "received event from JS: " + event);
        // Event names not listed here are ignored.
        switch(event) {
        case "csready":
            handleCsReady();
        break;

        case "onPreferenceExpressed":
            handlePreferenceExpressed(param);
        break;

        case "jsready":
           handleJsReady();
        break;
        }
    }

    private void handlePreferenceExpressed(String consent) {
        Log.d("GartetroIAB", "Preference expressed:\n"+consent);
        receivedConsent(consent);
    }

    private void handleJsReady() {
        Log.d("GartetroIAB", "JS ready");
        Log.d("GartetroIAB", "setting CS Configuration: " + customConfig);
        // When consent must be collected again, or an ACCEPT or REJECT task is pending,
        // setPreference is called without arguments so stored preferences are not applied.
        // Otherwise the stored JSON is passed. In both cases the configuration is set first, in
        // the same script.
        if (GartetroCMP.shouldGetConsentForInvalidateConsentBefore() || GartetroCMPInternal.getPendingTask("ACCEPT")
                || GartetroCMPInternal.getPendingTask("REJECT")) {
            executeScript("window.setCSConfiguration(" + customConfig + ");window.setPreference();");
        } else {
           executeScript("window.setCSConfiguration(" + customConfig + ");window.setPreference(" + preferencesJson +");");
        }
    }

    protected abstract void receivedConsent(String consent);

    @JavascriptInterface
    public void emit(String event) {
        emit(event, null);
    }

    @JavascriptInterface
    public void emit(String event, String param) {
        Log.d("GartetroIAB", "emit: event=" + event+", param="+param);
        handler.post(new Runnable() {
            @Override
            public void run() {
               handleEmit(event, param);
            }
        });
    }

    @JavascriptInterface
    public void largePopup() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLargePopup();
            }
        });
    }

    @JavascriptInterface
    public void smallPopup() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSmallPopup();
            }
        });
    }

    private void injectStyle() {
        if (customStyle != null) {
            // The style goes inside a single-quoted JavaScript literal, so each single quote is
            // backslash-escaped before the style is concatenated.
            executeScript("sdk_injectStyle('" + customStyle.replace("'", "\\'") + "');");
        }
    }

    private void executeScript(String code) {
        // Every call evaluates the whole bundled script before the given code, so functions such
        // as sdk_injectStyle are defined in the same evaluation. The script result is discarded.
        webView.evaluateJavascript(script + " " + code, null);
    }

    private void handleCsReady() {
        csIsReady = true;
    }

    /**
     * The hooks below do nothing by default; subclasses override the ones they need.
     */
    protected void onLargePopup() { }

    protected void onSmallPopup() { }

    protected void onError(String failingUrl) { }

    protected void openLink(String url) {}

    protected void openExternalLink(Uri uri) {}
}
