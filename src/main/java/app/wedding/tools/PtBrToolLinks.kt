/*
 * Supplies an ordered list of seven menu entries with Brazilian Portuguese paths, each built from
 * an icon id, a label resource, the given base URL and two path strings. Unlike the Spanish,
 * French and Italian lists, it has no gift-list entry.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class PtBrToolLinks {
    companion object {
        /**
         * Builds a new read-only list per call, checklist first and wedshoots last.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> = listOf(
            MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/agenda-tarefas-casamento"),
            MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/site-casamento"),
            MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/meus-fornecedores-casamento"),
            MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/gestor-convidados-casamento"),
            MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/orcamento-casamento"),
            MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/meus-vestidos-casamento"),
            MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-casamento-wedshoots"),
        )
    }
}
