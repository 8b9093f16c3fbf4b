/*
 * Gets the platform topics manager through getSystemService and overrides only request building
 * with RequestMapper.toPlatformRequest. Responses keep the base ResponseMapper.toTopicsResponse
 * conversion.
 */
package topics.provider

import android.adservices.topics.GetTopicsRequest as PlatformTopicsRequest
import android.adservices.topics.TopicsManager as PlatformTopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class ServiceTopicsRequestProvider(context: Context) : TopicsManagerSource(context.getSystemService(PlatformTopicsManager::class.java)) {

	override fun buildRequest(request: TopicsRequest): PlatformTopicsRequest {
		return RequestMapper.toPlatformRequest(request)
	}
}
