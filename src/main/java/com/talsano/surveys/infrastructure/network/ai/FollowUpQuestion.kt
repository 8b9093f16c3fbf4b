package com.talsano.surveys.infrastructure.network.ai

import com.talsano.surveys.infrastructure.network.TalsanoHttpClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import platform.Logger2
import requests.ApiRequest
import requests.ApiRequestFactory
import requests.UserDataStore
import textdisplay.ValidationResult

@Serializable
class FollowUpQuestionRequestBody(
    @SerialName("survey_id") val surveyId: String,
    @SerialName("survey_point_id") val surveyPointId: Long,
    @SerialName("answer") val answer: String,
    @SerialName("user_id") val userId: String?,
)

/** The question the API asks back when an answer says too little; null when it is enough. */
@Serializable
class FollowUpQuestionResponse(@SerialName("follow_up_question") val followUpQuestion: String? = null)

interface FollowUpQuestionSerializer {
    fun serialize(body: FollowUpQuestionRequestBody): String
    fun deserialize(response: String): FollowUpQuestionResponse
}

class TalsanoFollowUpQuestionSerializer(private val json: Json) : FollowUpQuestionSerializer {
    override fun serialize(body: FollowUpQuestionRequestBody) = json.encodeToString(FollowUpQuestionRequestBody.serializer(), body)
    override fun deserialize(response: String) = json.decodeFromString(FollowUpQuestionResponse.serializer(), response)
}

interface FollowUpQuestionRequestFactory {
    fun followUpRequest(body: FollowUpQuestionRequestBody): ApiRequest
}

class TalsanoFollowUpQuestionRequestFactory(
    private val serializer: FollowUpQuestionSerializer,
    private val requestFactory: ApiRequestFactory,
) : FollowUpQuestionRequestFactory {
    override fun followUpRequest(body: FollowUpQuestionRequestBody) =
        requestFactory.post("talsano/follow-up-questions", serializer.serialize(body))
}

interface FollowUpQuestionApi {
    suspend fun requestFollowUp(body: FollowUpQuestionRequestBody): FollowUpQuestionResponse
}

class TalsanoFollowUpQuestionApi(
    private val requestFactory: FollowUpQuestionRequestFactory,
    private val serializer: FollowUpQuestionSerializer,
    private val httpClient: TalsanoHttpClient,
    private val ioDispatcher: CoroutineDispatcher,
) : FollowUpQuestionApi {
    override suspend fun requestFollowUp(body: FollowUpQuestionRequestBody) = withContext(ioDispatcher) {
        serializer.deserialize(httpClient.execute(requestFactory.followUpRequest(body)))
    }
}

interface FollowUpQuestionRepository {
    /** An answer that draws a follow-up question is an [ValidationResult.Error] carrying it. */
    suspend fun validateAnswer(surveyId: String, surveyPointId: Long, answer: String): ValidationResult
}

class TalsanoFollowUpQuestionRepository(
    private val api: FollowUpQuestionApi,
    private val userDataStore: UserDataStore,
    private val logger: Logger2,
) : FollowUpQuestionRepository {
    override suspend fun validateAnswer(surveyId: String, surveyPointId: Long, answer: String): ValidationResult = try {
        val question = api.requestFollowUp(FollowUpQuestionRequestBody(surveyId, surveyPointId, answer, userDataStore.getUserId()))
            .followUpQuestion
        if (question.isNullOrBlank()) ValidationResult.Success else ValidationResult.Error(question)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The answer is never held back because the follow-up service failed.
        logger.error(e)
        ValidationResult.Success
    }
}
