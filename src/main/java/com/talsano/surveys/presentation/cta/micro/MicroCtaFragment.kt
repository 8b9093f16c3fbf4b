package com.talsano.surveys.presentation.cta.micro

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

/** A message with one button: next goes on, a link also opens its page, close ends the survey. */
class CtaPointHandler(surveyPoint: SurveyCtaSurveyPoint, displayEngine: DisplayEngine) :
    SurveyPointBase<SurveyCtaSurveyPoint>(surveyPoint, displayEngine) {

    var context: Context? = null

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        val link = surveyPoint.ctaSettings?.link
        if (surveyPoint.surveyAnswerType == SurveyAnswerType.BUTTON_LINK && !link.isNullOrBlank()) {
            try {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                // No app can open this link; the survey still goes on.
            }
        }
        val next = if (surveyPoint.surveyAnswerType == SurveyAnswerType.BUTTON_CLOSE) END_OF_SURVEY else null
        return SurveyPointResult(answers, next, surveyPoint.id)
    }

    private companion object {
        /** No point has this id, so the survey ends. */
        const val END_OF_SURVEY = -1L
    }
}

class MicroCtaView(context: Context) : MicroPointView(context) {
    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        (presenter as CtaPointHandler).context = context
        bindFrame(presenter, displayEngine)
    }

    override val answer: List<SurveyAnswer> get() = listOf(SurveyAnswer())
    override val currentUiState: Bundle get() = Bundle()
    override fun validateContent() = InputValidationResult(true)
}

class MicroCtaFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroCtaView(context)
}
