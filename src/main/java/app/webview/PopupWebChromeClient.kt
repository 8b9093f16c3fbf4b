/*
 * Chrome client for a WebView that turns page-level browser events into host callbacks. Console
 * messages go to the debug logger with a level prefix and source position, JavaScript alerts are
 * confirmed without showing UI, and a window close calls closeWebView. New-window requests are
 * answered with a PopupWebView whose own chrome client is built from the same arguments, so popups
 * opened from popups follow the same path. Each popup is passed to setPopUpView.
 */
package app.webview

import android.content.Context
import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import assets.AssetLoader
import bridge.BridgeHandler
import app.apiinfo.Logger2

class PopupWebChromeClient(
    val context: Context,
    val bridgeHandler: BridgeHandler,
    val assetLoader: AssetLoader,
    val setPopUpView: (WebView) -> Unit,
    val closeWebView: () -> Unit,
    val onPageLoaded: (view: WebView, url: String) -> Unit,
) : WebChromeClient() {
    private val logger = Logger2.create(false)

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        closeWebView()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val prefix = ConsoleLevelEmoji.toEmoji(consoleMessage.messageLevel().toString())
        logger.logDebug("$prefix [${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}] ${consoleMessage.message()}")
        // Returning true marks the message as handled, so the WebView does not log it again.
        return true
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        // Returning false declines the popup when there is no message or it carries no transport.
        resultMsg ?: return false

        val transport = resultMsg.obj as? WebView.WebViewTransport ?: return false

        val popUp =
            PopupWebView(
                context,
                PageLoadWebViewClient(onPageLoaded),
                PopupWebChromeClient(
                    context,
                    bridgeHandler,
                    assetLoader,
                    setPopUpView,
                    closeWebView,
                    onPageLoaded,
                ),
            )

        // The transport must hold the new view before the message is sent back, which lets the
        // WebView load the popup into it.
        transport.setWebView(popUp)
        resultMsg.sendToTarget()
        setPopUpView(popUp)
        return true
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean {
        // Confirming at once lets the script continue; returning true stops the WebView from
        // showing its own dialog.
        result?.confirm()
        return true
    }
}
