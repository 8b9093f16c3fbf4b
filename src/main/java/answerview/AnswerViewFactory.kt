/*
 * Declares one lookup that maps a survey answer type to a step fragment whose color scheme is some
 * subtype of ColorScheme.
 */
package answerview

import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.theme.ColorScheme
import app.survey.presentation.SurveyStepFragment

internal interface AnswerViewFactory {
    fun getColorScheme(answerType: SurveyAnswerType): SurveyStepFragment<out ColorScheme>
}
