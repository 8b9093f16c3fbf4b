/*
 * A closed set of UI item variants. UserAvatar's avatarUrl is the only mutable field, and
 * NavigableText's showNavigationIcon defaults to false.
 */
package app.ui.state

import android.graphics.drawable.Drawable

sealed class UiItem {
    class ClickableText(val text: String, val onClick: () -> Unit) : UiItem()
    class UserAvatar(val userName: String, val avatarColor: Int?, var avatarUrl: String?) : UiItem()
    class PlainText(val text: String) : UiItem()
    class NavigableText(val text: String, val icon: Drawable?, val onClick: () -> Unit, val showNavigationIcon: Boolean = false) : UiItem()
}
