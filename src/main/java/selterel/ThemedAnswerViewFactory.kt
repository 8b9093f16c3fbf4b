package selterel

import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.entities.survey.theme.ThemeType
import com.talsano.surveys.presentation.text.micro.e_2
import surveystep.SurveyStepFragment

internal class ThemedAnswerViewFactory : SelteRelController {

    /**
     * Null until setTheme is called, and set back to null by reset.
     */
    private var theme: ThemeType? = null

    /**
     * Builds a new fragment instance on every call.
     */
    override fun getColorScheme(answerType: SurveyAnswerType): SurveyStepFragment<out ColorScheme> {
        // Only MICRO is mapped. A null or other theme throws IllegalArgumentException, so setTheme
        // must come first.
        return when (theme) {
            // This when has no else, so a new SurveyAnswerType value will not compile until it is
            // mapped here.
            ThemeType.MICRO -> when (answerType) {
                SurveyAnswerType.BUTTON_NEXT,
                SurveyAnswerType.BUTTON_LINK,
                SurveyAnswerType.BUTTON_CLOSE -> com.talsano.surveys.presentation.cta.micro.a_2()

                SurveyAnswerType.SINGLE -> com.talsano.surveys.presentation.single.micro.a_2()
                SurveyAnswerType.MULTIPLE -> com.talsano.surveys.presentation.multiple.micro.a_2()
                SurveyAnswerType.MATRIX -> com.talsano.surveys.presentation.matrix.micro.a_2()
                SurveyAnswerType.TEXT -> e_2()
                SurveyAnswerType.DATE -> com.talsano.surveys.presentation.date.micro.b_2()
                SurveyAnswerType.SMILEY_SCALE -> com.talsano.surveys.presentation.smileyscale.micro.a_2()
                SurveyAnswerType.NPS -> com.talsano.surveys.presentation.nps.micro.b_2()
                SurveyAnswerType.SHAPE -> com.talsano.surveys.presentation.shape.micro.a_2()
                SurveyAnswerType.NUMERICAL -> com.talsano.surveys.presentation.numerical.micro.a_2()
                SurveyAnswerType.CSAT -> com.talsano.surveys.presentation.csat.micro.b_2()
                SurveyAnswerType.FORM -> com.talsano.surveys.presentation.form.micro.a_2()
            }

            else -> throw IllegalArgumentException("No support for this question type in current theme: $theme")
        }
    }

    override fun setTheme(themeType: ThemeType) {
        this.theme = themeType
    }

    /**
     * After this, getColorScheme throws until setTheme is called again.
     */
    override fun reset() {
        this.theme = null
    }
}
