package navigation

/** A section waiting to be shown, and the tab it was routed to. */
interface TabStateStore {
    fun getPendingSection(): String?

    fun setPendingTab(index: Int)
}
