package com.talsano.surveys.infrastructure.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One answer to a survey point as the respondent API takes it. */
@Serializable
class SurveyAnswer {
    /** The form field, or the NPS score, the answer is for. */
    @SerialName("answer_id") var answerId: Long? = null
    @SerialName("question_answer_id") var questionAnswerId: Long? = null
    @SerialName("answer") var answer: String? = null
    @SerialName("content") var content: String? = null
    @SerialName("comment") var comment: String? = null
    @SerialName("answer_type") var answerType: String? = null
    @SerialName("matrix_group_name") var matrixGroupName: String? = null
    @SerialName("matrix_column_name") var matrixColumnName: String? = null
    @SerialName("completion_rate") var completionRate: Double? = null
    @SerialName("finished") var finished: Boolean? = null
}

/** The respondent and the traits that changed since they were last sent. */
@Serializable
data class VisitorData(
    @SerialName("uuid") val visitorUuid: String,
    @SerialName("traits") val traits: Map<String, String>,
)

@Serializable
class VisitData {
    @SerialName("language_code") var languageCode: String? = null
}

/** An answer the API refused (4xx) or failed on (5xx). */
class HttpException(val responseCode: Int, message: String) : Exception("HTTP $responseCode: $message")

@Serializable
class SurveySeenRequestBody(
    @SerialName("uuid") val uuid: String,
    @SerialName("first_view") val firstView: Boolean,
)
