package com.talsano.surveys.presentation.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.survey.dependencies.SurveyViewDependencies
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import net.wellavik.launcher.R
import presentation.DisplayEngine
import presentation.SurveyPointBase
import survey.ui.SurveyBaseFragment

/** A question screen whose view draws one kind of point from its presenter. */
abstract class MicroPointView @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null) :
    MicroSurveyPointView(context, attrs) {

    /** Shows the presenter's point with what the screen showed before ([uiState]). */
    abstract fun bindPoint(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine, uiState: Bundle?)

    protected fun bindFrame(presenter: SurveyPointBase<*>, displayEngine: DisplayEngine) = bindFrame(
        presenter.header, presenter.pointConfig, presenter.buildNavigationConfig(context),
        !displayEngine.isFirstQuestion(), displayEngine.isPoweredByVisible(),
    )
}

/**
 * The screen of a point kind with no layout of its own: the point's view in a scrolling frame;
 * submit sends the view's answer, close ends the survey, back returns to the previous point.
 */
abstract class MicroPointFragment : SurveyBaseFragment(R.layout.micro_point_fragment) {

    private var pointView: MicroPointView? = null

    protected abstract fun createView(context: Context): MicroPointView

    override fun setupViewStyle(view: View, viewDependencies: SurveyViewDependencies, displayEngine: DisplayEngine, colorScheme: MicroColorScheme) {
        super.setupViewStyle(view, viewDependencies, displayEngine, colorScheme)
        val pointView = createView(requireContext()).also { this.pointView = it }
        view.findViewById<ViewGroup>(R.id.survey_content)!!.apply {
            removeAllViews()
            addView(pointView)
        }
        pointView.setup(viewDependencies, colorScheme)
        pointView.bindPoint(presenter, displayEngine, viewModel.restoreState(presenter.surveyPoint.id))
        pointView.setOnDisclaimerChanged { displayEngine.disclaimerAccepted = it }
        pointView.setOnCloseSurveyClick(displayEngine::surveyClosed)
        pointView.setOnBackClick(presenter::onBackClick)
        pointView.setOnPoweredByClick { presenter.openPoweredByLink(activity) }
        pointView.setOnSubmitClick {
            if (pointView.currentValidationState.isSuccess) presenter.submitAnswer(pointView.answer)
        }
    }

    override fun onStop() {
        super.onStop()
        pointView?.let { viewModel.saveState(presenter.surveyPoint.id, it.currentUiState) }
    }
}
