package home

import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.HomeScreenViewModel
import app.card.state.ScreenState
import app.deals.DealsEntity
import app.dresses.DressesListViewHolder
import app.guestlist.entity.GuestListEntity
import app.guestlist.entity.GuestListItemEntity
import app.guestlist2.GuestListViewHolder
import app.guestlist2.bindGuestListCard
import app.guide.cards.CardListViewHolder
import app.homescreen.websites.WebsitesViewHolder
import app.ui.deals.DealsViewHolder
import app.ui.deals.bind
import app.ui.preloadedcards.PreloadedCardsActions
import app.ui.vendorlist.VendorListViewHolder
import app.ui.vendorlist.bindEntity
import homescreen.adapter.HomeScreenCardAdapter
import homescreen.adapter.HomeScreenCardAdapterConfig
import homescreen.adapter.TrackingEvents
import homescreen.repository2.MainRepository
import java.time.Duration
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vendors.MyVendors
import vendors.ui.CategoriesViewHolder

/**
 * The V1 home feed: HomeScreenCardAdapter built as the V1 home screen builds it (its card binder, its
 * config), on the sections and preloaded cards of the stand-in's home content.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenCardAdapterTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val home = server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    /** The binder the screen hands the adapter: here it binds the cards of this part with the data given. */
    private class Binder(val binding: Binder.(RecyclerView.ViewHolder) -> Unit) : PreloadedCardsActions {
        override var preloadedCards: PreloadedCards? = null
        val opened = mutableListOf<String>()
        var shown = 0
        override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) = binding(viewHolder)
        override fun onCardsShown() { shown++ }
        override fun trackCustomEvent(event: String, key: String?, value: String?) {}
        override fun launchUrl(url: String, tracking: String?) { opened += url }
        override fun launchUrlWithSession(url: String, tracking: String?) { opened += url }
        override fun scrollToCard(position: Int) {}
        override fun dismiss() {}
    }

    private fun config() = HomeScreenCardAdapterConfig(false, false, true, TrackingEvents("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""))

    private fun laidOut(adapter: HomeScreenCardAdapter, activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()): RecyclerView {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list, ViewGroup.LayoutParams(1000, 60000))
        return lay(list)
    }

    private fun lay(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 60000)
        return list
    }

    @Test
    fun theFeedShowsEachSectionOfTheHomeContentOnItsCard() {
        home.sections.clear()
        home.sections += listOf("quaneLix", "vendorsManager", "bannerOfAnotherVersion", "website", "myDresses", "deals", "venueRecommendations", "guestList")
        home.tools["checklist"] = 3 to 10
        home.vendors += HomeHandler.Vendor("Villa Rosa", "Venue", 1, hired = true)
        home.vendors += HomeHandler.Vendor("", "Photographer", 2)
        home.website = HomeHandler.Website("Ana & Luis", "ana-luis.example")
        home.favouriteDresses += "d1"
        server.handler<VendorsHandler>().deals += VendorsHandler.Deal(7, "Villa Rosa", "10% off")
        val koin = GlobalContext.get()
        val main = koin.get<MainRepository>().fetchMain(mapOf("lang" to "en")).blockingGet()

        // The card binder and the feed as the V1 home screen resolves them, with its activity-wide view model.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cardsViewModel = HomeScreenViewModel()
        val binder = koin.get<PreloadedCardsActions>(named("hscFactoryV1")) { parametersOf(activity, cardsViewModel) }
        val adapter = koin.get<HomeScreenCardAdapter> { parametersOf(binder) }
        adapter.setItems(main.sections, main.cards?.let { PreloadedCards(it.quaneLix, it.vendorsManager, null) })
        val list = laidOut(adapter, activity)
        // Each card's view model loads from the stand-in when its card is bound; its result fills the card.
        fun card(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun RecyclerView.rows() = this.adapter!!.itemCount
        waitUntil(600, 50) { card(2).findViewById<View>(R.id.website_card_created).visibility == View.VISIBLE &&
            card(3).findViewById<TextView>(R.id.title_view).text.isNotEmpty() && card(4).findViewById<RecyclerView>(R.id.deals_card_list).rows() > 0 }
        lay(list)

        // A section this feed has no card for is left out; each other one gets its card's holder.
        assertEquals(listOf(CardListViewHolder::class, VendorListViewHolder::class, WebsitesViewHolder::class, DressesListViewHolder::class,
            DealsViewHolder::class, CategoriesViewHolder::class, GuestListViewHolder::class),
            (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!::class })
        // The tools' stats from the preloaded cards, the couple's vendors (one hired of two), the created website,
        // the favourite dress with the placeholders that fill the row up, the deal.
        assertEquals(main.cards!!.quaneLix!!.items.size, card(0).findViewById<RecyclerView>(R.id.card_list_items).rows())
        assertEquals(listOf(1, 2, 2), listOf(main.cards!!.vendorsManager!!.hired, main.cards!!.vendorsManager!!.total,
            card(1).findViewById<RecyclerView>(R.id.vendor_list_items).rows()))
        assertEquals(View.VISIBLE to "Ana & Luis", card(2).findViewById<View>(R.id.website_card_created).visibility to
            card(2).findViewById<TextView>(R.id.websites_created_title).text.toString())
        assertEquals(View.GONE, card(2).findViewById<View>(R.id.website_card_empty).visibility)
        assertEquals("My dresses" to 4, card(3).findViewById<TextView>(R.id.title_view).text.toString() to
            card(3).findViewById<RecyclerView>(R.id.recycler_view).rows())
        assertEquals(1, card(4).findViewById<RecyclerView>(R.id.deals_card_list).rows())

        // The vendors manager's search and a vendor's tap reach the adapter's output.
        card(1).findViewById<View>(R.id.vendor_list_search).performClick()
        val vendors = card(1).findViewById<RecyclerView>(R.id.vendor_list_items)
        vendors.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil(100, 20) { adapter.output.openVendorTeamItem.value != null }
        assertEquals(true to "Villa Rosa", adapter.output.openVendorSearch.value to adapter.output.openVendorTeamItem.value!!.name)
        // A card's button opens its page through the screen's view model.
        card(4).findViewById<View>(R.id.deals_card_view_all).performClick()
        waitUntil(100, 20) { cardsViewModel.openUrl.value != null }
        assertEquals(koin.get<HomeScreenCardAdapterConfig>().trackingEvents.dealOptIn, cardsViewModel.trackingOrigin.value)
    }

    @Test
    fun theVendorsCardShowsTheNewCountWhenTheFeedComesBackWithMoreVendorsHired() {
        var vendors = MyVendors("My vendors", 1, 2, "Open", "/vendors", emptyList(), null, null)
        val binder = Binder { holder -> (holder as? VendorListViewHolder)?.bindEntity(vendors) {} }
        val adapter = HomeScreenCardAdapter(factory = binder, config = config())
        adapter.setItems(listOf("vendorsManager"), null)
        val list = laidOut(adapter)
        // Later the couple has hired three of four vendors, and the feed is set again.
        vendors = vendors.copy(hired = 3, total = 4)
        adapter.setItems(listOf("vendorsManager"), null)
        adapter.notifyDataSetChanged()
        lay(list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val bar = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ProgressBar>(R.id.vendor_list_progress)
        assertEquals(3 to 4, bar.progress to bar.max)
    }

    @Test
    fun theVendorsCardShowsItsBoldLabelAheadOfTheCountWhileNoVendorIsHired() {
        val vendors = MyVendors("My vendors", 0, 2, "Open", "/vendors", emptyList(), null, null)
        val binder = Binder { holder -> (holder as? VendorListViewHolder)?.bindEntity(vendors) {} }
        val adapter = HomeScreenCardAdapter(factory = binder, config = config())
        adapter.setItems(listOf("vendorsManager"), null)
        val text = laidOut(adapter).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.vendor_list_progress_text).text
        val label = ApplicationProvider.getApplicationContext<Context>().getString(R.string.progressTitle)
        assertTrue(text.startsWith("$label "))
        assertEquals(listOf(Typeface.BOLD), (text as? Spanned)?.getSpans(0, label.length, StyleSpan::class.java)?.map { it.style })
    }

    @Test
    fun theDealsCardShowsTheCheckMarkOnceNoDealIsLeft() {
        val binder = Binder { holder -> (holder as? DealsViewHolder)?.bind(DealsEntity(title = "Deals"), {}, {}) }
        val adapter = HomeScreenCardAdapter(factory = binder, config = config())
        adapter.setItems(listOf("deals"), null)
        val card = laidOut(adapter).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.deals_card_check_mark_layout, R.id.deals_card_list, R.id.deals_card_view_all)
            .map { card.findViewById<View>(it).visibility })
    }

    @Test
    fun theGuestListCardShowsOnlyTheRowsTheCardHasAndNoImageWithoutOne() {
        val entity = GuestListEntity("Your guests", "Invite them", listOf(GuestListItemEntity("Guests", 12, "guests"), GuestListItemEntity("Attending", 5, "attending")),
            "", "", "Open the guest list", "/guests", null, null)
        val opened = mutableListOf<String>()
        val binder = Binder { holder -> (holder as? GuestListViewHolder)?.bindGuestListCard(entity) { opened += entity.linkUrl } }
        val adapter = HomeScreenCardAdapter(factory = binder, config = config())
        adapter.setItems(listOf("guestList"), null)
        val card = laidOut(adapter).findViewHolderForAdapterPosition(0)!!.itemView
        // Guests and attending are shown with their counters; pending and seated, which the card lacks, are hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.guest_list_container, R.id.guest_item_one, R.id.guest_item_three, R.id.guest_item_four, R.id.cover_image).map { card.findViewById<View>(it).visibility })
        assertEquals("12" to "5", card.findViewById<View>(R.id.guest_item_two).findViewById<TextView>(R.id.guest_list_item_counter).text.toString() to
            card.findViewById<View>(R.id.guest_item_one).findViewById<TextView>(R.id.guest_list_item_counter).text.toString())
        card.findViewById<View>(R.id.submit_button).performClick()
        assertEquals(listOf("/guests"), opened)
    }
}
