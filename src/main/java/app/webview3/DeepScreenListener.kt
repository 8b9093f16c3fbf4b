/*
 * Callbacks a screen receives as deep screens are added or removed, tabs change, and it is resumed
 * or returned to.
 */
package app.webview3

interface DeepScreenListener {
    fun onIsGoingToAddDeepScreen()
    fun onIsGoingToBeRemovedFromStack()
    fun onScreenResumed()
    fun onTabIsGoingToHide()
    fun onChangeTab()
    fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean)
}
