package app.survey.answers

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through SurveyStyles; each points at the app's own R.
 */
object SurveyStyles {
    const val SELECTED = R.style.SELECTED
    const val UNSELECTED = R.style.UNSELECTED
}
