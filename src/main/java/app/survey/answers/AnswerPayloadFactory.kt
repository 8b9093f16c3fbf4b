/*
 * Turns a survey point and the answers given to it into an AnswerPayload. createPayload picks a
 * builder by the point's class, and for question points by its answerType string. Each builder
 * takes type from the point and fills only some of id, ids and value. The areInputFieldsEnabled
 * flag decides whether comments and typed contents reach value, and the private join and format
 * helpers build those strings.
 */
package app.survey.answers

import com.talsano.surveys.entities.survey.questions.SurveyPoint
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.infrastructure.network.SurveyAnswer

internal object AnswerPayloadFactory {

    fun createPayload(
        surveyPoint: SurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): AnswerPayload {
        // Throws IllegalArgumentException on an empty list even for CTA points, which read no
        // answers; several builders call first() and need this check.
        require(answerDetails.isNotEmpty()) {
            "The answers list must contain at least one item, even if it's an empty fallback answer."
        }

        // Type checks run in this order and the first match wins; a point of none of these types
        // gets a payload with only its type.
        if (surveyPoint is SurveyCtaSurveyPoint)
            return createCtaPayload(surveyPoint)

        if (surveyPoint is SurveyFormSurveyPoint)
            return createFormPayload(surveyPoint, answerDetails, areInputFieldsEnabled)

        if (surveyPoint is SurveyNpsSurveyPoint)
            // NPS points share the date builder, so they send no id, only the first answer's text.
            return createValuePayload(surveyPoint, answerDetails, areInputFieldsEnabled)

        if (surveyPoint is SurveyQuestionSurveyPoint)
            return createQuestionPayload(surveyPoint, answerDetails, areInputFieldsEnabled)

        return createDefaultPayload(surveyPoint)
    }

    private fun createQuestionPayload(
        surveyPoint: SurveyQuestionSurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): AnswerPayload {
        // An answerType not listed here falls back to the default payload, which sends only the
        // type name.
        return when (surveyPoint.answerType) {
            "text" -> {
                createTextPayload(surveyPoint, answerDetails, areInputFieldsEnabled)
            }

            "multiple" -> {
                createMultipleChoicePayload(surveyPoint, answerDetails, areInputFieldsEnabled)
            }

            "single",
            "numerical_scale",
            "smiley_scale",
            "rating",
            "csat" -> {
                createRatingPayload(surveyPoint, answerDetails, areInputFieldsEnabled)
            }

            "date" -> {
                createValuePayload(surveyPoint, answerDetails, areInputFieldsEnabled)
            }

            "matrix" -> {
                createMatrixPayload(surveyPoint, answerDetails, areInputFieldsEnabled)
            }

            else -> createDefaultPayload(surveyPoint)
        }
    }

    private fun createTextPayload(
        surveyPoint: SurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean,
    ): AnswerPayload {
        // Only the first answer is read, and when the flag is off value is null, so typed text is
        // never sent.
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            ids = null,
            value = if (areInputFieldsEnabled) answerDetails.first().answer else null
        )
    }

    private fun createRatingPayload(
        surveyPoint: SurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean,
    ): AnswerPayload {
        // With the flag on, answer "4" with comment "slow" gives "4: slow", and an empty result
        // becomes null; with it off, the raw answer is sent and the comment is dropped.
        return AnswerPayload(
            surveyPoint.answerType,
            id = answerDetails.first().questionAnswerId,
            null,
            value = if (areInputFieldsEnabled) formatAnswerText(answerDetails.first()).ifEmpty { null } else answerDetails.first().answer,
        )
    }

    private fun createValuePayload(
        surveyPoint: SurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): AnswerPayload {
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            null,
            value = if (areInputFieldsEnabled) formatAnswerText(answerDetails.first()).ifEmpty { null } else answerDetails.first().answer,
        )
    }

    private fun createCtaPayload(surveyPoint: SurveyCtaSurveyPoint): AnswerPayload {
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            null,
            value = null
        )
    }

    private fun createFormPayload(
        surveyPoint: SurveyFormSurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): AnswerPayload {
        // Form contents go out only when the flag is on; otherwise value is null even if fields
        // were filled.
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            null,
            value = if (areInputFieldsEnabled) joinContents(answerDetails).ifEmpty { null } else null,
        )
    }

    private fun createMatrixPayload(
        surveyPoint: SurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): AnswerPayload {
        // Matrix rows are always sent; the flag only decides whether each row's comment is
        // appended.
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            null,
            value = joinMatrixRows(answerDetails, areInputFieldsEnabled).ifEmpty { null },
        )
    }

    private fun createMultipleChoicePayload(
        surveyPoint: SurveyPoint,
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): AnswerPayload {
        // Each non-null questionAnswerId is kept once, so answers without ids give an empty set,
        // not null.
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            ids = answerDetails.mapNotNull { it.questionAnswerId }.toSet(),
            value = joinAnswers(answerDetails, areInputFieldsEnabled).ifEmpty { null }
        )
    }

    private fun createDefaultPayload(surveyPoint: SurveyPoint): AnswerPayload {
        return AnswerPayload(
            type = surveyPoint.answerType,
            id = null,
            ids = null,
            value = null,
        )
    }

    private fun joinAnswers(
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean
    ): String {
        return answerDetails.joinToString(" | ") {
            // Answers "A" and "B", with comment "x" on B, join to "A | B: x" with the flag on and
            // "A | B" with it off.
            if (areInputFieldsEnabled) formatAnswerText(it) else (it.answer ?: "")
        }
    }

    private fun formatAnswerText(answer: SurveyAnswer): String {
        val comment = answer.comment
        val answerText = answer.answer.orEmpty()
        // Only a null comment adds nothing; an empty comment still adds ": ", so "Yes" with
        // comment "" gives "Yes: ".
        val separator = if (comment != null) {
            ": $comment"
        } else {
            ""
        }

        return "$answerText$separator"
    }

    private fun joinContents(answerDetails: List<SurveyAnswer>): String {
        // Null or blank contents are dropped, and each remaining field is labelled by its
        // answerType, e.g. "city" with "Lyon" gives "city: Lyon".
        return answerDetails
            .filter { !it.content.isNullOrBlank() }
            .joinToString(" | ") { "${it.answerType}: ${it.content}" }
    }

    private fun joinMatrixRows(
        answerDetails: List<SurveyAnswer>,
        areInputFieldsEnabled: Boolean,
    ): String {
        // Rows with a null or blank column name are skipped; group "Speed", column "Good", comment
        // "fast" gives "Speed: Good (fast)" with the flag on.
        return answerDetails
            .filter { !it.matrixColumnName.isNullOrBlank() }
            .joinToString(" | ") {
                val customAnswer = if (it.comment != null && areInputFieldsEnabled) {
                    " (${it.comment})"
                } else {
                    ""
                }
                "${it.matrixGroupName}: ${it.matrixColumnName}${customAnswer}"
            }
    }
}
