/*
 * Immutable value holder pairing a non-null image URL with a partner flag.
 */
package net.wellavik.domain.homescreen.profile.model

data class ProfileAvatarImageEntity(
    val imageUrl: String,
    val isPartner: Boolean
)
