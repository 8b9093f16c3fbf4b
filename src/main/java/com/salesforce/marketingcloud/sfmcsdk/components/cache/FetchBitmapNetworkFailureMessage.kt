/*
 * Supplies a log message for a failed image request, giving the URL and the status code and
 * message. The code and message are read from the streaming response's response each time the
 * message is built, so a 404 with message "Not Found" appears as "404 - Not Found".
 */
package com.salesforce.marketingcloud.sfmcsdk.components.cache

import com.salesforce.marketingcloud.sfmcsdk.components.http.StreamingResponse

internal class FetchBitmapNetworkFailureMessage(
  private val imageUrl: String,
  private val streamingResponse: StreamingResponse,
) : () -> String {
  override fun invoke(): String {
    return "Network request failed for $imageUrl: ${streamingResponse.response.code} - ${streamingResponse.response.message}"
  }
}
