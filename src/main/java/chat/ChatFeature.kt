package chat

/** Whether the tab bar has its custom (link) tab (`app.tabs.TabListBuilder`, for the tabs it last built). */
interface ChatFeature {
    fun hasCustomTab(): Boolean
}
