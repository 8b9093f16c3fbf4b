/*
 * Forwards every ViewEvent received as a SurveyEventListener, unfiltered, to the handler as
 * a_2.c_2(event).
 */
package selmenix.actions

import app.survey.listeners.SurveyEventListener
import com.stripe.android.customersheet.a_2
import viewevents.ViewEvent

class ViewActionEventAdapter(private val viewActionHandler: (a_2) -> Unit) : SurveyEventListener {

    override fun onEvent(event: ViewEvent) {
        viewActionHandler(a_2.c_2(event))
    }
}
