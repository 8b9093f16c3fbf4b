/*
 * Matches an event trigger to an active event by exact name and by property equality. Properties
 * are combined with the trigger's AND or OR relation.
 */
package app.survey.conditions

import com.talsano.surveys.entities.survey.EventTrigger
import com.talsano.surveys.entities.survey.EventTriggerRelation
import app.surveys.ActiveEvent

internal fun EventTrigger.matchesProperties(activeEvent: ActiveEvent): Boolean {
    // An empty property map passes under either relation, even though an empty any would fail OR.
    if (this.properties.isEmpty()) {
        return true
    }

    return when (this.relation) {
        EventTriggerRelation.AND -> {
            // Each pair requires the event's value for that key to equal the trigger's value
            // exactly.
            this.properties.all { (key, value) ->
                activeEvent.properties[key] == value
            }
        }
        EventTriggerRelation.OR -> {
            this.properties.any { (key, value) ->
                activeEvent.properties[key] == value
            }
        }
    }
}

internal fun EventTrigger.matchesName(activeEvent: ActiveEvent): Boolean {
    return this.name == activeEvent.name
}
