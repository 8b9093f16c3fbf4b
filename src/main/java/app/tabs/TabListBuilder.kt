/*
 * Assembles the bottom navigation tabs from flags and string resources, and records whether the
 * result holds a link-style tab. buildTabs creates home and vendors tabs whose item type depends
 * on flags. It then appends the region-dependent link, inbox, profile and extra tabs, numbering
 * each from the list's current size. It stores the promo check in customTabPresent, which
 * hasCustomTab reports to ChatFeature callers. Titles come from lambdas, so the logged-in state is
 * read when a title is requested rather than when the list is built.
 */
package app.tabs

import android.content.Context
import app.domain.DomainConfig
import chat.ChatFeature
import flags.FeatureFlags
import flags.HomescreenFlag
import java.util.regex.Pattern
import navigation.FlatTabNavItem
import navigation.FragmentNavItem
import navigation.LinkNavItem
import navigation.NavItem
import navigation.PlainNavItem
import net.wellavik.launcher.utils.ResourceIds
import resources.DrawableIds
import resources.StringResources
import titles.TabTitles
import user.state.UserStateManager

/**
 * Builds the list of navigation tabs based on config, feature flags, and user state.
 *
 * @param appContext Application context for string resolution
 * @param endpointsConfig App domain configuration for resolving the tab URIs
 * @param flagSystemManager Feature flags for enabling/disabling tabs
 * @param featureFlagsManager Homescreen-specific feature flags
 * @param userStateManager User state provider for personalized titles
 */
