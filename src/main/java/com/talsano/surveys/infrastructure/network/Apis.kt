package com.talsano.surveys.infrastructure.network

import com.talsano.surveys.entities.models.EventSuggestion
import com.talsano.surveys.entities.survey.NetworkWorkspace
import com.talsano.surveys.infrastructure.serialization.RespondentSerializer
import com.talsano.surveys.infrastructure.serialization.SuggestionsSerializer
import com.talsano.surveys.infrastructure.serialization.WorkspaceDeserializer
import requests.ApiRequest
import requests.ApiRequestFactory

internal fun EventSuggestion.toRequestBody() = EventSuggestionRequestBody(name, properties)

interface WorkspaceApi {
    fun fetchWorkspace(): NetworkWorkspace
}

interface WorkspaceRequestFactory {
    fun workspaceRequest(): ApiRequest
}

class TalsanoWorkspaceRequestFactory(private val requestFactory: ApiRequestFactory) : WorkspaceRequestFactory {
    override fun workspaceRequest() = requestFactory.get("talsano/workspace")
}

class TalsanoWorkspaceApi(
    private val requestFactory: WorkspaceRequestFactory,
    private val deserializer: WorkspaceDeserializer,
    private val httpClient: TalsanoHttpClient,
) : WorkspaceApi {
    override fun fetchWorkspace() = deserializer.deserialize(httpClient.execute(requestFactory.workspaceRequest()))
}

interface RespondentRequestFactory {
    fun surveySeenRequest(surveyId: String, body: SurveySeenRequestBody): ApiRequest
    fun questionAnsweredRequest(surveyId: String, body: QuestionAnsweredRequestBody): ApiRequest
    fun installedRequest(body: InstalledRequestBody): ApiRequest
}

class TalsanoRespondentRequestFactory(
    private val serializer: RespondentSerializer,
    private val requestFactory: ApiRequestFactory,
) : RespondentRequestFactory {
    override fun surveySeenRequest(surveyId: String, body: SurveySeenRequestBody) =
        requestFactory.post("talsano/surveys/$surveyId/seen", serializer.serialize(body))

    override fun questionAnsweredRequest(surveyId: String, body: QuestionAnsweredRequestBody) =
        requestFactory.post("talsano/surveys/$surveyId/answers", serializer.serialize(body))

    override fun installedRequest(body: InstalledRequestBody) =
        requestFactory.post("talsano/installed", serializer.serialize(body))
}

class TalsanoRespondentApi(
    private val httpClient: TalsanoHttpClient,
    private val requestFactory: RespondentRequestFactory,
) : RespondentApi {
    override fun sendSurveySeen(surveyId: String, body: SurveySeenRequestBody) {
        httpClient.execute(requestFactory.surveySeenRequest(surveyId, body))
    }

    override fun sendQuestionAnswered(surveyId: String, body: QuestionAnsweredRequestBody) {
        httpClient.execute(requestFactory.questionAnsweredRequest(surveyId, body))
    }

    override fun sendInstalled(body: InstalledRequestBody) {
        httpClient.execute(requestFactory.installedRequest(body))
    }
}

interface SuggestionsApi {
    fun sendEventSuggestion(body: EventSuggestionRequestBody)
}

interface SuggestionsRequestFactory {
    fun eventSuggestionRequest(body: EventSuggestionRequestBody): ApiRequest
}

class TalsanoSuggestionsRequestFactory(
    private val requestFactory: ApiRequestFactory,
    private val serializer: SuggestionsSerializer,
) : SuggestionsRequestFactory {
    override fun eventSuggestionRequest(body: EventSuggestionRequestBody) =
        requestFactory.post("talsano/event-suggestions", serializer.serialize(body))
}

class TalsanoSuggestionsApi(
    private val httpClient: TalsanoHttpClient,
    private val requestFactory: SuggestionsRequestFactory,
) : SuggestionsApi {
    override fun sendEventSuggestion(body: EventSuggestionRequestBody) {
        httpClient.execute(requestFactory.eventSuggestionRequest(body))
    }
}
