/*
 * Gets the platform topics manager through getSystemService and overrides both mapping hooks.
 * Requests go through RequestMapper.toPlatformRequest and responses through
 * ResponseMapper.toTopicsResponseCompat, replacing the base class's default request and response
 * mappers.
 */
package topics.provider

import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.GetTopicsResponse as PlatformTopicsResponse
import android.adservices.topics.TopicsManager as PlatformTopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class ServiceTopicsProvider(context: Context) : TopicsManagerSource(context.getSystemService(PlatformTopicsManager::class.java)) {

	override fun buildRequest(request: TopicsRequest): PlatformTopicsRequest {
		return RequestMapper.toPlatformRequest(request)
	}

	override fun convertResponse(response: PlatformTopicsResponse): TopicsResponse {
		return ResponseMapper.toTopicsResponseCompat(response)
	}
}
