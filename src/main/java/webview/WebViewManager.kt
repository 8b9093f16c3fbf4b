package webview

import user.UserProvider

/**
 * The web views' shared state as the gallery reaches it: the store of the user agent that a page
 * reports (written from GalleryActivity's call).
 */
class WebViewManager(val userAgentStore: UserProvider)
