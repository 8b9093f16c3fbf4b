/*
 * Serializable JavascriptProxyEvent2 singleton with no fields, recognised by its fixed serial
 * name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.PageClosed")
data object PageClosed : JavascriptProxyEvent2
