/*
 * Serializable event that sets one checklist entry, by its required id, to checked or unchecked.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.UpdateChecklist")
data class UpdateChecklist(
	val id: String,
	val checked: Boolean
): JavascriptProxyEvent2
