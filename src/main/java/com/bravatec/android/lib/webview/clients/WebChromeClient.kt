/*
 * Forwards WebView chrome events to optional lambdas in a config, falling back to platform
 * behaviour when a hook is absent. For close, progress, title and geolocation events, the default
 * runs first and then the hook. For new windows, JS dialogs and the file chooser, a hook's
 * non-null result is returned in place of the default. A dialog helper lets geolocation hooks ask
 * the user.
 */
package com.bravatec.android.lib.webview.clients

import android.content.Context
import android.net.Uri
import android.os.Message
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.bravatec.android.lib.webview.TkwwWebViewConfig

open class WebChromeClient(
    private val config: TkwwWebViewConfig.WebChromeClient,
) : android.webkit.WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        config.onCloseWindow?.invoke()
    }

    /**
     * Returns true only when a hook exists and the message is non-null. The hook then has to
     * deliver the message with a new WebView.
     */
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean = config.onCreateWindow?.takeIf { resultMsg != null }?.let { createWindow ->
        createWindow(resultMsg!!)
        true
    } ?: super.onCreateWindow(
        view,
        isDialog,
        isUserGesture,
        resultMsg,
    )

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?,
    ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // The hook runs only when origin and callback are both non-null.
        if (origin != null && callback != null) config.onGeolocationPermissionsShowPrompt?.invoke(
            origin,
            callback,
        )
    }

    /**
     * Unlike onJsConfirm, a null result reaches the hook unchanged.
     */
    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ) = config.onJsBeforeUnload?.invoke(result) ?: super.onJsBeforeUnload(
        view,
        url,
        message,
        result,
    )

    /**
     * A null JsResult skips the hook, so the hook always gets one. A null url or message arrives
     * as an empty string.
     */
    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ) = config.onJsConfirm?.takeIf { result != null }?.invoke(
        url.orEmpty(),
        message.orEmpty(),
        result!!,
    ) ?: super.onJsConfirm(
        view,
        url,
        message,
        result,
    )

    override fun onProgressChanged(
        view: WebView?,
        newProgress: Int,
    ) {
        super.onProgressChanged(view, newProgress)
        config.onProgressChanged?.invoke(newProgress)
    }

    override fun onReceivedTitle(
        view: WebView?,
        title: String?,
    ) {
        super.onReceivedTitle(view, title)
        // A missing title arrives as an empty string.
        config.onReceivedTitle?.invoke(title.orEmpty())
    }

    /**
     * Callback and params reach the hook still nullable.
     */
    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ) = config.onShowFileChooser?.invoke(
        filePathCallback,
        fileChooserParams,
    ) ?: super.onShowFileChooser(
        view,
        filePathCallback,
        fileChooserParams,
    )

}

/** Asks the user before the requesting origin gets the device's location; a cancel refuses it. */
fun Context.askToShareGeolocation(origin: String?, callback: GeolocationPermissions.Callback?) {
    // A back press or an outside tap also refuses. Every answer passes retain = false, so nothing
    // is remembered.
    AlertDialog.Builder(this)
        .setTitle(origin)
        .setMessage("Share your location with this site?")
        .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(origin, true, false) }
        .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(origin, false, false) }
        .setOnCancelListener { callback?.invoke(origin, false, false) }
        .show()
}
