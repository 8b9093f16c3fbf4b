/*
 * Handles a form survey point. Answers that carry both an id and content become (id, content)
 * pairs, which are sent through the display engine as one multi-text answer. The result combines
 * the unfiltered answers with the logic resolver's verdict on those pairs.
 */
package app.survey.point

import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import presentation.DisplayEngine
import presentation.SurveyPointBase
import results.SurveyPointResult

class SurveyFormPointHandler(
    surveyPoint: SurveyFormSurveyPoint,
    displayEngine: DisplayEngine
) : SurveyPointBase<SurveyFormSurveyPoint>(surveyPoint, displayEngine) {

    override fun handleAnswers(answers: List<SurveyAnswer>): SurveyPointResult {
        // A point with no logic configured is evaluated against an empty rule list instead of
        // failing.
        val logic = surveyPoint.settings.logic ?: emptyList()


        // Only answers that carry both an id and a content take part in the form logic
        val answersList = answers.filter { it.answerId != null && it.content != null }
            .map {
                // The !! here cannot throw, because the filter above has already dropped entries
                // with a null id or content.
                val answerId = it.answerId!!
                val content = it.content!!
                answerId to content
            }

        submitAnswers(answersList)

        // The result carries the original answers list, including answers that the filter dropped.
        return SurveyPointResult(
            answers, displayEngine.logicResolver().evaluateForm(answersList, logic), surveyPoint.id
        )
    }

    fun submitAnswers(answers: List<Pair<Long, String>>) {
        val postAnswersItem = answerFactory.createMultiTextAnswer(surveyPoint.id, answers)
        displayEngine.submit(postAnswersItem)
    }

}
