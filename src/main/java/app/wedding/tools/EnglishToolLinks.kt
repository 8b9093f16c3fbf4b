/*
 * Builds the English tool menu: seven MenuEntry items that share webBaseUrl, each with an icon, a
 * label, an app tool path and a web page path.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class EnglishToolLinks {

    companion object {

        /**
         * The fourth argument fills authLink and the fifth fills unauthLink, matching the named
         * arguments in ToolListProvider.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> {
            val checklist = MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/wedding-to-do-list")
            val website = MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/wedding-website")
            val vendors = MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/my-wedding-providers")
            val guests = MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/wedding-guest-list")
            val budget = MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/wedding-budget-planner")
            val dresses = MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/my-wedding-dresses")
            val wedshoots = MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-wedding-wedshoots")
            // List order is menu order, and there is no registry entry in this list.
            return listOf(checklist, website, vendors, guests, budget, dresses, wedshoots)
        }
    }
}
