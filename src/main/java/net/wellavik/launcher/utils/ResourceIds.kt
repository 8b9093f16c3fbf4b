package net.wellavik.launcher.utils

import resources.DrawableIds

/**
 * Icon drawable ids gathered in one object for shared use.
 */
object ResourceIds {
  val menuIconRes = DrawableIds.ic_menu
  val homeIconRes = DrawableIds.ic_home
  val backIconRes = DrawableIds.ic_back
  val refreshIconRes = DrawableIds.ic_refresh
  val closeIconRes = DrawableIds.ic_close
  val shareIconRes = DrawableIds.ic_share
}
