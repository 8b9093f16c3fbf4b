/*
 * Typed forms of a nav bar button's action: a JavaScript string for the web page, or a native
 * share or open-modal action, built from JSON by NavBarActionManager.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import androidx.annotation.Keep

@Keep
sealed class Action {

    @Keep
    class WebAction(val jsAction: String): Action()

    @Keep
    sealed class NativeAction : Action() {
        @Keep
        class ShareContent(
            val text: String,
            val dialogTitle: String?,
            val subject: String?,
            val gaTrackClick: String?
        ) : NativeAction()

        @Keep
        class OpenModal(val url: String) : NativeAction()
    }
}
