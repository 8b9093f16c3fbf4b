/*
 * Contract for a flag session that is started with boolean attributes, stopped, and queried by
 * flag name.
 */
package app.flags2

import app.featureflags.events.FeatureReadyRegistry

interface TraceSession : FeatureReadyRegistry {

    fun start(attributes: Map<String, Boolean> = mapOf())

    fun stop()

    fun isFeatureEnabled(featureFlag: String): Boolean
}
