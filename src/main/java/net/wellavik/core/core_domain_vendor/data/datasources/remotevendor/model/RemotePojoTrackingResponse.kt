/*
 * Holds a remote outcome: a response with a result of type T and tracking info, plus an error with
 * a code and message.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

open class RemotePojoTrackingResponse<T> {
    class Response<T>(
        val results: T? = null,
        val trackingInfo: TrackingInfo? = null
    )

    class TrackingInfo(
        val title: String?,
        val url: String?,
        val path: String?,
        val reduced: String?,
        val customDimensions: Map<String, String>?,
        val contentGroups: Map<String, String>?
    )

    class Error(
        val code: Int?,
        val message: String?
    )

    var response: Response<T>? = null
    /**
     * The setter is private, so only this class can assign error and all other code can just read
     * it.
     */
    var error: Error? = null
        private set
}
