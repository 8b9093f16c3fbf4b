package navigation

/**
 * The main screen's pending section and the tab it was routed to, kept in memory for the screen's
 * life. No caller in the build hands a section, so none is pending until one does.
 */
class TabStateStoreImpl : TabStateStore {
    private var pendingSection: String? = null
    private var pendingTab: Int? = null

    override fun getPendingSection(): String? = pendingSection

    override fun setPendingTab(index: Int) {
        pendingTab = index
    }
}
