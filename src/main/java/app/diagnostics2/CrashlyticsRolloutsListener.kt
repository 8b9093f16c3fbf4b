/*
 * Forwards rollout state changes into Crashlytics user metadata by converting each rollout
 * assignment into a RolloutAssignment record, then logs a debug line once the update call returns.
 */
package app.diagnostics2

import app.events.RolloutAssignment
import app.events.UserMetadata
import rollouts.RolloutsState
import rollouts.RolloutsStateSubscriber

internal class CrashlyticsRolloutsListener(private val userMetadata: UserMetadata) : RolloutsStateSubscriber {
    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        userMetadata
            .updateRolloutsState(rolloutsState.rolloutAssignments.map {
                // Each assignment maps one to one, so the list keeps its original order and size.
                RolloutAssignment.create(it.rolloutId, it.parameterKey, it.parameterValue, it.variantId, it.templateVersion)
            })
            .also { Logger.getLogger().debug("Updated Crashlytics Rollout State") }
    }
}
