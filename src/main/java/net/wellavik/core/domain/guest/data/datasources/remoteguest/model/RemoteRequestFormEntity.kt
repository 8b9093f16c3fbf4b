/*
 * Pairs an optional message with optional wedding info for a remote request form; each defaults to
 * null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations.RemoteWeddingInfoEntity

data class RemoteRequestFormEntity(
    val message: String? = null,
    val weddingInfo: RemoteWeddingInfoEntity? = null
)
