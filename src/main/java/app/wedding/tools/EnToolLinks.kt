/*
 * Supplies an ordered list of seven menu entries, each with an icon, a label, the base URL and two
 * path strings. Its entries match EnAltToolLinks except for the last path of the website and
 * vendors entries.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class EnToolLinks {
    companion object {
        /**
         * Entry order here sets the order of the returned list, checklist first and wedshoots
         * last, and a new list is built per call.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> = listOf(
            MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/wedding-to-do-list"),
            MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/wedding-websites"),
            MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/my-wedding-vendors"),
            MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/wedding-guest-list"),
            MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/wedding-budget-planner"),
            MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/my-wedding-dresses"),
            MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-wedding-wedshoots"),
        )
    }
}
