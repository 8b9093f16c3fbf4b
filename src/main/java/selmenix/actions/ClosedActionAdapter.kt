/*
 * Reports a survey dismissal to the handler by passing it the fixed value a_2.g_2.
 */
package selmenix.actions

import app.survey.listeners.SurveyDismissListener
import com.stripe.android.customersheet.a_2

class ClosedActionAdapter(private val viewActionHandler: (a_2) -> Unit) : SurveyDismissListener{

    override fun onDismiss(){
        viewActionHandler(a_2.g_2)
    }
}
