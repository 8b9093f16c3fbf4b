package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Javascript sent to the app for an action, with an optional icon.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppJavascript")
data class AppJavascriptEvent(val action: String?, val javascript: String?, val icon: String?) : JavascriptProxyEvent2 {
    /**
     * Labelled by the serial name's last segment; the javascript text is printed in full.
     */
    override fun toString() = "AppJavascript(action=$action, javascript=$javascript, icon=$icon)"
}
