/*
 * Shows one text survey question in the micro layout and routes its answer to the presenter.
 * setupViewStyle stores the display engine, restores the saved UI state for this question's id,
 * binds the view and wires its callbacks. onStop saves the UI state under the same id. On submit,
 * input that passes local validation is either submitted at once or, when the view asks for a
 * follow-up, first checked by the displayer in a coroutine tied to the view lifecycle.
 */
package com.talsano.surveys.presentation.text.micro

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.survey.answers.SurveyIds
import app.survey.answers.SurveyLayouts

import app.survey.dependencies.SurveyViewDependencies

import survey.ui.SurveyBaseFragment

import presentation.DisplayEngine

import textdisplay.SurveyPointTextDisplayer
import textdisplay.ValidationResult

class MicroSurveyPointTextFragment : SurveyBaseFragment(SurveyLayouts.microTextFragmentLayout) {

    /**
     * Assigned in setupViewStyle, so viewState and the close callback can only be used after that
     * call.
     */
    private lateinit var displayEngine: DisplayEngine

    /**
     * Runs in the view lifecycle scope, so destroying the view cancels a pending follow-up check.
     */
    private var followUpJob: Job? = null

    /**
     * Rebuilt from the presenter and display engine on every read. A null placeholder becomes an
     * empty string, and back navigation is shown unless this is the first question.
     */
    private val viewState: MicroSurveyPointTextView.ViewState
        get() = surveyQuestion.let {
            MicroSurveyPointTextView.ViewState(
                MicroSurveyPointTextContentView.ViewState(
                    it,
                    presenter.header,
                    it.inputTextPlaceholder ?: "",
                    displayer.answerCharacterLimit
                ),
                presenter.pointConfig,
                presenter.buildNavigationConfig(requireContext()),
                !displayEngine.isFirstQuestion(),
                displayEngine.isPoweredByVisible()
            )
        }

    /**
     * An unchecked cast, so the presenter must also implement SurveyPointTextDisplayer.
     */
    private val displayer: SurveyPointTextDisplayer
        get() = presenter as SurveyPointTextDisplayer

    private val surveyQuestion
        get() = presenter.surveyPoint as SurveyQuestionSurveyPoint

    private val textView: MicroSurveyPointTextView
        get() = requireView().findViewById(SurveyIds.ID_TEXT_VIEW)!!

    /**
     * False when no job has been launched, or when the last one has completed or been cancelled.
     */
    private val isFollowUpRunning: Boolean
        get() = followUpJob?.isActive == true

    override fun setupViewStyle(
        view: View,
        viewDependencies: SurveyViewDependencies,
        displayEngine: DisplayEngine,
        colorScheme: MicroColorScheme
    ) {
        super.setupViewStyle(view, viewDependencies, displayEngine, colorScheme)
        // Must be stored before setupView runs, because bind reads viewState, which reads
        // displayEngine.
        this.displayEngine = displayEngine
        setupView(viewDependencies, colorScheme)
    }

    private fun setupView(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        // Read before bind so text entered before the last stop is put back into the view.
        val currentUiState = viewModel.restoreState(surveyQuestion.id)
        textView.setup(viewDependencies, colorScheme)
        textView.bind(viewState, currentUiState)
        bindCallbacks()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with restoreState in setupView, keyed by the same question id.
        saveUiState()
    }

    private fun saveUiState() {
        val currentUiState = textView.currentUiState
        viewModel.saveState(surveyQuestion.id, currentUiState)
    }

    private fun bindCallbacks() {
        textView.apply {
            setOnCloseSurveyClick(displayEngine::surveyClosed)
            setOnSubmitClick(::onSubmitClick)
            setOnBackClick(presenter::onBackClick)
            setOnPoweredByClick { presenter.openPoweredByLink(activity) }
        }
    }

    private fun onSubmitClick() {
        // While local validation fails, the tap does nothing.
        if (!textView.currentValidationState.isSuccess) return

        if (textView.shouldRequestFollowUp()) {
            // Only one follow-up request at a time
            if (!isFollowUpRunning) {
                // Taps made while a check is still active are ignored, so validateAnswers runs at
                // most once at a time.
                followUpJob = viewLifecycleOwner.lifecycleScope.launch {
                    requestFollowUpQuestion()
                }
            }
        } else {
            presenter.submitAnswer(textView.answer)
        }
    }

    private suspend fun requestFollowUpQuestion() {
        textView.showLoading(true)
        val followUpValidationResult = displayer.validateAnswers(textView.answers)
        textView.showLoading(false)
        // Success submits the answer and Error shows its message. Any other result leaves the view
        // as it is and submits nothing.
        when (followUpValidationResult) {
            ValidationResult.Success -> {
                presenter.submitAnswer(textView.answer)
            }
            is ValidationResult.Error -> {
                textView.showError(followUpValidationResult.getMessageToDisplay())
            }
            else -> {}
        }
    }
}
