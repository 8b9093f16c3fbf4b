/*
 * Exposes drawable IDs from DrawableIds in this package, two as properties and six through getter
 * functions, each returning the referenced value unchanged.
 */
package net.wellavik.launcher.utils

import resources.DrawableIds

object ResourceIds {
  val tabIcon = DrawableIds.tabIcon
  val firstTabIcon = DrawableIds.firstTabIcon
  fun getMenuIconRes() = DrawableIds.ic_menu
  fun getHomeIconRes() = DrawableIds.ic_home
  fun getBackIconRes() = DrawableIds.ic_back
  fun getRefreshIconRes() = DrawableIds.ic_refresh
  fun getCloseIconRes() = DrawableIds.ic_close
  fun getShareIconRes() = DrawableIds.ic_share
}
