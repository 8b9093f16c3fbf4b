/* Stand-in: part of the OneTrust consent SDK's core (see OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Public.Response

class OTResponse(
    val responseType: String,
    val responseCode: Int,
    val responseMessage: String,
    val responseData: String?,
) {
    override fun toString() =
        "OTResponse{responseType='$responseType', responseCode=$responseCode, responseMessage='$responseMessage'}"
}
