/* Stand-in: part of the OneTrust consent SDK's core (see OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Public.OTUIDisplayReason

/** Why a consent screen was shown: a code and its message. */
class OTUIDisplayReason(val responseCode: Int, val responseMessage: String) {
    override fun toString() = "OTUIDisplayReason{responseCode=$responseCode, responseMessage='$responseMessage'}"

    companion object {
        @JvmStatic
        fun getResponseMessage(code: Int): String = when (code) {
            101 -> "Shown because no consent is stored yet"
            102 -> "Shown on the app's request"
            210 -> "Preference center shown from the banner"
            else -> "Shown"
        }
    }
}
