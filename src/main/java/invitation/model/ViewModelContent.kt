package invitation.model

/**
 * What the invitation preview's view model posts as content: the invitation went out.
 */
sealed class ViewModelContent {
    object Sent : ViewModelContent()
}
