package com.talsano.surveys.presentation.numerical.micro

import android.content.Context
import android.os.Bundle
import app.survey.answers.StringResources
import app.survey.dependencies.SurveyViewDependencies
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import com.talsano.surveys.entities.views.InputValidationResult
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.presentation.widget.MicroPointFragment
import com.talsano.surveys.presentation.widget.MicroPointView
import presentation.DisplayEngine
import presentation.SurveyPointBase

/** A rating scale (numbers, shapes or satisfaction): one point of the scale, and its comment. */
class MicroNumericalView(context: Context) : MicroPointView(context) {
    private val scale = MicroSurveyPointNumericalContentView(context).also { content.addView(it) }
    private lateinit var point: SurveyQuestionSurveyPoint

    override fun onSetup(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) =
        scale.applyColorScheme(viewDependencies, colorScheme)

    override fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?) {
        point = presenter.surveyPoint as SurveyQuestionSurveyPoint
        scale.onValidationStateUpdate = ::onContentChanged
        scale.onAnswerSelected = { presenter.onAnswerSelected(it, true) }
        scale.bindData(
            MicroSurveyPointNumericalContentView.BindingData(
                point, presenter.header.copy(title = ""), context.getString(StringResources.default_comment_hint), resources.displayMetrics.widthPixels,
            ),
            uiState,
        )
        bindFrame(presenter, displayEngine)
    }

    override val answer: List<SurveyAnswer> get() = scale.getAnswer().ifEmpty { listOf(SurveyAnswer()) }

    override val currentUiState: Bundle get() = scale.getCurrentUiState()

    override fun validateContent(): InputValidationResult {
        val settings = point.settings
        val selected = scale.selectedAnswer
        val commentMissing = selected != null && selected.addingCommentAvailable && settings?.isCommentMandatory == true && scale.commentFieldText.isBlank()
        return InputValidationResult((selected != null || settings?.isMandatory == false) && !commentMissing)
    }
}

class MicroNumericalFragment : MicroPointFragment() {
    override fun createView(context: Context) = MicroNumericalView(context)
}
