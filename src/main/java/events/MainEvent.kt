package events

/** What the full main view model posts to the main screen through its events. */
sealed class MainEvent {
    data class SelectTab(val index: Int) : MainEvent()

    object NavigationHandled : MainEvent()

    data class ShowPostSignupLayer(val name: String) : MainEvent()

    data class FabButton(val visible: Boolean) : MainEvent()

    data class ContentState(val value: Boolean) : MainEvent()

    object ShowUploader : MainEvent()

    data class OpenPage(val page: String?) : MainEvent()
}
