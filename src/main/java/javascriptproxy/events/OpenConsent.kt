/*
 * Serializable event holding one nullable screen string, selected during polymorphic decoding by
 * its serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.OpenConsent")
data class OpenConsent(
    val screen: String?
) : JavascriptProxyEvent2
