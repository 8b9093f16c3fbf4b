/*
 * Records one event occurrence: its name, string properties, invocation time and optional history.
 */
package app.surveys

import com.talsano.surveys.entities.models.ActiveEventHistory

data class ActiveEvent(
    val name: String,
    val properties: Map<String, String>,
    val invokeTimeMs: Long,
    val history: ActiveEventHistory?,
)
