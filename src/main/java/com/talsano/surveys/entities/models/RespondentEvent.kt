package com.talsano.surveys.entities.models

import app.survey.answers.IntegrationPayload
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import com.talsano.surveys.infrastructure.network.VisitData
import com.talsano.surveys.infrastructure.network.VisitorData
import kotlinx.serialization.Serializable

/** What the respondent did, kept until the respondent API has it. */
@Serializable
sealed class RespondentEvent {

    @Serializable
    data class SurveySeen(val uuid: String, val surveyId: String, val firstView: Boolean) : RespondentEvent()

    @Serializable
    data class QuestionAnswered(
        val surveyId: String,
        val responseUuid: String,
        val surveyPointId: Long,
        val visitorData: VisitorData,
        val visitData: VisitData,
        val responses: List<SurveyAnswer>,
        val overwrite: Boolean,
        val integrations: Map<String, IntegrationPayload>,
        val disclaimerAccepted: Boolean?,
    ) : RespondentEvent() {
        companion object {
            fun from(
                surveyId: String,
                responseUuid: String,
                questionId: Long,
                visitorData: VisitorData,
                visitData: VisitData,
                answers: List<SurveyAnswer>,
                stopImmediately: Boolean,
                integrationPayloads: Map<String, IntegrationPayload>,
                disclaimerAccepted: Boolean?,
            ) = QuestionAnswered(
                surveyId, responseUuid, questionId, visitorData, visitData, answers, stopImmediately,
                integrationPayloads, disclaimerAccepted,
            )
        }
    }

    @Serializable
    data class Installed(val platform: String) : RespondentEvent()
}
