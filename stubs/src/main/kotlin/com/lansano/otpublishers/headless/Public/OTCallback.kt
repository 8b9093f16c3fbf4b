/* Stand-in: part of the OneTrust consent SDK's core (see OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.Response.OTResponse

/** The answer to startSDK: the data was loaded, or not. */
interface OTCallback {
    fun onSuccess(otSuccessResponse: OTResponse)
    fun onFailure(otErrorResponse: OTResponse)
}
