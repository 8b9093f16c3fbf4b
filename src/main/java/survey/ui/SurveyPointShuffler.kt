/*
 * Returns a survey point's answers in the order its settings ask for. Single, multiple and matrix
 * settings can request a random order, optionally keeping the last answer fixed. Any other
 * settings type, missing settings, an empty answer list or a flag that is not true gives back the
 * original list instance. Otherwise a shuffled copy is returned.
 */
package survey.ui

import com.talsano.surveys.entities.survey.questions.question.QuestionPointAnswer
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionPointSettings
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.matrix.SurveyPointMatrixSettings
import com.talsano.surveys.entities.survey.questions.question.multiple.SurveyPointMultipleSettings
import com.talsano.surveys.entities.survey.questions.question.single.SurveyPointSingleSettings
import java.util.Collections

object SurveyPointShuffler {

    /**
     * shuffle must reorder its argument in place, because its return value is ignored; the default
     * Collections::shuffle does that.
     */
    fun shuffleAnswers(
        point: SurveyQuestionSurveyPoint,
        shuffle: (List<*>) -> Unit = Collections::shuffle
    ): List<QuestionPointAnswer> {
        val pointSettings: SurveyQuestionPointSettings = point.settings ?: return point.answers
        // Returning early here also keeps removeAt(lastIndex) from running on an empty list.
        if(point.answers.isEmpty()) return point.answers

        // The flags are nullable to match the settings' fields, and stay false for settings types
        // not matched below.
        var shouldRandomize: Boolean? = false
        var shouldRandomizeExceptLastAnswer: Boolean? = false
        when(pointSettings) {
            is SurveyPointSingleSettings -> {
                shouldRandomize = pointSettings.randomizeAnswers
                shouldRandomizeExceptLastAnswer = pointSettings.randomizeExceptLast
            }
            is SurveyPointMultipleSettings -> {
                shouldRandomize = pointSettings.randomizeAnswers
                shouldRandomizeExceptLastAnswer = pointSettings.randomizeExceptLast
            }
            is SurveyPointMatrixSettings -> {
                shouldRandomize = pointSettings.randomizeAnswers
                shouldRandomizeExceptLastAnswer = pointSettings.randomizeExceptLast
            }
        }
        // Both null and false count as no randomizing.
        if(shouldRandomize != true) return point.answers

        val mutableList = point.answers.toMutableList()
        // Example: for [A, B, C, D] with except-last, [A, B, C] is shuffled, say to [C, A, B], and
        // D is appended, giving [C, A, B, D]. A single answer comes back unchanged.
        if(shouldRandomizeExceptLastAnswer == true) mutableList.removeAt(mutableList.lastIndex)

        shuffle(mutableList)

        if(shouldRandomizeExceptLastAnswer == true) mutableList.add(point.answers.last())
        return mutableList
    }
}
