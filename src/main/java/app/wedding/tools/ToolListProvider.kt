/*
 * Assembles the tool menu from flags. Checklist, vendors, guests, budget, registry and wedshoots
 * always appear, while website, saved users and paper appear only when their show flag is true.
 * Each private helper builds one MenuEntry with an icon, a label, a base URL and two paths.
 * buildLinks calls the helpers in a fixed order into a fresh ArrayList. Only the registry entry
 * replaces the shared base URL with the one from DomainConfig.
 */
package app.wedding.tools

import app.domain.DomainConfig
import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class ToolListProvider {

    companion object {

        /**
         * With all three show flags false the result has six entries, and with all true it has
         * nine. For example, showFavorites alone gives checklist, vendors, guests, budget,
         * registry, saved users and wedshoots.
         */
        fun buildLinks(
            endpointsConfig: DomainConfig,
            webBaseUrl: String,
            isUserLogged: Boolean,
            showWeddingWebsite: Boolean,
            showFavorites: Boolean,
            showPaper: Boolean
        ): List<MenuEntry> =
            ArrayList<MenuEntry>().apply {
                // Insertion order is the menu order, and an optional entry keeps its slot when
                // shown, so website always comes second.
                add(checklistLink(webBaseUrl, isUserLogged))
                if (showWeddingWebsite) add(websiteLink(webBaseUrl, isUserLogged))
                add(vendorsLink(webBaseUrl, isUserLogged))
                add(guestsLink(webBaseUrl, isUserLogged))
                add(budgetLink(webBaseUrl, isUserLogged))
                // The webBaseUrl passed here is overwritten inside registryLink by the base URL
                // from endpointsConfig.
                add(registryLink(endpointsConfig, webBaseUrl, isUserLogged))
                if (showFavorites) add(savedUsersLink(webBaseUrl, isUserLogged))
                add(wedshootsLink(webBaseUrl, isUserLogged))
                if (showPaper) add(paperLink(webBaseUrl, isUserLogged))
            }

        /**
         * Each entry gets the app's tool path (signed in) and a web page (signed out).
         */
        private fun checklistLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.checklist,
            textResId = StringResources.checklist,
            webBaseUrl = webBaseUrl,
            authLink = "/tools/Checklist",
            unauthLink = "/wedding-checklists.html"
        )

        /**
         * Both paths carry actionReferrer=850, and the signed-in path is the same one used by the
         * per-language lists.
         */
        private fun websiteLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.website,
            textResId = StringResources.website,
            webBaseUrl = webBaseUrl,
            authLink = "/website/index.php?actionReferrer=850",
            unauthLink = "/tools/website-wizard?actionReferrer=850"
        )

        private fun vendorsLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.vendors,
            textResId = StringResources.vendors,
            webBaseUrl = webBaseUrl,
            authLink = "/tools/Vendors",
            unauthLink = "/wedding-planning/vendor-manager.html"
        )

        private fun guestsLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.guests,
            textResId = StringResources.guests,
            webBaseUrl = webBaseUrl,
            authLink = "/tools/Guests",
            unauthLink = "/wedding-planning/wedding-guests-list.html"
        )

        private fun budgetLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.budget,
            textResId = StringResources.budget,
            webBaseUrl = webBaseUrl,
            authLink = "/tools/Budget",
            unauthLink = "/wedding-planning/wedding-budget.html"
        )

        /**
         * The entry is first built with the shared base URL, then apply reassigns webBaseUrl. It
         * therefore ends up with the endpointsConfig value whatever webBaseUrl holds, and both of
         * its paths carry embed=true.
         */
        private fun registryLink(endpointsConfig: DomainConfig, webBaseUrl: String, isUserLogged: Boolean) =
            MenuEntry(
                iconResId = DrawableIds.registry,
                textResId = StringResources.registry,
                webBaseUrl = webBaseUrl,
                authLink = "/wedding-registry/manage?embed=true",
                unauthLink = "/wedding-registry?embed=true"
            ).apply {
                // the registry entry takes its base URL from the endpoints config
                this.webBaseUrl = endpointsConfig.webBaseUrl
            }

        /**
         * Both link fields hold the same path, so this entry's path is the same whichever one is
         * used.
         */
        private fun savedUsersLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.savedUsers,
            textResId = StringResources.savedUsers,
            webBaseUrl = webBaseUrl,
            authLink = "/users-saved.php",
            unauthLink = "/users-saved.php"
        )

        /**
         * Uses the wedshootsAlternative icon, not the wedshoots icon used by the per-language
         * lists, while keeping the same app path.
         */
        private fun wedshootsLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.wedshootsAlternative,
            textResId = StringResources.wedshoots,
            webBaseUrl = webBaseUrl,
            authLink = "/tools/Wedshoots",
            unauthLink = "/album-wedding-wedshoots"
        )

        /**
         * Both link fields hold the same path, as with the saved-users entry.
         */
        private fun paperLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            iconResId = DrawableIds.paper,
            textResId = StringResources.paper,
            webBaseUrl = webBaseUrl,
            authLink = "/wedding-paper",
            unauthLink = "/wedding-paper"
        )
    }
}
