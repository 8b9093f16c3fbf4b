package net.wellavik.vendors

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.components.SearchBoxState
import app.favorites.FavouritesFragment
import app.tabs2.ProvidersHubFragment
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R
import net.wellavik.stubs.server.VendorsHandler
import core.all
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import search.VendorsFragment
import user.UserProvider
import providers.InboxNavigator

@RunWith(RobolectricTestRunner::class)
class ProvidersHubTest {

    /** The hub's host, as the main screen is (it is not in the build): it opens the pages that the hub's pages ask for. */
    class Host : AppCompatActivity(), InboxNavigator {
        val opened = mutableListOf<Pair<String?, Int>>()
        /** The vendors lists asked for: title, group and sector. */
        val vendorLists = mutableListOf<List<String?>>()
        override fun createWebViewFragmentInNativePart(url: String?, tab: Int, isLastScreenNative: Boolean, calledFromPlanningTools: Boolean, doSilently: Boolean) {
            opened += url to tab
        }
        override fun openInbox() = TODO()
        override fun openConversation(conversationId: Int) = TODO()
        override fun showInboxHome(folderId: Int?) = TODO()
        override fun openCategory(categoryId: Int?) = TODO()
        override fun showInboxTab() = TODO()
        override fun getHomeFragment(): Fragment = TODO()
        override fun getSearchFragment(broadSearch: String): VendorsFragment = TODO()
        override fun getFolderFragment(): Fragment = TODO()
        override fun getCategoryFragment(): Fragment = TODO()
        override fun getTaskFragment(taskId: Int): Fragment = TODO()
        override fun showTaskList() = TODO()
        override fun showInbox() = TODO()
        override fun openSearchResults(query: Map<String, Any>, title: String?, city: net.wellavik.launcher.presentation.screens.providers.commons.model.Provider.City?) = TODO()
        override fun getVendorFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): VendorsFragment {
            vendorLists += listOf(title, groupId, sectorId)
            return VendorsFragment.newInstance(title.orEmpty(), groupId, sectorId, deepLink, title.orEmpty(), true)
        }
        override fun selectTab(tabIndex: Int, doSilently: Boolean) = TODO()
        override fun switchTab(tabIndex: Int, doSilently: Boolean) = TODO()
    }

    @After
    fun tearDown() {
        stopKoin()
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.reset()
    }

    /** Makes the hub the root of the main screen's first tab and shows it, as the main screen does with its tabs. */
    private fun open(hub: ProvidersHubFragment): Host {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val tabs = GlobalContext.get().get<app.navigation.PlannerNavigationController>() as app.navigation.DeepNavigationControllerImpl
        tabs.fragmentManager = host.supportFragmentManager
        tabs.fragmentContainer = android.R.id.content
        tabs.addMainTab(0, hub)
        host.supportFragmentManager.beginTransaction().show(hub).commitNow()
        return host
    }

    @Test
    fun theFavouritesTabAsksALoggedOutUserToLogInAndListsALoggedInUsersFavouritesWhichOpenTheirPages() {
        val server = vendorServer()
        server.vendors += listOf(VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3"), VendorsHandler.Vendor("2", "Finca Roble", "Toledo", "7"))
        server.favourites += "2"
        var loginAsked = 0
        val hub = ProvidersHubFragment.create(null) { loginAsked++ }
        val host = open(hub)

        val tabs = hub.requireView().findViewById<TabLayout>(R.id.tab_layout)
        waitUntil { hub.childFragmentManager.fragments.size == 3 }
        assertEquals(3, tabs.tabCount)
        assertTrue(hub.getDeepScreenListener() is SearchBoxState)

        // Logged out, the favourites tab asks for a login.
        tabs.getTabAt(1)!!.select()
        assertEquals(1, loginAsked)
        val favourites = hub.getDeepScreenListener() as FavouritesFragment

        // Logged in, it lists the saved vendors: a header, each vendor and the directory's button.
        tabs.getTabAt(0)!!.select()
        GlobalContext.get().get<UserProvider>().currentUser().isLogged = true
        tabs.getTabAt(1)!!.select()
        val list = favourites.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter?.itemCount == 3 }
        assertEquals(1, loginAsked)
        assertEquals("Finca Roble", favourites.errorAction?.getFavourite(1)?.title)

        // A vendor's card opens its page in the vendors tab.
        list.row(1).performClick()
        assertEquals(listOf<Pair<String?, Int>>("/vendors/2" to 1), host.opened)
    }

    @Test
    fun fromTheLauncherTheVendorsTabsFavouritesShowEachSavedVendorsCardWhichOpensItsPageOnTheTab() {
        val server = vendorServer()
        server.vendors += VendorsHandler.Vendor("2", "Finca Roble", "Toledo", "7")
        server.favourites += "2"
        val (_, hub) = openVendorsTab()
        hub.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val list = (hub.getDeepScreenListener() as FavouritesFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter?.itemCount == 3 }

        // The section's title, each saved vendor's card (its name and town) and the directory's button.
        fun text(row: android.view.View, part: Int, id: Int) = row.findViewById<android.view.View>(part).findViewById<android.widget.TextView>(id).text.toString()
        assertEquals("Favourites", text(list.row(0), R.id.sectionLayout, R.id.title))
        val card = list.row(1)
        assertEquals(listOf("Finca Roble", "Toledo"), listOf(text(card, R.id.contentLayout, R.id.title), text(card, R.id.contentLayout, R.id.description)))
        assertTrue(card.height > 0)
        assertEquals("Find vendors", text(list.row(2), R.id.buttonLayout, R.id.button))

        card.performClick()
        waitUntil { mainTabs().currentScreen is app.vendors.location.WebViewFragment }
        assertEquals(1, mainTabs().currentIndex)
    }

    @Test
    fun pendingMessagesShowTheMessagesBadgeAndABannerThatOpensItsUrlUntilTheSessionChanges() {
        val hub = ProvidersHubFragment.create(null, null)
        open(hub)
        val badge = hub.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.customView!!.findViewById<android.view.View>(R.id.badge)
        val banner = hub.requireView().findViewById<android.widget.TextView>(R.id.message_banner)

        // As the messages page reports them.
        hub.setPendingMessages(true, "2 new messages", "/inbox/pending")
        assertEquals(android.view.View.VISIBLE, badge.visibility)
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        assertEquals("2 new messages", banner.text.toString())
        banner.performClick()
        val urls = GlobalContext.get().get<app.messages.viewmodel.MessagesViewState>().openUrl()
        assertEquals("/inbox/pending", urls.value?.value)

        // A session change (log in or out) hides them. The hub subscribes on an I/O thread and the
        // stream keeps no event for a late subscriber, so the change is sent until the hub has it.
        val sessions = GlobalContext.get().get<UserProvider>().sessionEvents().value
        waitUntil { sessions.onNext(true); badge.visibility == android.view.View.GONE }
        assertEquals(android.view.View.GONE, banner.visibility)
    }

    @Test
    fun returningWithAResetWhileLoggedOutEmptiesTheLoginPagesAndGoesBackToTheSearchTab() {
        val hub = ProvidersHubFragment.create(null, null)
        open(hub)
        val tabs = hub.requireView().findViewById<TabLayout>(R.id.tab_layout)
        waitUntil { hub.childFragmentManager.fragments.size == 3 }
        tabs.getTabAt(1)!!.select()
        val favourites = hub.getDeepScreenListener() as FavouritesFragment

        hub.onReturnFromScreen(resetState = true, fromOtherScreen = false)
        // The tabs are refreshed half a second later.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals(0, tabs.selectedTabPosition)
        assertTrue(hub.getDeepScreenListener() is SearchBoxState)
        assertEquals(android.view.View.INVISIBLE, favourites.requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility)
    }

    /** The search page's list, once it holds [rows] rows (the top search box, then the categories). */
    private fun searchList(hub: ProvidersHubFragment, rows: Int): RecyclerView {
        waitUntil { hub.childFragmentManager.fragments.size == 3 }
        val list = (hub.getDeepScreenListener() as SearchBoxState).requireView().all<RecyclerView>().single()
        waitUntil { list.adapter?.itemCount == rows }
        return list
    }

    private fun seedCategories(server: VendorsHandler) {
        server.sectors += listOf(
            VendorsHandler.Sector("3", "Photographers", "10", "Photo and video"),
            VendorsHandler.Sector("4", "Videographers", "10", "Photo and video"),
            VendorsHandler.Sector("7", "Venues", "20", "Places"),
        )
        server.vendors += VendorsHandler.Vendor("1", "Photo Luz", "Madrid", "3", groupId = "10")
    }

    @Test
    fun theSearchPageListsTheCategoriesAndASubcategoryOpensItsVendors() {
        seedCategories(vendorServer())
        val hub = ProvidersHubFragment.create(null, null)
        val host = open(hub)
        // The top search box, the two groups and, with the native catalog, the bottom search box.
        val bottomBox = if (GlobalContext.get().get<flags.FeatureFlags>().isNativeVendorCatalogActive) 1 else 0
        val list = searchList(hub, 3 + bottomBox)
        assertEquals("Photo and video", list.row(1).findViewById<android.widget.TextView>(R.id.category_name).text.toString())

        // A group opens to show its categories; a category opens its vendors.
        list.row(1).performClick()
        assertEquals(5 + bottomBox, list.adapter!!.itemCount)
        val photographers = list.row(2)
        assertEquals("Photographers", photographers.findViewById<android.widget.TextView>(R.id.subcategoryName).text.toString())
        photographers.performClick()
        assertEquals(listOf(listOf<String?>("Photographers", "10", "3")), host.vendorLists)
    }

    @Test
    fun textTypedInTheTopSearchBoxSuggestsCategoriesThatOpenTheirVendorsAndVendorsThatOpenTheirPage() {
        seedCategories(vendorServer())
        val hub = ProvidersHubFragment.create(null, null)
        val host = open(hub)
        val list = searchList(hub, if (GlobalContext.get().get<flags.FeatureFlags>().isNativeVendorCatalogActive) 4 else 3)

        // The box shows under its link; focused, it is logged, and what is typed is searched.
        val box = list.row(0)
        val input = box.findViewById<android.widget.AutoCompleteTextView>(R.id.top_input)
        box.findViewById<android.view.View>(R.id.top_link).performClick()
        assertEquals(android.view.View.VISIBLE, input.visibility)
        // Analytics collect once the user has consented (the launcher's consent step).
        GlobalContext.get().get<tracking.FirebaseTracking>().changePrivacyConsent(true)
        input.requestFocus()
        assertTrue(com.google.firebase.analytics.FirebaseAnalytics.getInstance(host).events.any { it.first == "categories_list_search_box_top" })
        input.setText("photo")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60))
        waitUntil { input.adapter.count == 2 }

        // The category suggested opens its vendors; the vendor suggested, its page.
        val parent = android.widget.FrameLayout(host)
        val category = input.adapter.getView(0, null, parent)
        assertEquals("Photographers", category.findViewById<android.widget.TextView>(R.id.suggestResult).text.toString())
        assertEquals("1", category.findViewById<android.widget.TextView>(R.id.suggestCount).text.toString())
        category.performClick()
        assertEquals(listOf(listOf<String?>("Photographers", "10", "3")), host.vendorLists)
        input.adapter.getView(1, null, parent).performClick()
        assertEquals("/vendors/1", GlobalContext.get().get<app.messages.viewmodel.MessagesViewState>().openUrl().value?.value)
    }
}
