/*
 * Converts domain menu entities into the Parcelable view models. It recurses from menu to sections
 * to items and their submenus, and keeps null lists as null rather than making them empty.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.domain.homescreen.main.model.MenuEntity
import net.wellavik.domain.homescreen.main.model.MenuItemEntity
import net.wellavik.domain.homescreen.main.model.MenuSectionEntity

/**
 * Mappers from Menu entities to View Entities
 */

val MenuEntity.toMenu: Menu
    get() = Menu(
        logoutButton = logoutButton?.toMenuItem,
        items = items?.map { it.toMenuSection }
    )

/**
 * A null or unknown type string matches no Type value, so it becomes null instead of throwing.
 * trackingParams is turned into a GoogleAnalyticsEvent through convert only when present.
 */
val MenuItemEntity.toMenuItem: MenuItem
    get() = MenuItem(
        title = title,
        icon = icon,
        url = url,
        type = MenuItem.Type.values().firstOrNull { it.value == type },
        badge = badge,
        submenu = submenu?.map { it.toMenuItem },
        trackingParams = trackingParams?.convert(GoogleAnalyticsEvent::class)
    )

val MenuSectionEntity.toMenuSection: MenuSection
    get() = MenuSection(
        title,
        children?.map { it.toMenuItem }
    )
