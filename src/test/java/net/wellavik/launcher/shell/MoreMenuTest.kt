package net.wellavik.launcher.shell

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import app.launcher.moremenu.MoreMenuManagerImpl
import app.urls.MoreMenuModels.HideBarRule
import app.urls.MoreMenuModels.StackBottomRule
import app.urls.MoreMenuUrlsProvider
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The more menu panel loads its menu from the server and opens what its items point at. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuTest {

    @After
    fun tearDown() = stopKoin()

    private companion object {
        const val PHOTOS_APP = "net.wellavik.android.wedshoots"
    }

    @Test
    fun menuLoadsFromTheServerAndItsItemsOpenTheirLinks() {
        val koin = GlobalContext.get()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = AnimatedExpandableListView(activity)
        val slidingPanel = SlidingUpPanelLayout(activity)
        val opened = mutableListOf<Pair<String?, String?>>()
        val users = mutableListOf<MoreMenu.User?>()
        var logins = 0
        val panel = MoreMenuManagerImpl(
            activity, list, slidingPanel, koin.get(), koin.get(), koin.get(),
            updateHomeTab = {}, onMoreMenuMessagesClicked = {}, onMoreMenuProfileClicked = {},
            onProfileLoginClicked = { logins++ }, onGiveFeedbackClicked = {},
            networkManager = koin.get(), hasNativeHomeScreenV2 = false,
        )

        panel.setLinkHandlers({ null }, { link, tracking -> opened += link to tracking }, { _, _ -> })
        panel.setMoreMenuCallbacks({ users += it }, {})
        waitUntil(300, 20) { list.expandableListAdapter != null }

        // A visitor's menu: the tools group, the vendors page, the login page and the photos app, under
        // the user header.
        assertFalse(users.single()!!.isLogged)
        assertEquals(4, list.expandableListAdapter.groupCount)
        val rules = koin.get<MoreMenuUrlsProvider>()
        assertEquals(listOf(HideBarRule("/tools/GuestsEdit", "bottom", "top")), rules.hideBarsUrls)
        assertEquals("/vendors", rules.stackBottomRules.single().url)

        val header = list.headerViewsCount
        list.performItemClick(list, header + 1, 0)
        assertTrue(opened.single().first!!.endsWith("/vendors"))
        assertEquals("menu_vendors", opened.single().second)
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.panelState)

        // The login page goes to the native login instead of being opened.
        list.performItemClick(list, header + 2, 0)
        assertEquals(1, logins)
        assertEquals(1, opened.size)

        // The photos app opens when installed; without it, its page opens instead.
        list.performItemClick(list, header + 3, 0)
        assertTrue(opened.last().first!!.endsWith("/wedshoots"))
        assertEquals("menu_photos", opened.last().second)
        val packages = shadowOf(activity.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = PHOTOS_APP; applicationInfo = ApplicationInfo().apply { packageName = PHOTOS_APP } })
        packages.addActivityIfNotPresent(ComponentName(PHOTOS_APP, "$PHOTOS_APP.Main"))
        packages.addIntentFilterForActivity(
            ComponentName(PHOTOS_APP, "$PHOTOS_APP.Main"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) },
        )
        list.performItemClick(list, header + 3, 0)
        assertEquals(2, opened.size)
        assertEquals(PHOTOS_APP, shadowOf(activity.application).nextStartedActivity.`package`)

        // A group with a submenu expands; its entries open their own links.
        list.performItemClick(list, header, 0)
        assertTrue(list.isGroupExpanded(0))
        list.performItemClick(list, header + 1, 0)
        assertTrue(opened.last().first!!.endsWith("/tools/Checklist"))
    }

    @Test
    fun aMenuThatCannotLoadClearsTheUrlRules() {
        val koin = GlobalContext.get()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = AnimatedExpandableListView(activity)
        val rules = koin.get<MoreMenuUrlsProvider>().apply {
            updateHideBarRules(listOf(HideBarRule("/old", "bottom", "top")))
            updateStackBottomRules(listOf(StackBottomRule("/old")))
        }
        val users = mutableListOf<MoreMenu.User?>()
        val panel = MoreMenuManagerImpl(
            activity, list, SlidingUpPanelLayout(activity), koin.get(), rules, koin.get(),
            updateHomeTab = {}, onMoreMenuMessagesClicked = {}, onMoreMenuProfileClicked = {},
            onProfileLoginClicked = {}, onGiveFeedbackClicked = {},
            networkManager = koin.get(), hasNativeHomeScreenV2 = true,
        )
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)

        panel.setMoreMenuCallbacks({ users += it }, {})
        waitUntil(300, 20) { rules.hideBarsUrls.isEmpty() && rules.stackBottomRules.isEmpty() }

        assertTrue(users.isEmpty())
        assertNull(list.expandableListAdapter)
    }
}
