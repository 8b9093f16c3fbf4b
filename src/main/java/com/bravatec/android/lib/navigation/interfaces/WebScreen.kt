package com.bravatec.android.lib.navigation.interfaces

import com.bravatec.android.lib.webview.TkwwWebView

/**
 * A stacked screen that shows a web page; going back walks the page's history first.
 */
interface WebScreen : DeepScreen {
    val webView: TkwwWebView?

    fun canGoBack(): Boolean

    fun goBack()

    fun closeSearch()
}
