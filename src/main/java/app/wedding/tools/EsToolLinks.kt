/*
 * Supplies an ordered list of eight menu entries with Spanish-language paths, each joining an icon
 * id, a label resource, the given base URL and two path strings. Alongside the common tools it
 * adds a gift-list entry whose first path is /tools/ListaUser.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class EsToolLinks {
    companion object {
        /**
         * The gift-list entry sits between budget and dress list, so every entry after budget is
         * one position later than in the seven-entry lists.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> = listOf(
            MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/agenda-tareas-boda"),
            MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/web-boda"),
            MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/mis-proveedores-boda"),
            MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/lista-invitados-boda"),
            MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/presupuestador-boda"),
            MenuEntry(DrawableIds.giftList, StringResources.giftList, webBaseUrl, "/tools/ListaUser", "/lista-boda"),
            MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/mis-vestidos-novia"),
            MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-boda-wedshoots"),
        )
    }
}
