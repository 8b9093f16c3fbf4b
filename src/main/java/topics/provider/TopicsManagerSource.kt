/*
 * Turns the platform's callback-based topics call into a suspend function. getTopics maps the
 * request with buildRequest, suspends in fetchTopics until the platform answers, then maps the
 * result with convertResponse. Subclasses change only the two open mapping hooks, and the wrapped
 * platform manager is fixed at construction.
 */
package topics.provider

import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.GetTopicsResponse as PlatformTopicsResponse
import android.adservices.topics.TopicsManager as PlatformTopicsManager
import android.annotation.SuppressLint
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

@SuppressLint("NewApi")
open class TopicsManagerSource(private val mTopicsManager: PlatformTopicsManager) : TopicsManager() {

	override suspend fun getTopics(request: TopicsRequest): TopicsResponse {
		val platformRequest = buildRequest(request)
		val platformResponse = fetchTopics(platformRequest)
		return convertResponse(platformResponse)
	}

	open fun buildRequest(request: TopicsRequest): PlatformTopicsRequest {
		return RequestMapper.toPlatformRequestDefault(request)
	}

	open fun convertResponse(response: PlatformTopicsResponse): TopicsResponse {
		return ResponseMapper.toTopicsResponse(response)
	}

	/**
	 * Runnable::run runs the callback on whatever thread the platform delivers it. The outcome
	 * receiver resumes the coroutine with the response, or throws the platform's error from this
	 * call.
	 */
	suspend fun fetchTopics(getTopicsRequest: PlatformTopicsRequest): PlatformTopicsResponse = suspendCancellableCoroutine { continuation ->
		mTopicsManager.getTopics(getTopicsRequest, Runnable::run, continuation.asOutcomeReceiver())
	}
}
