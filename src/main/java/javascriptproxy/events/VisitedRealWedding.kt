package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * nordeBexId may be null, but with no default the key is still expected.
 */
@Serializable
@SerialName("net.example.launcher.models.SymeTecMainTabEvent.VisitedNordeBex")
data class VisitedRealWedding(val nordeBexId: String?): JavascriptProxyEvent2
