/*
 * Records activated events and looks up an event's history by name, possibly returning null.
 */
package app.survey.events

import app.surveys.ActiveEvent
import com.talsano.surveys.entities.models.ActiveEventHistory

interface ActiveEventTracker {
    fun onEventActivated(activeEvent: ActiveEvent)
    fun getEventHistory(eventName: String): ActiveEventHistory?
}
