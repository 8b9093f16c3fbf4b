package net.wellavik.core.domain.guest.domain.entities

import net.wellavik.core.domain.guest.domain.entities.invitations.WeddingInfoEntity

/**
 * The form that asks guests for their details: its message and the wedding it is for.
 */
data class RequestFormEntity(
    val message: String = "",
    val weddingInfo: WeddingInfoEntity? = null
)
