/*
 * Holds website names and couplePath; only weddingDate may be null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

data class RemoteWebsiteInfoInput(
    val userName: String,
    val partnerName: String,
    val weddingDate: Long?,
    val couplePath: String
)
