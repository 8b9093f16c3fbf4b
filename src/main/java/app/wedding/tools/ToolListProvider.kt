package app.wedding.tools

import app.domain.DomainConfig
import urls.LoginAwareUrls
import menu.MenuEntry
import resources.DrawableIds
import resources.StringResources

class ToolListProvider {

    companion object {

        /**
         * Checklist, vendors, guests, budget, registry and wedshoots are always added. Website,
         * saved users and paper are added only when their flag is true, each at a fixed position.
         * With every flag false the list holds six entries; with every flag true it holds nine.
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
                add(checklistLink(webBaseUrl, isUserLogged))
                if (showWeddingWebsite) add(websiteLink(webBaseUrl, isUserLogged))
                add(vendorsLink(webBaseUrl, isUserLogged))
                add(guestsLink(webBaseUrl, isUserLogged))
                add(budgetLink(webBaseUrl, isUserLogged))
                // This is the only entry that reads endpointsConfig.
                add(registryLink(endpointsConfig, webBaseUrl, isUserLogged))
                if (showFavorites) add(savedUsersLink(webBaseUrl, isUserLogged))
                add(wedshootsLink(webBaseUrl, isUserLogged))
                if (showPaper) add(paperLink(webBaseUrl, isUserLogged))
            }

        /**
         * Each entry gets a web path and a separate loggedUrlPath, which LoginAwareUrls picks from
         * isUserLogged.
         */
        private fun checklistLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.checklist,
            titleId = StringResources.checklist,
            webBaseUrl = webBaseUrl,
            deepLink = "/tools/Checklist",
            urlPath = "/wedding-checklists.html",
            loggedUrlPath = LoginAwareUrls.checklistUrl(isUserLogged)
        )

        /**
         * The deep link matches the locale builders' website entry, but the web path leads to the
         * wizard.
         */
        private fun websiteLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.website,
            titleId = StringResources.website,
            webBaseUrl = webBaseUrl,
            deepLink = "/website/index.php?actionReferrer=850",
            urlPath = "/tools/website-wizard?actionReferrer=850",
            loggedUrlPath = LoginAwareUrls.websiteUrl(isUserLogged)
        )

        private fun vendorsLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.vendors,
            titleId = StringResources.vendors,
            webBaseUrl = webBaseUrl,
            deepLink = "/tools/Vendors",
            urlPath = "/wedding-planning/vendor-manager.html",
            loggedUrlPath = LoginAwareUrls.vendorsUrl(isUserLogged)
        )

        private fun guestsLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.guests,
            titleId = StringResources.guests,
            webBaseUrl = webBaseUrl,
            deepLink = "/tools/Guests",
            urlPath = "/wedding-planning/wedding-guests-list.html",
            loggedUrlPath = LoginAwareUrls.guestsUrl(isUserLogged)
        )

        private fun budgetLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.budget,
            titleId = StringResources.budget,
            webBaseUrl = webBaseUrl,
            deepLink = "/tools/Budget",
            urlPath = "/wedding-planning/wedding-budget.html",
            loggedUrlPath = LoginAwareUrls.budgetUrl(isUserLogged)
        )

        /**
         * The webBaseUrl argument is replaced inside apply, so changing it has no effect on the
         * returned entry.
         */
        private fun registryLink(endpointsConfig: DomainConfig, webBaseUrl: String, isUserLogged: Boolean) =
            MenuEntry(
                drawableId = DrawableIds.registry,
                titleId = StringResources.registry,
                webBaseUrl = webBaseUrl,
                deepLink = "/wedding-registry/manage?embed=true",
                urlPath = "/wedding-registry?embed=true",
                loggedUrlPath = LoginAwareUrls.registryUrl(isUserLogged)
            ).apply {
                // the registry entry takes its base URL from the endpoints config
                this.webBaseUrl = endpointsConfig.webBaseUrl
            }

        /**
         * The deep link and the web path are the same page.
         */
        private fun savedUsersLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.savedUsers,
            titleId = StringResources.savedUsers,
            webBaseUrl = webBaseUrl,
            deepLink = "/users-saved.php",
            urlPath = "/users-saved.php",
            loggedUrlPath = LoginAwareUrls.savedUsersUrl(isUserLogged)
        )

        /**
         * This uses the alternative wedshoots icon, while the locale builders use
         * DrawableIds.wedshoots.
         */
        private fun wedshootsLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.wedshootsAlternative,
            titleId = StringResources.wedshoots,
            webBaseUrl = webBaseUrl,
            deepLink = "/tools/Wedshoots",
            urlPath = "/album-wedding-wedshoots",
            loggedUrlPath = LoginAwareUrls.wedshootsUrl(isUserLogged)
        )

        private fun paperLink(webBaseUrl: String, isUserLogged: Boolean) = MenuEntry(
            drawableId = DrawableIds.paper,
            titleId = StringResources.paper,
            webBaseUrl = webBaseUrl,
            deepLink = "/wedding-paper",
            urlPath = "/wedding-paper",
            loggedUrlPath = LoginAwareUrls.paperUrl(isUserLogged)
        )
    }
}
