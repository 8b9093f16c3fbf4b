/*
 * Field-less serializable event; as a data object it decodes to one shared instance.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppDeactivatePusher")
data object AppDeactivatePusher: JavascriptProxyEvent2
