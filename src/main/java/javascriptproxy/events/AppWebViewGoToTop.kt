/*
 * Field-less serializable event; equality and toString come from the data object declaration.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppWebViewGoToTop")
data object AppWebViewGoToTop: JavascriptProxyEvent2
