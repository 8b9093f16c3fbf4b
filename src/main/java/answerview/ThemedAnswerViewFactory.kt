/*
 * Picks a new step fragment for each survey answer type according to a theme that must be set
 * beforehand. setTheme stores the theme and reset clears it back to null. getColorScheme then
 * branches on the stored value. Only ThemeType.MICRO is handled, so calling it before setTheme,
 * after reset, or with any other theme throws IllegalArgumentException.
 */
package answerview

import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.entities.survey.theme.ThemeType
import app.survey.presentation.SurveyStepFragment
import com.talsano.surveys.presentation.text.micro.MicroSurveyPointTextFragment

internal class ThemedAnswerViewFactory : AnswerViewController {

    /**
     * Null until setTheme runs, and null again after reset.
     */
    private var theme: ThemeType? = null

    /**
     * Each call constructs a new fragment instance, so callers never share one. Because the inner
     * when is an expression with no else, its branches must cover every SurveyAnswerType value.
     */
    override fun getColorScheme(answerType: SurveyAnswerType): SurveyStepFragment<out ColorScheme> {
        return when (theme) {
            ThemeType.MICRO -> when (answerType) {
                // The three button kinds share one call-to-action fragment.
                SurveyAnswerType.BUTTON_NEXT,
                SurveyAnswerType.BUTTON_LINK,
                SurveyAnswerType.BUTTON_CLOSE -> com.talsano.surveys.presentation.cta.micro.MicroCtaFragment()

                SurveyAnswerType.SINGLE -> com.talsano.surveys.presentation.single.micro.MicroSingleFragment()
                SurveyAnswerType.MULTIPLE -> com.talsano.surveys.presentation.multiple.micro.MicroMultipleFragment()
                SurveyAnswerType.MATRIX -> com.talsano.surveys.presentation.matrix.micro.MicroMatrixFragment()
                SurveyAnswerType.TEXT -> MicroSurveyPointTextFragment()
                SurveyAnswerType.DATE -> com.talsano.surveys.presentation.date.micro.MicroDateFragment()
                SurveyAnswerType.SMILEY_SCALE -> com.talsano.surveys.presentation.smileyscale.micro.MicroSmileyScaleFragment()
                SurveyAnswerType.NPS -> com.talsano.surveys.presentation.nps.micro.MicroNpsFragment()
                // SHAPE, NUMERICAL and CSAT all map to the same numerical fragment.
                SurveyAnswerType.SHAPE -> com.talsano.surveys.presentation.numerical.micro.MicroNumericalFragment()
                SurveyAnswerType.NUMERICAL -> com.talsano.surveys.presentation.numerical.micro.MicroNumericalFragment()
                SurveyAnswerType.CSAT -> com.talsano.surveys.presentation.numerical.micro.MicroNumericalFragment()
                SurveyAnswerType.FORM -> com.talsano.surveys.presentation.form.micro.MicroFormFragment()
            }

            else -> throw IllegalArgumentException("No support for this question type in current theme: $theme")
        }
    }

    override fun setTheme(themeType: ThemeType) {
        this.theme = themeType
    }

    override fun reset() {
        this.theme = null
    }
}
