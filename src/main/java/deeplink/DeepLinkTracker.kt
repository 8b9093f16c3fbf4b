package deeplink

/**
 * Holds the deep link that opened the app until the web page that it points at has been tracked:
 * that page's tracking script then replaces its default traffic call with the deep link's one.
 */
interface DeepLinkTracker {
    /** The pending deep link, or null when there is none. */
    val url: String?

    /** The deep link that opened the app (the main screen's intent), pending until tracked. */
    fun setDeepLinkUrl(url: String?)

    /** The app that sent the deep link (the intent's referrer). */
    fun setReferrer(referrer: String?)

    /** The traffic tracking call for the pending deep link, for a page with the given reduced id. */
    fun buildTrackingJavascript(reduced: String): String

    /** Forgets the pending deep link once it has been tracked. */
    fun clear()

    /** A link is moving the main screen to the tab that opens its page: that tab's first load is left to it. */
    fun setOpeningLink(opening: Boolean) = Unit

    /** Whether a deep link's page is still to load (the pending link is held for whichever tab opens it). */
    fun isDeepLinkLoading(tabIndex: Int): Boolean = url != null
}
