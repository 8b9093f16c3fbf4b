/*
 * Serializable JavascriptProxyEvent2 shaped like AppShare, but tagged by a different serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.example.launcher.models.SymeTecTrackingEvent.TrackNative")
data class TrackNative(val action: String?, val data: String?): JavascriptProxyEvent2
