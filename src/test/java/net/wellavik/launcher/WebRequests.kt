package net.wellavik.launcher

import android.net.Uri
import android.webkit.WebResourceRequest

/** A GET request for [url], as a web view hands it to its client (a tapped main-frame link unless told). */
fun webRequest(url: String, mainFrame: Boolean = true, gesture: Boolean = true) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = gesture
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
