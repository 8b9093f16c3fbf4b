/*
 * Holds a community user's name and avatar; either may be null.
 */
package app.homescreen.community

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

data class UserEntity(
  val name: String?,
  val avatar: AvatarEntity?
)
