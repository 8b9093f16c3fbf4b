package home

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.HomeScreenViewModel
import app.cards.guestlist.GuestListCardViewHolder
import app.cards.header.HeaderCardViewHolder
import app.cards.recommendedvendors.RecommendedVendorsCardViewHolder
import app.cards.unreadmessages.UnreadMessagesCardViewHolder
import app.cards.vendorsmanager.VendorsManagerCardViewHolder
import app.cards.website.WeddingWebsiteCardViewHolder
import app.countdown.HomeScreenState
import app.searched.card.SearchedVendorsCardViewHolder
import app.ui.common.UnknownViewHolder
import homecards.HomeCardsAdapter
import homescreen.adapter.HomeScreenCardAdapterConfig
import homescreen.adapter.TrackingEvents
import homescreen.repository2.MainRepository
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.map
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.GuestsHandler
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The card-based home's feed (homecards/HomeCardsAdapter.kt). The screen that builds it
 * (app/di/factories/HomeScreenFragment.kt, with its view model and binding) is in no file that
 * builds, so the test builds the adapter as that screen would: the cards' view models from the
 * app's Koin, the card keys and preloaded cards from the home API.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedAdapterTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val home = server.handler<HomeHandler>()
    private val shared = HomeScreenViewModel()
    private val state = HomeScreenState()

    @After
    fun tearDown() = stopKoin()

    private fun feed(keys: List<String>): Pair<HomeCardsAdapter, RecyclerView> {
        home.sections.apply { clear(); addAll(keys) }
        val main = GlobalContext.get().get<MainRepository>().fetchMain(mapOf("lang" to "en")).blockingGet()
        val adapter = with(GlobalContext.get()) {
            HomeCardsAdapter(
                isUserLogged = MutableLiveData(true), homeScreenState = state,
                config = HomeScreenCardAdapterConfig(false, false, true, TrackingEvents("guestApp", "registry", "dealOptIn", "dresses", "dress", "recommendation", "complete", "checklist", "website", "summary", "vendors", "budget", "checklistSummary", "guests", "websiteSummary", "rewards")),
                sharedViewModel = shared, analyticsUtils = get(), toolsStatsCardViewModel = get(), myVendorViewModel = get(),
                shopCardViewModel = get(), checkListCardViewModel = get(), guestListCardViewModel = get(), registryCardViewModel = get(),
                dressesCardViewModel = get(), searchedVendorsCardViewModel = get(), recommendedVendorsCardViewModel = get(),
                reviewAppCardViewModel = get(), dealsViewModel = get(), guestsAppCardViewModel = get(), realWeddingCardViewModel = get(),
                reviewVendorsCardViewModel = get(), weddingWebsiteViewModel = get(), budgetCardViewModel = get(),
                inboxCardViewModel = get(), communityCardViewModel = get()
            )
        }
        adapter.setItems(main.sections, main.cards?.map)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        return adapter to list.also(::layOut)
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 100000)
    }

    private inline fun <reified T : RecyclerView.ViewHolder> RecyclerView.card(): T =
        (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it) }.filterIsInstance<T>().single()

    private fun RecyclerView.ViewHolder.text(id: Int) = itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun feedBindsEachCardFromTheHomeData() {
        home.wedding.title = "Ana & Luis"
        home.searchedVendors += HomeHandler.SearchedVendor("Villa Rosa", "Venue", 1, rating = 4.5f, reviews = 3)
        home.searchedVendors += HomeHandler.SearchedVendor("Foto Sol", "Photographer", 2)
        home.website = HomeHandler.Website("Ana & Luis", "/ana-luis", visits = 7)
        home.vendors += HomeHandler.Vendor("Villa Rosa", "Venue", 1, hired = true)
        server.handler<GuestsHandler>().apply {
            events += GuestsHandler.Event(1, "Wedding", false, false)
            guests += GuestsHandler.Guest(2, "Eva").apply { status[1] = 1 }
            guests += GuestsHandler.Guest(3, "Ole").apply { status[1] = 0 }
        }
        state.headerTitle.value = "Ana & Luis"
        state.unreadMessages.value = "2 new messages"
        val keys = listOf(
            "headerPhoto", "unreadMessages", "quaneLix", "vendorsManager", "website", "registry", "guestList", "tasks",
            "norneVik", "venueRecommendations", "shop", "myDresses", "deals", "downloadGuestApp", "shareNordeBex",
            "reviewVendor", "reviewCard", "budget", "inbox", "forums", "elnoRiaCard"
        )
        val (adapter, list) = feed(keys)

        // Each card created loads its own data; the screen rebinds them as their results arrive.
        waitUntil(100, 50) {
            adapter.notifyDataSetChanged()
            layOut(list)
            list.card<WeddingWebsiteCardViewHolder>().text(R.id.wedding_website_title) == "Ana & Luis" &&
                list.card<RecommendedVendorsCardViewHolder>().itemView.findViewById<LinearLayout>(R.id.vendors_carousel_items).childCount == 1 &&
                list.card<GuestListCardViewHolder>().itemView.findViewById<LinearLayout>(R.id.guest_list_card_items).childCount == 4
        }
        assertEquals(keys.size, adapter.itemCount)
        assertEquals(keys.map { it.hashCode() }, keys.indices.map(adapter::getItemViewType))
        assertEquals("Ana & Luis", list.card<HeaderCardViewHolder>().text(R.id.header_card_title))
        assertEquals("2 new messages", list.card<UnreadMessagesCardViewHolder>().text(R.id.unread_messages_text))
        assertEquals("1/1", list.card<VendorsManagerCardViewHolder>().text(R.id.vendors_manager_progress))
        // A loaded card shows its content, not its loading bar.
        assertEquals(View.VISIBLE, list.card<WeddingWebsiteCardViewHolder>().itemView.findViewById<View>(R.id.card_content).visibility)
        assertEquals(View.GONE, list.card<WeddingWebsiteCardViewHolder>().itemView.findViewById<View>(R.id.card_state_loading).visibility)
        // The guests of the wedding: all, attending, pending, seated.
        val guests = list.card<GuestListCardViewHolder>().itemView.findViewById<LinearLayout>(R.id.guest_list_card_items)
        assertEquals(listOf("Guests 2", "Attending 1", "Pending 1", "Seated 0"), (0 until 4).map { (guests.getChildAt(it) as TextView).text.toString() })
        // Searched vendors: both; recommended: only the rated one.
        assertEquals(2, list.card<SearchedVendorsCardViewHolder>().itemView.findViewById<LinearLayout>(R.id.vendors_carousel_items).childCount)
        assertEquals("Recommended for you", list.card<RecommendedVendorsCardViewHolder>().text(R.id.vendors_carousel_title))

        // The cards' taps open their URLs through the home's shared view model.
        list.card<GuestListCardViewHolder>().itemView.findViewById<Button>(R.id.guest_list_card_link).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/guestlist", shared.openUrl.value!!.value)
        layOut(list)
        list.card<WeddingWebsiteCardViewHolder>().itemView.findViewById<Button>(R.id.wedding_website_details).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/ana-luis/edit" to "website", shared.openUrl.value!!.value to shared.trackingOrigin.value)
    }

    @Test
    fun aCardThatFailsToLoadOffersARetryThatReloadsIt() {
        home.searchedVendors += HomeHandler.SearchedVendor("Villa Rosa", "Venue", 1, rating = 4.5f, reviews = 3)
        val (adapter, list) = feed(listOf("venueRecommendations"))
        fun card() = list.card<RecommendedVendorsCardViewHolder>().itemView
        waitUntil(100, 50) {
            adapter.notifyDataSetChanged()
            layOut(list)
            card().findViewById<LinearLayout>(R.id.vendors_carousel_categories).childCount == 1
        }

        // The category's vendor is gone when the couple picks it: the card shows its retry instead.
        home.searchedVendors.clear()
        card().findViewById<LinearLayout>(R.id.vendors_carousel_categories).getChildAt(0).performClick()
        waitUntil(100, 50) { adapter.notifyDataSetChanged(); layOut(list); card().findViewById<View>(R.id.card_state_retry).visibility == View.VISIBLE }
        assertEquals(View.GONE, card().findViewById<View>(R.id.card_content).visibility)

        home.searchedVendors += HomeHandler.SearchedVendor("Foto Sol", "Photographer", 2, rating = 5f, reviews = 1)
        card().findViewById<Button>(R.id.card_state_retry).performClick()
        waitUntil(100, 50) { adapter.notifyDataSetChanged(); layOut(list); card().findViewById<View>(R.id.card_content).visibility == View.VISIBLE }
        assertEquals("Foto Sol", (card().findViewById<LinearLayout>(R.id.vendors_carousel_items).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun unknownKeyEmptyWebsiteAndClosingUnreadMessages() {
        state.unreadMessages.value = "1 new message"
        val (adapter, list) = feed(listOf("somethingNew", "unreadMessages", "website"))

        // With no website yet the card offers to create one, with no details or link.
        waitUntil(100, 50) {
            adapter.notifyDataSetChanged()
            layOut(list)
            list.card<WeddingWebsiteCardViewHolder>().text(R.id.wedding_website_open) == "Create your website"
        }
        val website = list.card<WeddingWebsiteCardViewHolder>().itemView
        assertEquals(View.GONE to View.GONE, website.findViewById<View>(R.id.wedding_website_details).visibility to website.findViewById<View>(R.id.wedding_website_link).visibility)
        website.findViewById<Button>(R.id.wedding_website_open).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/website/create", shared.openUrl.value!!.value)

        assertEquals(-1, adapter.getItemViewType(0))
        assertEquals(UnknownViewHolder::class, list.findViewHolderForAdapterPosition(0)!!::class)
        list.card<UnreadMessagesCardViewHolder>().itemView.findViewById<Button>(R.id.unread_messages_close).performClick()
        assertEquals(listOf(-1, "website".hashCode()), (0 until adapter.itemCount).map(adapter::getItemViewType))
    }
}
