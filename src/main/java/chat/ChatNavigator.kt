package chat

/** The chat the main screen offers when a page loads: whether it is to be shown now, and showing it. */
interface ChatNavigator {
    fun shouldShow(): Boolean
    fun show()
}
