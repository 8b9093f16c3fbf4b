/*
 * Wraps a single nullable URL string for remote models.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

data class RemoteUrlEntity(
    val url: String?
)
