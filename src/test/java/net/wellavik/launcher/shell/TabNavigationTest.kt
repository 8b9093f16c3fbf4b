package net.wellavik.launcher.shell

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation.DeepNavigationControllerImpl
import app.navigation.PlannerNavigationController
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import navigation.screen.ScreenIds
import navigation.screen.SubFlowScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The main screen's tabs: each keeps its own stack of screens, and back returns within the tab. */
@RunWith(RobolectricTestRunner::class)
class TabNavigationTest {

    @After
    fun tearDown() = stopKoin()

    class Page : Fragment(), DeepScreen

    /** A screen named by its ids (a vendor page). */
    class Vendor(private val id: String) : Fragment(), DeepScreen, ScreenIds {
        override fun getPrimaryId() = "vendor"
        override fun getSecondaryId() = id
        override fun getTertiaryId() = "profile"
    }

    class Inbox : Fragment(), DeepScreen, SubFlowScreen

    @Test
    fun tabsKeepTheirOwnStacksAndBackReturnsWithinTheTab() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val navigation = GlobalContext.get().get<PlannerNavigationController>()
        assertTrue(navigation is DeepNavigationControllerImpl)
        val tabs = DeepNavigationControllerImpl(0, activity.supportFragmentManager, container.id, mutableListOf(), false, lazy { true })
        val home = Page()
        val vendors = Page()
        tabs.addMainTab(0, home)
        tabs.addMainTab(1, vendors)
        tabs.showHomeTab()
        val added = mutableListOf<Int>()
        tabs.screenAdded.subscribe { added += it }

        // A vendor opened for the vendors tab switches to it and stacks there, once.
        val vendor = Vendor("7")
        tabs.addDeepScreen(vendor, 1, "vendor", false)
        tabs.addDeepScreen(Vendor("7"), 1, "vendor", false)
        ShadowLooper.idleMainLooper()
        assertEquals(1, tabs.currentIndex)
        assertSame(vendor, tabs.currentScreen)
        assertEquals(listOf(1), added)
        assertTrue(vendor.isAdded && !vendor.isHidden)
        assertTrue(vendors.isHidden)
        assertSame(vendor, tabs.getTabScreen(1))
        assertTrue(tabs.isPlanningToolsAvailable(true, false))

        // Back leaves the vendor and shows the tab's root again.
        tabs.goToPreviousFragment()
        assertSame(vendors, tabs.currentScreen)
        assertFalse(vendor.isAdded)
        assertFalse(tabs.isPlanningToolsAvailable(true, false))

        // A silent add stacks on its tab without switching to it.
        tabs.addDeepScreen(Page(), 0, null, true)
        ShadowLooper.idleMainLooper()
        assertEquals(1, tabs.currentIndex)
        assertEquals(2, tabs.getFragmentListOfTabIndex(0)!!.size)

        // The inbox (a sub-flow) opened again on the home tab replaces the first one and what is above it.
        tabs.changeTab(0)
        tabs.addDeepScreen(Inbox(), 0, "inbox", false)
        tabs.addDeepScreen(Page(), 0, null, false)
        val inbox = Inbox()
        tabs.addDeepScreen(inbox, 0, "inbox", false)
        ShadowLooper.idleMainLooper()
        assertTrue(tabs.isInboxHomeScreenInTheList())
        assertSame(inbox, tabs.currentTabInfo)
        assertEquals(1, tabs.getFragmentListOfTabIndex(0)!!.count { it is SubFlowScreen })
    }

    @Test
    fun withoutNavigationV2AnInboxOpenedOnAnotherTabReplacesTheHomeTabsInbox() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val tabs = DeepNavigationControllerImpl(0, activity.supportFragmentManager, container.id, mutableListOf(), false, lazy { false })
        tabs.addMainTab(0, Page())
        tabs.addMainTab(1, Page())
        tabs.showHomeTab()
        tabs.addDeepScreen(Inbox(), 0, "inbox", false)
        ShadowLooper.idleMainLooper()
        tabs.changeTab(1)

        val inbox = Inbox()
        tabs.addDeepScreen(inbox, 1, "inbox", false)
        ShadowLooper.idleMainLooper()
        assertEquals(0, tabs.currentIndex)
        assertEquals(2, tabs.getFragmentListOfTabIndex(0)!!.size)
        assertSame(inbox, tabs.getFragmentListOfTabIndex(0)!!.last())
        assertEquals(1, tabs.getFragmentListOfTabIndex(1)!!.size)
    }
}
