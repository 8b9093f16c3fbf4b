/*
 * Serializable event carrying an upload type and two callback strings (before and error), all
 * nullable.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.Uploader")
data class Uploader(
	val type: String?,
	val beforeCallback: String?,
	val errorCallback: String?
) : JavascriptProxyEvent2
