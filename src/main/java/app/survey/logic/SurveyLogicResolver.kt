package app.survey.logic

import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyPointDateLogic
import com.talsano.surveys.entities.survey.surveyLogic.form.SurveyPointFormLogic
import com.talsano.surveys.entities.survey.surveyLogic.matrix.SurveyPointMatrixLogic
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyPointMultipleLogic
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyPointRangeLogic
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyPointSingleLogic
import com.talsano.surveys.entities.survey.surveyLogic.text.SurveyPointTextLogic

/**
 * Each method takes the answer in the shape of its question type and that point's logic rules, and
 * returns a nullable step id. Single, range, text and date accept a null answer. Multiple, form
 * and matrix take non-null collections, which may be empty.
 */
interface SurveyLogicResolver {

    /** Resolves the next step based on the provided answer ID, which represents the selected option from the question. */
    fun evaluateSingle(answerId: Long?, logics: List<SurveyPointSingleLogic>): Long?

    /** Resolves the next step based on the selected answer ID of a range question. */
    fun evaluateRange(answerId: Long?, logics: List<SurveyPointRangeLogic>): Long?

    /** Resolves the next step when a freeform text answer is provided. */
    fun evaluateText(answer: String?, logics: List<SurveyPointTextLogic>): Long?

    /** Resolves the next step based on the selected answer IDs. */
    fun evaluateMultiple(answersIds: List<Long>, logics: List<SurveyPointMultipleLogic>): Long?

    /** Resolves the next step based on a list of field ID and answer pairs in a form. */
    fun evaluateForm(answers: List<Pair<Long, String>>, logics: List<SurveyPointFormLogic>): Long?

    /** Resolves the next step based on a date answer. */
    fun evaluateDate(answer: String?, logics: List<SurveyPointDateLogic>): Long?

    /** Resolves the next step based on a map of matrix answer IDs. */
    fun evaluateMatrix(answer: Map<Long, Long>, logics: List<SurveyPointMatrixLogic>): Long?
}
