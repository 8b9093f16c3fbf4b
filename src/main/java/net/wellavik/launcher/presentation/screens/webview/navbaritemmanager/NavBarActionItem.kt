/*
 * Nav bar item as decoded from JSON. actionType is matched case-sensitively, so "Modal" passes
 * none of the checks, and action stays untyped for later conversion.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import androidx.annotation.Keep

@Keep
class NavBarActionItem(
    val buttonIcon: String?,
    val buttonText: String?,
    val buttonBadgeNumber: Int?,
    val actionType: String,
    val action: Any?
) {
    fun isModalAction(): Boolean = actionType == "modal"
    fun isJavascriptAction(): Boolean = actionType == "javascript"
    fun isShareAction(): Boolean = actionType == "share"
}
