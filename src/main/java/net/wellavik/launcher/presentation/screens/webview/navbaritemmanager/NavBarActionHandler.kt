/*
 * Contract for holding one nav bar item: handleData stores it from raw data, the getters read from
 * it, and clearParams discards it.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

interface NavBarActionHandler {
    fun handleData(data: String)
    fun getIcon(): NavBarIcon?
    fun getCurrentItem(): NavBarActionItem?
    fun getWebAction(): Action.WebAction?
    fun getShareContent(): Action.NativeAction.ShareContent?
    fun getOpenModalAction(): Action.NativeAction.OpenModal?
    fun clearParams()
}
