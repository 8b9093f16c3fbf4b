/*
 * Describes an owner by name and avatar; lastActivity is the only field that can be reassigned.
 */
package net.wellavik.data.network.models.homescreen

data class OwnerItem(
    val name: String?,
    val avatar: AvatarData?,
    var lastActivity: String?
)
