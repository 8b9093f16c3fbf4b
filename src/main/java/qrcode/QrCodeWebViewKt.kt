/*
 * Hosts an inflated web view layout inside Compose, with a toolbar that closes the screen and a
 * progress bar the web client can hide. The factory builds the views and client; update reruns on
 * each recomposition and reads the flag collected from the shared flow.
 */
package qrcode

import android.view.View

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import databinding.QrCodeWebViewBinding

import kotlinx.coroutines.flow.MutableStateFlow

import logging.Logger

import net.wellavik.launcher.R

import androidx.compose.runtime.collectAsState

import androidx.compose.ui.viewinterop.AndroidViewBinding

import webview.QrCodeWebViewClient

@Composable
fun QrCodeWebView(url: String, clientSecret: String, onClose: () -> Unit) {
    // The client receives this flow; once it emits true, update hides the progress bar. It is
    // remembered, so the recomposition its change brings reads the same flow.
    val hideProgress = remember { MutableStateFlow(false) }
    // Each emission from the client triggers a recomposition, which reruns update below.
    val shouldHide by hideProgress.collectAsState()

    // update only ever hides the bar, so once it is gone it stays gone for this view.
    AndroidViewBinding<QrCodeWebViewBinding>(
        factory = { layoutInflater, _, _ ->
            QrCodeWebViewBinding.inflate(layoutInflater).apply {
                toolbar.setNavigationIcon(R.drawable.ic_close)
                toolbar.setNavigationOnClickListener { onClose() }
                toolbar.setNavigationContentDescription(R.string.close)

                // The second callback closes the screen, as the toolbar does; the first does
                // nothing.
                val web = QrCodeWebViewClient(
                    Logger.getInstance(false),
                    hideProgress,
                    clientSecret,
                    null,
                    { },
                    { onClose() },
                )

                // The client is set before loadUrl, so it sees the first page load.
                webviewWebView.webViewClient = web
                webviewWebView.loadUrl(url)
            }
        },
        update = {
            if (shouldHide) progressBar.visibility = View.GONE
        },
        modifier = Modifier
            .fillMaxSize()
            .testTag("qr_code_web_view")
    )
}
