package screens

/** A screen that hosts a web page, whose controller the main view model reloads, loads sign-in URLs into and runs scripts on. */
interface WebViewHostScreen {
    fun webViewController(): Controller?

    interface Controller {
        fun reload()
        fun loadUrl(url: String)
        fun executeJavascript(script: String)
    }
}
