/*
 * Serializable event holding nullable error-callback and target-URL-JSON strings, identified by
 * its main-tab serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppForceImportContacts")
data class AppForceImportContacts(
  val errorCallback: String?,
  val targetUrlJson: String?
) : JavascriptProxyEvent2
