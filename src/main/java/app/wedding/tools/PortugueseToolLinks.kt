/*
 * Builds the Portuguese tool menu: eight MenuEntry items that share webBaseUrl, each pairing an
 * app tool path with a Portuguese web page path.
 */
package app.wedding.tools

import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class PortugueseToolLinks {

    companion object {

        /**
         * The arguments are positional: icon, label, base URL, authLink, unauthLink, as in the
         * named calls in ToolListProvider.
         */
        fun buildLinks(webBaseUrl: String): List<MenuEntry> {
            val checklist = MenuEntry(DrawableIds.checklist, StringResources.checklist, webBaseUrl, "/tools/Checklist", "/agenda-tarefas-casamento")
            val website = MenuEntry(DrawableIds.website, StringResources.website, webBaseUrl, "/website/index.php?actionReferrer=850", "/site-casamento")
            val vendors = MenuEntry(DrawableIds.vendors, StringResources.vendors, webBaseUrl, "/tools/Vendors", "/meus-fornecedores-casamento")
            val guests = MenuEntry(DrawableIds.guests, StringResources.guests, webBaseUrl, "/tools/Guests", "/gestor-convidados-casamento")
            val budget = MenuEntry(DrawableIds.budget, StringResources.budget, webBaseUrl, "/tools/Budget", "/orcamento-casamento")
            // Of the three per-language lists, only this one has a registry entry, and its app
            // path is /tools/ListaUser.
            val registry = MenuEntry(DrawableIds.registry, StringResources.registry, webBaseUrl, "/tools/ListaUser", "/lista-casamento")
            val dresses = MenuEntry(DrawableIds.dressList, StringResources.dressList, webBaseUrl, "/tools/DressList", "/meus-vestidos-noiva")
            val wedshoots = MenuEntry(DrawableIds.wedshoots, StringResources.wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-casamento-wedshoots")
            // List order is menu order, and registry sits between budget and dresses.
            return listOf(checklist, website, vendors, guests, budget, registry, dresses, wedshoots)
        }
    }
}
