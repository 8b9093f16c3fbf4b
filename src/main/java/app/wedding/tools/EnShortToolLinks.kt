/*
 * Supplies a fixed, ordered list of six menu entries, each combining an icon id, a label resource,
 * the given base URL and two path strings. It has no dress-list entry, unlike the seven-entry
 * classes in this package.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class EnShortToolLinks {
    companion object {
        /**
         * Returns a new read-only list per call, and the base URL is neither checked nor altered.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> = listOf(
            MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/wedding-to-do-list"),
            MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/wedding-website"),
            MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/my-wedding-providers"),
            MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/wedding-guest-list"),
            MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/wedding-budget-planner"),
            MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-wedding-wedshoots"),
        )
    }
}
