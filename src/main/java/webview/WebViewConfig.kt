package webview

/** The main screen's web view settings; nothing calls it. */
class WebViewConfig
