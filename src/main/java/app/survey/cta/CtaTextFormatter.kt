package app.survey.cta

import android.content.Context
import app.survey.answers.StringResources
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint

/** The text of a call-to-action button: its own, else the survey's submit text, else the default. */
object CtaTextFormatter {
    fun getButtonText(context: Context, point: SurveyCtaSurveyPoint, submitText: String?): String =
        point.ctaSettings?.buttonText?.takeIf { it.isNotBlank() }
            ?: submitText?.takeIf { it.isNotBlank() }
            ?: context.getString(StringResources.submitButtonDefault)
}
