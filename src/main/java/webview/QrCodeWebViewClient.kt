package webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger

/**
 * The web view client of the payment SDK's QR code page (qrcode.QrCodeWebViewKt): it tells the
 * page when it has loaded (so the progress bar goes), opens links of other apps (payment apps'
 * schemes) outside, and ends the page once it returns from the payment (the return URL, or a link
 * carrying this payment's client secret). No file of the tree holds it: written from its caller.
 */
class QrCodeWebViewClient(
    private val logger: Logger,
    private val isPageLoaded: MutableStateFlow<Boolean>,
    private val clientSecret: String,
    private val returnUrl: String?,
    private val activityStarter: (Intent) -> Unit,
    private val onPageClosed: () -> Unit,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        logger.debug("QR code page loaded: $url")
        isPageLoaded.value = true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        return when {
            isReturn(url) -> {
                onPageClosed()
                true
            }
            url.scheme != "http" && url.scheme != "https" -> {
                activityStarter(Intent(Intent.ACTION_VIEW, url))
                true
            }
            else -> false
        }
    }

    private fun isReturn(url: Uri): Boolean =
        (returnUrl != null && url.toString().startsWith(returnUrl)) ||
            url.getQueryParameter("payment_intent_client_secret") == clientSecret
}
