/*
 * Icon forms a nav bar button can take: a drawable, which may be null, a URL to load, or plain
 * text.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.graphics.drawable.Drawable

sealed class NavBarIcon {
    sealed class NavBarIconSource: NavBarIcon() {
        class DrawableIcon(val drawable: Drawable?) : NavBarIconSource()
        class UrlIcon(val url: String) : NavBarIconSource()
    }
    class TextIcon(val text: String) : NavBarIcon()
}
