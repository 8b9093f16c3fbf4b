package app.survey.presentation

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.survey.answers.SurveySdk
import app.survey.dependencies.SurveyViewDependencies
import com.talsano.surveys.entities.survey.theme.ColorScheme
import presentation.DisplayEngine
import presentation.SurveyPointBase

/**
 * One question screen of the survey on display: it takes the presenter of the current point from
 * the display engine and lays itself out in the survey's colours.
 */
abstract class SurveyStepFragment<CS : ColorScheme>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    lateinit var presenter: SurveyPointBase<*>
        private set

    abstract fun setupViewStyle(view: View, viewDependencies: SurveyViewDependencies, displayEngine: DisplayEngine, colorScheme: CS)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val displayEngine = SurveySdk.instance.sessionManager
        presenter = displayEngine.createPresenter()
        @Suppress("UNCHECKED_CAST")
        setupViewStyle(view, displayEngine.viewDependencies, displayEngine, displayEngine.colorScheme as CS)
    }
}
