/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse

class PcDataRequest(
    val apiClient: CmpApiClient,
    val environment: String,
    val sdk: OTPublishersHeadlessSDK?,
    val callback: OTCallback,
)

/** Fetches the preference center data; the stand-in holds it already, so it answers at once. */
class CmpApiClient(private val context: Context) {
    fun fetchPcData(context: Context, owner: LifecycleOwner, request: PcDataRequest) {
        request.callback.onSuccess(OTResponse("OT_SUCCESS", 200, "Preference center data ready", null))
    }
}
