/*
 * WebView client that serves requests from an AssetLoader: shouldInterceptRequest returns the
 * loader's response for the request URL, and a null result lets the WebView fetch the resource
 * itself. The page-loaded callback is handed to the PageLoadWebViewClient base class.
 */
package app.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import assets.AssetLoader

class AssetWebViewClient(
    val assetLoader: AssetLoader,
    onPageLoaded: (view: WebView, url: String) -> Unit,
) : PageLoadWebViewClient(onPageLoaded) {
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? =
        request?.let { assetLoader.load(it.url) }

    // Navigation is blocked when the asset loader can serve the URL.
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean =
        request
            ?.let { assetLoader.load(it.url) } == null
}
