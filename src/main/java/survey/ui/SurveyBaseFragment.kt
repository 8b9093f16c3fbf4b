/*
 * Serves as the base for survey step fragments that use the micro color scheme. When the view
 * style is set up, it colors the status bar with the answer color if the display engine asks for
 * it, and makes it transparent otherwise. It gets the view model from the hosting SurveyActivity,
 * so the fragment must be attached to that activity type.
 */
package survey.ui

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import app.survey.dependencies.SurveyViewDependencies
import app.survey.presentation.SurveyStepFragment
import app.survey.presentation.SurveyViewModel
import com.talsano.surveys.SurveyActivity
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import presentation.DisplayEngine

abstract class SurveyBaseFragment(
    @LayoutRes layoutId: Int
) : SurveyStepFragment<MicroColorScheme>(layoutId) {

    override fun setupViewStyle(
        view: View,
        viewDependencies: SurveyViewDependencies,
        displayEngine: DisplayEngine,
        colorScheme: MicroColorScheme
    ) {
        setStatusBarColor(
            if (displayEngine.shouldColorStatusBar()) colorScheme.answer else Color.TRANSPARENT
        )
    }

    fun setStatusBarColor(@ColorInt statusColor: Int) {
        val window = requireActivity().window
        // statusBarColor only takes effect while the window draws the system bar backgrounds, so
        // this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusColor
    }

    /**
     * Looked up again on each access, and throws if the fragment is detached or the activity has
     * no view model yet.
     */
    val viewModel: SurveyViewModel
        get() = requireViewModel()

    fun requireViewModel(): SurveyViewModel =
        (requireActivity() as SurveyActivity).getSurveyViewModel()
            ?: throw IllegalStateException("SurveyViewModel is not initialized")
}
