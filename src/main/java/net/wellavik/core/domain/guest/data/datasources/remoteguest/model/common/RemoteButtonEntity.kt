package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

/**
 * Used in [RemoteBannerEntity]
 */
data class RemoteButtonEntity(
    val title: String? = null,
    val url: String? = null
)
