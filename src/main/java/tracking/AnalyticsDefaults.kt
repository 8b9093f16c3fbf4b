package tracking

/**
 * What the native page views of the login screens send besides their own data.
 */
object AnalyticsDefaults {
    /** The content groups of a page view: none beyond the page's own. */
    fun defaultDimensions(): Map<String, String> = emptyMap()
}
