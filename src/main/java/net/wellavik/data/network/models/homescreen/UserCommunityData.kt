/*
 * Community user summary with an optional name and an optional avatar.
 */
package net.wellavik.data.network.models.homescreen

data class UserCommunityData(
    val name: String?,
    val avatar: AvatarData?
)
