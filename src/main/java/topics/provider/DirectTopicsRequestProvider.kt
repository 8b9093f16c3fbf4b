/*
 * Gets the platform manager through TopicsManager.get(context) and overrides only request building
 * with RequestMapper.toPlatformRequest. Responses still go through the base class's
 * ResponseMapper.toTopicsResponse.
 */
package topics.provider

import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.TopicsManager as PlatformTopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class DirectTopicsRequestProvider(context: Context) : TopicsManagerSource(PlatformTopicsManager.get(context)) {

	override fun buildRequest(request: TopicsRequest): PlatformTopicsRequest {
		return RequestMapper.toPlatformRequest(request)
	}
}
