/*
 * Picks the navigation menu for the current market by checking country flags in a fixed order. It
 * wraps the matching link list and a search switch in a MenuConfig, adding a script and image pair
 * for some markets. Every branch builds its links from the same web base URL in endpointsConfig.
 * The search switch comes from a shared helper that reads the flags again.
 */
package app.menu2

import app.domain.DomainConfig
import app.wedding.tools.EnAltToolLinks
import app.wedding.tools.EnShortToolLinks
import app.wedding.tools.EnToolLinks
import app.wedding.tools.EnglishToolLinks
import app.wedding.tools.EsToolLinks
import app.wedding.tools.FrToolLinks
import app.wedding.tools.ItToolLinks
import app.wedding.tools.PortugueseToolLinks
import app.wedding.tools.SpanishToolLinks
import app.wedding.tools.ToolListProvider
import flags.FeatureFlags
import menu.MenuConfig

/**
 * Keeps no state beyond the two injected dependencies, so each buildMenu call reads the flags
 * anew.
 */
class DefaultMenuProvider(
    private val endpointsConfig: DomainConfig,
    private val flagSystemManager: FeatureFlags
): MenuProvider {

    /**
     * The first true flag wins, so if two market flags are set the earlier branch is used. Only
     * the Brazil branch uses the four parameters; every other market ignores them.
     */
    override fun buildMenu(isUserLogged: Boolean, showWeddingWebsite: Boolean, showFavorites: Boolean, showPaper: Boolean): MenuConfig {
        return if (flagSystemManager.isUnitedStates) {
            MenuConfig(EnToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled())
        } else if (flagSystemManager.isCanada) {
            // Canada shares the United States link list but also passes a script string and an
            // image URL. The same URL appears inside the script, so both must change together.
            // This pattern repeats for France, India, Italy and the fallback.
            MenuConfig(EnToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled(),
                "PusherManager.appInitPusher('open', 'https://cdn0.photos-ca.example/usr/avatar_ca.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                "https://cdn0.photos-ca.example/usr/avatar_ca.jpg")
        } else if (flagSystemManager.isFrance) {
            MenuConfig(FrToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled(),
                "PusherManager.appInitPusher('open', 'https://cdn0.photos-fr.example/usr/avatar_fr.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                "https://cdn0.photos-fr.example/usr/avatar_fr.jpg")
        } else if (flagSystemManager.isIreland) {
            MenuConfig(EnAltToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled())
        } else if (flagSystemManager.isIndia) {
            MenuConfig(EnShortToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled(),
                "PusherManager.appInitPusher('open', 'https://cdn0.photos-in.example/usr/avatar_in.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                "https://cdn0.photos-in.example/usr/avatar_in.jpg")
        } else if (flagSystemManager.isItaly) {
            MenuConfig(ItToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled(),
                "PusherManager.appInitPusher('open', 'https://cdn0.photos-it.example/usr/avatar_it.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                "https://cdn0.photos-it.example/usr/avatar_it.jpg")
        } else if (flagSystemManager.isMexico) {
            MenuConfig(SpanishToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled())
        } else if (flagSystemManager.isPortugal) {
            MenuConfig(PortugueseToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled())
        } else if (flagSystemManager.isUnitedKingdom) {
            MenuConfig(EnglishToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled())
        } else if (flagSystemManager.isBrazil) {
            // Brazil's list is built from the whole DomainConfig plus the login and visibility
            // switches, not just the base URL. isSearchEnabled gives false here while isBrazil
            // still reads true.
            MenuConfig(ToolListProvider.buildLinks(endpointsConfig, endpointsConfig.webBaseUrl,
                isUserLogged, showWeddingWebsite, showFavorites, showPaper), isSearchEnabled())
        } else {
            // Reached when no market flag is set, so any other market gets the EsToolLinks list
            // with its own script and image pair.
            MenuConfig(EsToolLinks.buildLinks(endpointsConfig.webBaseUrl), isSearchEnabled(),
                "PusherManager.appInitPusher('open', 'https://cdn0.photos-es.example/usr/avatar_es.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                "https://cdn0.photos-es.example/usr/avatar_es.jpg")
        }
    }

    // Search is offered when native sync is on, except on the Brazil menu
    private fun isSearchEnabled(): Boolean {
        return flagSystemManager.isNativeSyncEnabled && !flagSystemManager.isBrazil
    }
}
