package com.bravatec.android.lib.tracking.views

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hidden web view that loads the tracking page and runs tracking scripts in it.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class TrackingWebView(context: Context) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /**
     * Loads [url] with [headers]; [onLoaded] runs once the page has finished loading.
     */
    fun load(
        url: String,
        headers: Map<String, String>,
        userAgent: String?,
        onLoaded: (() -> Unit)?
    ) {
        userAgent?.let { settings.userAgentString = it }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onLoaded?.invoke()
            }
        }
        loadUrl(url, headers)
    }

    /**
     * Runs [javascript] in the loaded page; [callback] gets its result.
     */
    fun track(javascript: String, callback: ((String) -> Unit)?) {
        evaluateJavascript(javascript) { result -> callback?.invoke(result) }
    }
}
