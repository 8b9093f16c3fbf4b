package app.survey.logic

import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyLogicDateCondition
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyLogicFormCondition
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyLogicMatrixCondition
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyPointMatrixLogic
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyLogicMultipleCondition
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyLogicTextCondition
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic

/** The first rule the answer meets gives the next step; none met gives null. */
class SurveyLogicResolverImpl : SurveyLogicResolver {

    override fun evaluateSingle(answerId: Long?, logics: List<SurveyPointSingleLogic>): Long? = logics.firstOrNull {
        when (it.condition) {
            SurveyLogicSingleCondition.IS -> answerId != null && answerId in it.values
            SurveyLogicSingleCondition.IS_NOT -> answerId != null && answerId !in it.values
            SurveyLogicSingleCondition.HAS_ANY_VALUE -> answerId != null
        }
    }?.nextPointId

    override fun evaluateRange(answerId: Long?, logics: List<SurveyPointRangeLogic>): Long? = logics.firstOrNull {
        answerId != null && when (it.condition) {
            SurveyLogicRangeCondition.IS -> answerId in it.values
            SurveyLogicRangeCondition.IS_NOT -> answerId !in it.values
            SurveyLogicRangeCondition.IS_BETWEEN -> it.values.size == 2 && answerId in it.values[0]..it.values[1]
            SurveyLogicRangeCondition.HAS_ANY_VALUE -> true
        }
    }?.nextPointId

    override fun evaluateText(answer: String?, logics: List<SurveyPointTextLogic>): Long? = logics.firstOrNull {
        val text = answer.orEmpty().lowercase()
        val contains = { value: String -> text.contains(value.lowercase()) }
        when (it.condition) {
            SurveyLogicTextCondition.ANSWER_CONTAINS ->
                if (it.valueOperator == SurveyLogicOperator.AND) it.values.all(contains) else it.values.any(contains)
            SurveyLogicTextCondition.ANSWER_DOES_NOT_CONTAIN ->
                if (it.valueOperator == SurveyLogicOperator.AND) it.values.none(contains) else !it.values.all(contains)
            SurveyLogicTextCondition.QUESTION_IS_ANSWERED -> text.isNotBlank()
            SurveyLogicTextCondition.QUESTION_IS_NOT_ANSWERED -> text.isBlank()
            SurveyLogicTextCondition.HAS_ANY_VALUE -> true
        }
    }?.nextPointId

    override fun evaluateMultiple(answersIds: List<Long>, logics: List<SurveyPointMultipleLogic>): Long? = logics.firstOrNull {
        when (it.condition) {
            SurveyLogicMultipleCondition.IS_EXACTLY -> answersIds.toSet() == it.values.toSet()
            SurveyLogicMultipleCondition.INCLUDES_ALL -> answersIds.containsAll(it.values)
            SurveyLogicMultipleCondition.INCLUDES_ANY -> answersIds.any { id -> id in it.values }
            SurveyLogicMultipleCondition.DOES_NOT_INCLUDE_ANY -> answersIds.none { id -> id in it.values }
            SurveyLogicMultipleCondition.HAS_ANY_VALUE -> answersIds.isNotEmpty()
        }
    }?.nextPointId

    override fun evaluateForm(answers: List<Pair<Long, String>>, logics: List<SurveyPointFormLogic>): Long? = logics.firstOrNull {
        val filled = answers.any { (fieldId, text) -> fieldId == it.fieldId && text.isNotBlank() }
        when (it.condition) {
            SurveyLogicFormCondition.IS_FILLED_IN -> filled
            SurveyLogicFormCondition.IS_NOT_FILLED_IN -> !filled
            SurveyLogicFormCondition.HAS_ANY_VALUE -> true
        }
    }?.nextPointId

    override fun evaluateDate(answer: String?, logics: List<SurveyPointDateLogic>): Long? = logics.firstOrNull {
        when (it.condition) {
            SurveyLogicDateCondition.QUESTION_IS_ANSWERED -> !answer.isNullOrBlank()
            SurveyLogicDateCondition.QUESTION_IS_NOT_ANSWERED -> answer.isNullOrBlank()
            SurveyLogicDateCondition.HAS_ANY_VALUE -> true
        }
    }?.nextPointId

    override fun evaluateMatrix(answer: Map<Long, Long>, logics: List<SurveyPointMatrixLogic>): Long? = logics.firstOrNull {
        val column = answer[it.rowId]
        column != null && when (it.condition) {
            SurveyLogicMatrixCondition.IS -> column in it.values
            SurveyLogicMatrixCondition.IS_NOT -> column !in it.values
            SurveyLogicMatrixCondition.IS_BETWEEN -> it.values.size == 2 && column in it.values[0]..it.values[1]
            SurveyLogicMatrixCondition.HAS_ANY_VALUE -> true
        }
    }?.nextPointId
}
