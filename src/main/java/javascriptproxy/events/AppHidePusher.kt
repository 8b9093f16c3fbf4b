/*
 * Field-less serializable event, matched by its serial name and decoded to a single instance.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppHidePusher")
data object AppHidePusher: JavascriptProxyEvent2
