/*
 * Wraps the platform topics manager from TopicsManager.get(context) and overrides both hooks of
 * TopicsManagerSource. Requests are built with RequestMapper.toPlatformRequest and responses
 * converted with ResponseMapper.toTopicsResponseCompat, not with the base class's default mappers.
 */
package topics.provider

import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.GetTopicsResponse as PlatformTopicsResponse
import android.adservices.topics.TopicsManager as PlatformTopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class DirectTopicsProvider(context: Context) : TopicsManagerSource(PlatformTopicsManager.get(context)) {

	override fun buildRequest(request: TopicsRequest): PlatformTopicsRequest {
		return RequestMapper.toPlatformRequest(request)
	}

	override fun convertResponse(response: PlatformTopicsResponse): TopicsResponse {
		return ResponseMapper.toTopicsResponseCompat(response)
	}
}
