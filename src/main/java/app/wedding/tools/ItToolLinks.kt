/*
 * Supplies an ordered list of eight menu entries with Italian-language paths, each built from an
 * icon id, a label resource, the given base URL and two path strings. It includes the gift-list
 * entry, reached through /tools/ListaUser.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class ItToolLinks {
    companion object {
        /**
         * The order of the entries below is the order of the returned list, and a new list is
         * built on every call with the base URL used as given.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> = listOf(
            MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/agenda-matrimonio"),
            MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/sito-web-matrimonio"),
            MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/miei-fornitori-matrimonio"),
            MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/lista-invitati-matrimonio"),
            MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/budgeter-matrimonio"),
            MenuEntry(DrawableIds.giftList, StringResources.giftList, webBaseUrl, "/tools/ListaUser", "/lista-nozze"),
            MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/miei-abiti-sposa"),
            MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-matrimonio-wedshoots"),
        )
    }
}
