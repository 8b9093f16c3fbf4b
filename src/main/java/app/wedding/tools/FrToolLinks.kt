/*
 * Supplies an ordered list of eight menu entries with French-language paths: checklist, website,
 * vendors, guests, budget, gift list, dress list and wedshoots. Each is built from an icon id, a
 * label resource, the given base URL and two path strings.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class FrToolLinks {
    companion object {
        /**
         * Called through the companion without an instance, every call builds a fresh list and
         * hands webBaseUrl unchanged to each of the eight entries.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> = listOf(
            MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/retro-planning-mariage"),
            MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/site-web-mariage"),
            MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/mes-prestataires-mariage"),
            MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/liste-invites-mariage"),
            MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/budget-mariage"),
            MenuEntry(DrawableIds.giftList, StringResources.giftList, webBaseUrl, "/tools/ListaUser", "/liste-mariage"),
            MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/mes-robes-mariee"),
            MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-mariage-wedshoots"),
        )
    }
}
