/*
 * A plain class, not a data class, so equals compares references rather than fields.
 */
package net.wellavik.core.domain.guest.domain.entities.inputs

class WebsiteInfoInput(
    val userName: String,
    val partnerName: String,
    val weddingDate: Long?,
    val couplePath: String
)
