package app.urls

/**
 * The more menu's URL rules as MoreMenuUrlsProvider keeps them.
 */
object MoreMenuModels {
    data class HideBarRule(val url: String, val visibility: String, val lock: String)

    data class StackBottomRule(val url: String)
}
