/*
 * Builds the Spanish tool menu: seven MenuEntry items that share webBaseUrl, each pairing an app
 * tool path with a Spanish web page path.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class SpanishToolLinks {

    companion object {

        /**
         * The arguments are positional: icon, label, base URL, authLink, unauthLink, as in the
         * named calls in ToolListProvider.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> {
            val checklist = MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/agenda-tareas-boda")
            val website = MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/web-boda")
            val vendors = MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/mis-proveedores-boda")
            val guests = MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/lista-invitados-boda")
            val budget = MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/presupuestador-boda")
            val dresses = MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/mis-vestidos-novia")
            val wedshoots = MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-boda-wedshoots")
            // List order is menu order, with the same seven tools as the English list and no
            // registry entry.
            return listOf(checklist, website, vendors, guests, budget, dresses, wedshoots)
        }
    }
}
