package net.wellavik.launcher.presentation.core

import app.webview3.DeepNavigationScreen

/**
 * A tab's screen with its page handler and toolbar (DeepNavigationScreen's) and the presenter of
 * its page, which the main view model hands URLs and the page's bar requests to.
 */
interface Screen : DeepNavigationScreen {
    val presenter: Presenter?

    interface Presenter {
        fun loadUrl(url: String)
        fun quariLinBar(visible: Boolean)
        fun handleBarsMode(visibilityMode: String, lockMode: String)
    }
}
