/*
 * Defines the JSON body for a question-answered request, encoded with kotlinx.serialization under
 * the snake_case keys given by @SerialName. The secondary constructor copies each field of a
 * RespondentEvent.QuestionAnswered event.
 */
package com.talsano.surveys.infrastructure.network

import com.talsano.surveys.entities.models.RespondentEvent
import com.talsano.surveys.infrastructure.serialization.IntegrationPayloadSerializer
import app.survey.answers.IntegrationPayload
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class QuestionAnsweredRequestBody(
    @SerialName("version") val version: String = "4.1",
    @SerialName("response_uuid") val responseUuid: String,
    @SerialName("survey_point_id") val surveyPointId: Long,
    @SerialName("visitor") val visitorData: VisitorData,
    @SerialName("visit") val visitData: VisitData,
    @SerialName("visit_points") val responses: List<SurveyAnswer>?,
    val overwrite: Boolean,
    val integrations: Map<String, @Serializable(with = IntegrationPayloadSerializer::class) IntegrationPayload>,
    @SerialName("disclaimer_accepted") val disclaimerAccepted: Boolean?,
) {
    /**
     * Version is not passed here, so bodies built from events carry the default "4.1".
     */
    constructor(event: RespondentEvent.QuestionAnswered) : this(
        responseUuid = event.responseUuid,
        surveyPointId = event.surveyPointId,
        visitorData = event.visitorData,
        visitData = event.visitData,
        responses = event.responses,
        overwrite = event.overwrite,
        integrations = event.integrations,
        disclaimerAccepted = event.disclaimerAccepted
    )
}
