/*
 * Serializable JavascriptProxyEvent2 whose vendorId and isCheckedVal have no defaults, so decoding
 * input lacking either fails.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.example.launcher.models.SymeTecMainTabEvent.VendorBooked")
data class VendorBooked(val vendorId: String, val isCheckedVal: Boolean): JavascriptProxyEvent2
