/*
 * Serializable event wrapping a single non-null data string, picked by its serial name in
 * polymorphic decoding.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.NavBarActionItem")
data class NavBarActionItem(
    val data: String
) : JavascriptProxyEvent2
