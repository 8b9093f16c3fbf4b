package qrcode

import android.view.View

import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import databinding.QrCodeWebViewBinding

import flow.stateFlowOf

import logging.Logger

import resources.R

import utils.collectAsState

import viewbinding.AndroidViewBinding

import webview.QrCodeWebViewClient

@Composable
fun QrCodeWebView(url: String, clientSecret: String, onClose: () -> Unit) {
    // The client receives this flow; once it emits true, update hides the progress bar.
    val hideProgress = stateFlowOf(false)
    val shouldHide by hideProgress.collectAsState()

    // Stays null until the factory inflates the layout, and update skips hiding until then.
    var binding: QrCodeWebViewBinding? = null

    AndroidViewBinding<QrCodeWebViewBinding>(
        factory = { layoutInflater, _, _ ->
            QrCodeWebViewBinding.inflate(layoutInflater).apply {
                toolbar.setNavigationIcon(R.drawable.ic_close)
                toolbar.setNavigationOnClickListener { onClose() }
                toolbar.setNavigationContentDescription(R.string.close)

                // The client's last callback and the toolbar close button both end in onClose.
                val web = QrCodeWebViewClient(
                    Logger.getInstance(false),
                    hideProgress,
                    clientSecret,
                    null,
                    { },
                    { onClose() },
                )

                webviewWebView.webViewClient = web
                webviewWebView.loadUrl(url)
                binding = this
            }
        },
        update = {
            if (shouldHide) binding?.progressBar?.visibility = View.GONE
        },
        modifier = Modifier
            .f()
            .testTag("qr_code_web_view")
    )
}
