package core

import com.bravatec.android.lib.webview.TkwwWebView
import net.wellavik.launcher.presentation.core.Screen

/** A tab's screen that shows a web page: its web view, and what it does once its history is cleared. */
interface WebScreen : Screen {
    val webView: TkwwWebView?

    fun onHistoryCleared()
}
