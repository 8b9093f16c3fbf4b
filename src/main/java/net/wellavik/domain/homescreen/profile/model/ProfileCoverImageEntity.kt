/*
 * Immutable single-field holder for a non-null image URL, compared by value.
 */
package net.wellavik.domain.homescreen.profile.model

data class ProfileCoverImageEntity(
    val imageUrl: String
)
