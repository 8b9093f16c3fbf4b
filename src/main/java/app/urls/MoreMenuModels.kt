package app.urls

/**
 * The more menu's URL rules as MoreMenuUrlsProvider keeps them.
 */
object MoreMenuModels {
    data class HideBarRule(val url: String, val visibilityMode: String, val lockMode: String)

    data class StackBottomRule(val url: String)
}
