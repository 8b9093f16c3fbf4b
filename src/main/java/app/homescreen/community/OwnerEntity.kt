/*
 * Post author with name, avatar and last activity; lastActivity alone is mutable.
 */
package app.homescreen.community

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

data class OwnerEntity (
    val name: String?,
    val avatar: AvatarEntity?,
    var lastActivity: String?
)
