/*
 * Builds a collapsed MenuGroup from a domain menu entity.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.domain.homescreen.main.model.MenuItemEntity

/**
 * Title, icon, url and badge are copied directly. Submenu entries map one by one and stay null
 * when absent, and tracking params convert only when present.
 */
fun MenuItemEntity.getToMenuGroup() = MenuGroup(
    titleMenu = title,
    icon = icon,
    url = url,
    badge = badge,
    submenu = submenu?.map { it.toMenuItem },
    isExpanded = false,
    trackingParams = trackingParams?.convert(GoogleAnalyticsEvent::class)
)
