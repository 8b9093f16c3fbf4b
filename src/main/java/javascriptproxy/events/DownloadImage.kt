/*
 * Serializable image-download request; url may be null but type is required and non-null when
 * decoding.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.DownloadImage")
data class DownloadImage(
    val url: String?,
    val type: String
) : JavascriptProxyEvent2
