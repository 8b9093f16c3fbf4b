package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

import `in`.c_2

/**
 * Not a data class, so equality is by identity, unlike its neighbours.
 */
class RemoteBannerEntity(
    val button: RemoteButtonEntity? = null,
    @c_2(
        value = "imageUrl",
        alternate = ["imageURL"]
    )
    val imageURL: String? = null,
    val subtitle: String? = null,
    val title: String? = null
)
