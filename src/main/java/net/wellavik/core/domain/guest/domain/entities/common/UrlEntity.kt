package net.wellavik.core.domain.guest.domain.entities.common

/**
 * The url that the server gives back, e.g. of an uploaded image.
 */
data class UrlEntity(
    val url: String = ""
)
