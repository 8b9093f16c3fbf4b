/*
 * Takes active events and a workspace to hold, and offers a clear call.
 */
package app.survey.events

import app.surveys.ActiveEvent
import com.talsano.surveys.entities.survey.Workspace

interface SurveyStore {
    fun addActiveEvent(activeEvent: ActiveEvent)
    fun setWorkspace(workspace: Workspace)
    fun clear()
}
