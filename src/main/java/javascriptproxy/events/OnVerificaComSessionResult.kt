/*
 * Event that carries a session result value, which may be null.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the class name, identifies this event when it is serialized.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.OnVerificaComSessionResult")
data class OnVerificaComSessionResult(val value: String?):
    JavascriptProxyEvent2
