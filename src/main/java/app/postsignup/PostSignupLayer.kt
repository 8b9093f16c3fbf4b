package app.postsignup

/**
 * Describes the post-signup layer: its texts, a close tracking event and optional items, each with
 * a link, an image resource id and a click event. AnalyticsEvent2 builds a ga_trackEventAll call
 * only when category, action and label are all non-empty and returns null otherwise; for example
 * "menu", "tap" and "close" give "ga_trackEventAll('menu', 'tap', 'close', 0, 1);".
 */
class PostSignupLayer(
    val title: String?,
    val subtitle: String?,
    val action: String?,
    val closeTracking: AnalyticsEvent2?,
    val items: List<PostSignupItem>?
) {

    class PostSignupItem(
        val title: String? = null,
        val subtitle: String? = null,
        val url: String? = null,
        val image: Int? = null,
        val clickTracking: AnalyticsEvent2? = null
    )

    class AnalyticsEvent2(
        val category: String? = null,
        val action: String? = null,
        val label: String? = null
    ) {

        fun buildTrackingScript(): String? {
            return if (category.isNullOrEmpty().not() &&
                action.isNullOrEmpty().not() &&
                label.isNullOrEmpty().not()
            ) {
                "ga_trackEventAll('$category', '$action', '$label', 0, 1);"
            } else null
        }

    }
}
