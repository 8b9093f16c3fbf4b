/*
 * Renders a smiley-scale survey question in the micro theme. When styling is applied, it stores
 * the display engine, restores any UI state saved under the question's id, sets up and binds the
 * survey view, then wires the view's callbacks to the presenter and display engine. An answer is
 * submitted only when the view's validation state reports success. The view's UI state is saved
 * under the same id on every stop, so a recreated fragment can restore it.
 */
package com.talsano.surveys.presentation.smileyscale.micro

import android.view.View
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.dependencies.SurveyViewDependencies
import presentation.DisplayEngine
import net.wellavik.launcher.R
import survey.ui.SurveyBaseFragment

internal class MicroSmileyScaleFragment : SurveyBaseFragment(R.layout.fragment_micro_smiley_scale) {

    /**
     * Assigned only in setupViewStyle, and both buildViewState and the close listener read it, so
     * they must run after that assignment.
     */
    lateinit var displayEngine: DisplayEngine

    override fun setupViewStyle(
        view: View,
        viewDependencies: SurveyViewDependencies,
        displayEngine: DisplayEngine,
        colorScheme: MicroColorScheme,
    ) {
        super.setupViewStyle(view, viewDependencies, displayEngine, colorScheme)
        // Assigned before initializeView because building the view state and the close listener
        // both use this field.
        this.displayEngine = displayEngine
        initializeView(viewDependencies, colorScheme)
    }

    private fun initializeView(viewDependencies: SurveyViewDependencies, colorScheme: MicroColorScheme) {
        // Restored before bind so the view starts from the state that onStop saved under the same
        // id.
        val uiState = viewModel.restoreState(getSurveyPoint().id)
        getSurveyView().setup(viewDependencies = viewDependencies, colorScheme = colorScheme)
        getSurveyView().bind(buildViewState(), uiState)
        bindViewListeners()
    }

    private fun bindViewListeners() {
        getSurveyView().apply {
            setOnAnswerSelected { answer, wasSelectedByUser -> presenter.onAnswerSelected(answer, wasSelectedByUser) }
            setOnCloseSurveyClick(displayEngine::surveyClosed)
            setOnSubmitClick(::onSubmitClick)
            setOnBackClick(presenter::onBackClick)
            setOnPoweredByClick { presenter.openPoweredByLink(activity) }
        }
    }

    private fun onSubmitClick() {
        // When validation fails, the click does nothing and no answer is submitted.
        if (getSurveyView().currentValidationState.isSuccess) {
            presenter.submitAnswer(getSurveyView().answer)
        }
    }

    override fun onStop() {
        super.onStop()
        saveUiState()
    }

    private fun saveUiState() {
        val currentUiState = getSurveyView().currentUiState
        viewModel.saveState(getSurveyPoint().id, currentUiState)
    }

    fun buildViewState(): MicroSurveyPointSmileyScaleView.ViewState {
        val point = getSurveyPoint()
        val text = MicroSurveyPointSmileyScaleContentView.ContentState(
            point = point,
            header = presenter.header,
            inputTextPlaceholder = point.inputTextPlaceholder ?: ""
        )
        return MicroSurveyPointSmileyScaleView.ViewState(
            content = text,
            config = presenter.pointConfig,
            vendors = presenter.buildNavigationConfig(requireContext()),
            withBackButton = !displayEngine.isFirstQuestion(),
            withSkipButton = displayEngine.hasSkip()
        )
    }

    fun getSurveyView(): MicroSurveyPointSmileyScaleView = requireView().findViewById(R.id.view_survey)!!

    /**
     * The cast throws if the presenter holds a point of another type.
     */
    private fun getSurveyPoint() = presenter.surveyPoint as SurveyQuestionSurveyPoint
}
