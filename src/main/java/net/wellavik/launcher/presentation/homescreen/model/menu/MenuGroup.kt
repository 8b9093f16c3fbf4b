/*
 * Menu entry that can expand into submenu items in an expandable recycler view.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * titleMenu and submenu are passed to ExpandableGroup only at construction.
 */
data class MenuGroup(
    var titleMenu: String,
    var icon: String?,
    var url: String?,
    var badge: Int,
    var submenu: List<MenuItem>?,
    val trackingParams: GoogleAnalyticsEvent?,
    var isExpanded: Boolean = false
) : ExpandableGroup<MenuItem>(titleMenu, submenu)
