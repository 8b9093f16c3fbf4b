package chat

/** The chat feature: whether the tab bar has its custom (messages) tab, whose count the view model updates. */
interface ChatFeature {
    fun hasCustomTab(): Boolean
}
