/*
 * Serializable event holding one nullable page string, identified by its main-tab serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppImportContacts")
data class AppImportContacts(
  val page: String?
) : JavascriptProxyEvent2
