/*
 * Immutable profile value holder: a required isMarried flag plus nullable wedding times, names,
 * roles, photos and venue.
 */
package net.wellavik.domain.homescreen.profile.model

import java.util.Calendar

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

/**
 * copy() shares the same mutable Calendar instances rather than cloning them.
 */
data class ProfileEntity(
    val isMarried: Boolean,
    val weddingDate: Calendar?,
    val weddingStartTime: Calendar?,
    val weddingEndTime: Calendar?,
    val backgroundPhoto: String?,
    val ownerName: String?,
    val ownerRole: String?,
    val partnerName: String?,
    val partnerRole: String?,
    val avatarPhotoOwner: AvatarEntity?,
    val avatarPhotoPartner: AvatarEntity?,
    val venue: ProfileVenueEntity?
)
