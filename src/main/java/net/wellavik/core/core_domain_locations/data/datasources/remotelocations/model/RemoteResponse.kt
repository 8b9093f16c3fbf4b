package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

/**
 * Base of the API's response bodies: a body that carries an error is a failure even with a 2xx
 * status. The error's code may be missing.
 */
open class RemoteResponse {
    val error: RemoteError? = null

    class RemoteError(
        val code: Int?,
        val message: String?
    )
}
