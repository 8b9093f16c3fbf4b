/*
 * Pairs an installation id with its auth token; both are nullable.
 */
package app.installation

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
