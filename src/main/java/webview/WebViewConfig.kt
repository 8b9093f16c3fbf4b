package webview

/** The main screen's web view settings; nothing of it is called yet. */
class WebViewConfig
