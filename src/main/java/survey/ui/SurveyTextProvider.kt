/*
 * Chooses the text for the back and submit buttons, preferring the survey's own messages over the
 * bundled default strings. For call-to-action points, the submit label is built by
 * CtaTextFormatter instead.
 */
package survey.ui

import android.content.Context
import app.extensions.orDefault
import app.survey.answers.StringResources
import app.survey.cta.CtaTextFormatter
import com.talsano.surveys.entities.survey.SurveyMessages
import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint

class SurveyTextProvider(
    private val messages: SurveyMessages
) {

    fun getBackButtonText(context: Context): String =
        messages.navigationBackText.orDefault(context.getString(StringResources.backButtonDefault))

    fun getSubmitButtonText(context: Context, surveyPoint: SurveyPoint): String = when (surveyPoint) {
        is SurveyCtaSurveyPoint -> CtaTextFormatter.getButtonText(context, surveyPoint, messages.submitText)
        else -> messages.submitText.orDefault(context.getString(StringResources.submitButtonDefault))
    }
}