class TabListBuilder(
    private val appContext: Context,
    private val endpointsConfig: DomainConfig,
    private val flagSystemManager: FeatureFlags,
    private val featureFlagsManager: HomescreenFlag,
    private val userStateManager: UserStateManager
) : ChatFeature {

    /**
     * Starts false, so hasCustomTab reports false until buildTabs has run once. After that it
     * reflects only the most recent build.
     */
    private var customTabPresent = false

    /**
     * Checks if the tab list contains any [LinkNavItem].
     *
     * @param tabs List of navigation items to check
     * @return True if any item is a LinkNavItem, false otherwise
     */
    fun containsPromoTab(tabs: List<NavItem>): Boolean {
        // An empty list yields false. Otherwise a single LinkNavItem anywhere in the list is
        // enough.
        return if (tabs.isEmpty()) {
            false
        } else {
            tabs.any { it is LinkNavItem }
        }
    }

    /**
     * Returns whether the list last built by [buildTabs] contains a [LinkNavItem].
     *
     * @return True if the tab list includes a LinkNavItem, false otherwise
     */
    override fun hasCustomTab(): Boolean {
        // In the shown code a LinkNavItem is added only in the isUnitedStates branch, so this
        // value matches that flag as it was at the last build.
        return customTabPresent
    }

    fun buildTabs(): List<NavItem> {
        // The FlatTabNavItem is always constructed, including its compiled patterns. takeIf then
        // discards it when the homescreen flag is off, and the FragmentNavItem with the fallback
        // title is built instead. Both variants keep position 0 and section tag 0.
        val flatTabNavItem = FlatTabNavItem(
            position = 0,
            titleResId = StringResources.TAB_INVITATIONS_TITLE_DEFAULT,
            iconResId = ResourceIds.getCloseIconRes(),
            tracking = FlatTabNavItem.Tracking.HOME,
            sectionTag = 0,
            titleProvider = { TabTitles.getHomeTabTitle(userStateManager.isStoredLogged()) },
            deepLinkPattern = Pattern.compile(appContext.getString(StringResources.DEEPLINK_HOME_HOMESCREEN1)),
            queryPattern = Pattern.compile(appContext.getString(StringResources.QUERY_HOME_HOMESCREEN1)),
            shortUrl = endpointsConfig.resolveShortUrl(appContext.getString(StringResources.SHORTURL_HOMESCREEN))
        ).takeIf { featureFlagsManager.isEnabled }
            ?: FragmentNavItem(
                position = 0,
                titleResId = StringResources.TAB_INVITATIONS_TITLE_FALLBACK,
                iconResId = ResourceIds.getCloseIconRes(),
                sectionTag = 0,
                titleProvider = { TabTitles.getHomeTabTitle(userStateManager.isStoredLogged()) },
                deepLinkPattern = Pattern.compile(appContext.getString(StringResources.DEEPLINK_HOME_HOMESCREEN1)),
                queryPattern = Pattern.compile(appContext.getString(StringResources.QUERY_HOME_HOMESCREEN1)),
                shortUrl = endpointsConfig.resolveShortUrl(appContext.getString(StringResources.SHORTURL_HOMESCREEN))
            )

        // The same pattern applies here, gated on isNativeActive. Unlike the home tab, both
        // variants use the default vendors title, and only the flat variant carries VENDORS
        // tracking.
        val vendorsTab = FlatTabNavItem(
            position = 1,
            titleResId = StringResources.TAB_VENDORS_TITLE_DEFAULT,
            iconResId = ResourceIds.getBackIconRes(),
            tracking = FlatTabNavItem.Tracking.VENDORS,
            sectionTag = 1,
            titleProvider = { TabTitles.getVendorsTabTitle(userStateManager.isStoredLogged()) },
            deepLinkPattern = Pattern.compile(appContext.getString(StringResources.DEEPLINK_VENDORS)),
            queryPattern = Pattern.compile(appContext.getString(StringResources.QUERY_VENDORS)),
            shortUrl = endpointsConfig.resolveShortUrl(appContext.getString(StringResources.SHORTURL_VENDORS))
        ).takeIf { flagSystemManager.isNativeActive }
            ?: FragmentNavItem(
                position = 1,
                titleResId = StringResources.TAB_VENDORS_TITLE_DEFAULT,
                iconResId = ResourceIds.getBackIconRes(),
                sectionTag = 1,
                titleProvider = { TabTitles.getVendorsTabTitle(userStateManager.isStoredLogged()) },
                deepLinkPattern = Pattern.compile(appContext.getString(StringResources.DEEPLINK_VENDORS)),
                queryPattern = Pattern.compile(appContext.getString(StringResources.QUERY_VENDORS)),
                shortUrl = endpointsConfig.resolveShortUrl(appContext.getString(StringResources.SHORTURL_VENDORS))
            )

        // Later tabs take position = invitesTabList.size before being added, so positions stay
        // contiguous from 0 whichever optional tabs are present.
        val invitesTabList: MutableList<NavItem> = mutableListOf(
            flatTabNavItem,
            vendorsTab
        )

        // In US builds this link tab takes position 2 and pushes inbox to 3 and profile to 4. It
        // has no section tag or deep-link patterns.
        if (flagSystemManager.isUnitedStates) {
            invitesTabList.add(
                LinkNavItem(
                    position = invitesTabList.size,
                    titleResId = StringResources.TAB_INVITATIONS_TITLE_FALLBACK,
                    iconResId = ResourceIds.getRefreshIconRes(),
                    titleProvider = { TabTitles.getThirdTabTitle(userStateManager.isStoredLogged()) }
                )
            )
        }

        // The section tag stays 2 even when the position shifts to 3, so the position and the
        // section tag can differ.
        invitesTabList.add(
            FragmentNavItem(
                position = invitesTabList.size,
                titleResId = StringResources.TAB_MESSAGES_TITLE_DEFAULT,
                iconResId = ResourceIds.getShareIconRes(),
                sectionTag = 2,
                titleProvider = { TabTitles.getInboxTabTitle(userStateManager.isStoredLogged()) },
                deepLinkPattern = Pattern.compile(appContext.getString(StringResources.DEEPLINK_INBOX)),
                queryPattern = Pattern.compile(appContext.getString(StringResources.QUERY_INBOX)),
                shortUrl = endpointsConfig.resolveShortUrl(appContext.getString(StringResources.SHORTURL_INBOX))
            )
        )

        // The home icon is chosen only when isIreland is set; otherwise the menu icon is used.
        // Both icon getters may be called because takeIf evaluates its receiver first.
        invitesTabList.add(
            FragmentNavItem(
                position = invitesTabList.size,
                titleResId = StringResources.TAB_PROFILE_TITLE_DEFAULT,
                iconResId = ResourceIds.getHomeIconRes().takeIf { flagSystemManager.isIreland }
                    ?: ResourceIds.getMenuIconRes(),
                sectionTag = 3,
                titleProvider = { TabTitles.getProfileTabTitle(userStateManager.isStoredLogged()) },
                deepLinkPattern = Pattern.compile(appContext.getString(StringResources.DEEPLINK_PROFILE)),
                queryPattern = Pattern.compile(appContext.getString(StringResources.QUERY_PROFILE)),
                shortUrl = endpointsConfig.resolveShortUrl(appContext.getString(StringResources.SHORTURL_PROFILE))
            )
        )

        // This is the exact complement of the US branch, so every build has five tabs: US builds
        // get the link tab at 2, and all others get this extra tab at 4.
        if (!flagSystemManager.isUnitedStates) {
            invitesTabList.add(
                PlainNavItem(
                    position = invitesTabList.size,
                    titleResId = StringResources.TAB_EXTRA_TITLE_DEFAULT,
                    iconResId = DrawableIds.EXTRA_TAB_ICON,
                    titleProvider = { TabTitles.getMyExtraTabTitle(userStateManager.isStoredLogged()) }
                )
            )
        }
        // The flag is updated only here, after the list is complete, so hasCustomTab matches the
        // returned list.
        customTabPresent = containsPromoTab(invitesTabList)
        return invitesTabList
    }
}
