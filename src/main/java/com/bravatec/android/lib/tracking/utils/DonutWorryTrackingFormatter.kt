/*
 * Builds one-line error descriptions for native and web-view failures from the class name, the
 * connectivity flag and a description. Null arguments come out as the text "null" through the
 * string templates.
 */
package com.bravatec.android.lib.tracking.utils

class DonutWorryTrackingFormatter {
    fun formatNativeErrorMessage(
        hasInternet: Boolean,
        currentClass: String?,
        description: String?
    ) = "Class: $currentClass, has internet: $hasInternet, desc: $description"

    fun formatWebViewErrorMessage(
        hasInternet: Boolean,
        currentClass: String?,
        failingUrl: String?,
        errorCode: Int = DEFAULT_ERROR_CODE,
        description: String? = null
    ) =
        "Class: $currentClass, has internet: $hasInternet, URL: $failingUrl, errorCode: $errorCode, desc: $description"

    companion object {
        /**
         * Used as errorCode when the caller passes none, so the message then reads "errorCode:
         * -111".
         */
        const val DEFAULT_ERROR_CODE = -111
    }
}
