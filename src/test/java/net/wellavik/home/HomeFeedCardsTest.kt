package net.wellavik.home

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.databinding.StateLayoutBinding
import app.summary.SummaryViewHolder
import app.summary.bindSummaryCard
import dresses.card.DressesCardViewModel
import home.shop.card.ShopCardViewModel
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.databinding.CardBinding2
import app.ui.card2.bindCard
import cards.basic.BasicCardPresenter
import databinding.BasicCardBinding
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard
import guests.card.viewmodel.GuestsAppCardViewModel
import deals.viewmodel.DealsViewModel
import reward.card.RewardCardViewModel
import net.wellavik.stubs.server.VendorsHandler

/** The home feed's shop, dresses, contest, deals and guests' app cards, loaded from the home API. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedCardsTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun shopCardShowsTheOfferOnItsCardAndATapRunsItsAction() {
        home.shop = HomeHandler.Shop("Wedding shop", "Favours and decor", "Visit the shop", "/shop")
        val card = GlobalContext.get().get<ShopCardViewModel>()
        var state: ScreenState? = null
        card.state.observeForever { it?.let { e -> state = e.value } }

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null && state == ScreenState.Loading }
        val shop = card.resultLiveData.value!!.value

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = SummaryViewHolder(StateLayoutBinding.bind(LayoutInflater.from(activity).inflate(R.layout.shop_card, null, false)), retina = false)
        val opened = mutableListOf<String>()
        holder.setState(ScreenState.Content)
        holder.bindSummaryCard(shop) { opened += shop.buttonUrl }
        val view = holder.itemView
        // The shop's title is in the card's title view, its description in the subtitle, its button title on the button.
        assertEquals(listOf("Wedding shop", "Favours and decor", "Visit the shop"),
            listOf(R.id.title_text, R.id.subtitle_text, R.id.action_button).map { view.findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.content).visibility)

        view.findViewById<View>(R.id.action_button).performClick()
        assertEquals(listOf("/shop"), opened)

        // The card-based home shows it on the basic card: the title as the message, the description as the text.
        val basic = BasicCardPresenter(BasicCardBinding.inflate(LayoutInflater.from(activity), null, false))
        basic.state = ScreenState.Loading
        with(basic) { shop.bind(isRetina = true) }
        basic.onTapAction = { opened += shop.buttonUrl }
        val basicCard = basic.itemView.findViewById<HomeScreenBasicCard>(R.id.home_basic_card)
        assertEquals(listOf("Wedding shop", "Favours and decor", "Visit the shop", "/img/shop@2x.jpg"),
            listOf(basic.message, basicCard.text, basicCard.buttonText, basicCard.imageUrl))
        // The card answers a touch (pressed, then lifted), as it animates the tap.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { basicCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        assertEquals(listOf("/shop", "/shop"), opened)
    }

    @Test
    fun dressesCardCountsTheFavouriteDresses() {
        home.favouriteDresses += listOf("d1", "d2")
        val card = GlobalContext.get().get<DressesCardViewModel>()

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val dresses = card.resultLiveData.value!!.value
        assertEquals(2 to listOf("/dresses/d1", "/dresses/d2"), dresses.numOfFavoriteDresses to dresses.dressItems.map { it.url })
        assertEquals("/dresses/add", dresses.addLinkUrl)
    }

    @Test
    fun contestCardShowsTheRunningContestAndATapRunsItsAction() {
        home.contest = HomeHandler.Contest("Win your honeymoon", "Ends Friday", "Tell us your story", "Take part", "/contest")
        val card = GlobalContext.get().get<RewardCardViewModel>()

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val contest = card.resultLiveData.value!!.value
        assertEquals(listOf("Win your honeymoon", "Ends Friday", "Take part", "/contest"), listOf(contest.title, contest.highlighted, contest.buttonText, contest.url))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = app.ui.card2.CardViewHolder(CardBinding2.bind(LayoutInflater.from(activity).inflate(R.layout.contest_card, null, false)), "contest", isRetina = false, isWideDensityScreen = false)
        val opened = mutableListOf<String>()
        holder.setState(ScreenState.Content)
        holder.bindCard(contest) { opened += contest.url }
        val view = holder.itemView
        assertEquals(listOf("Win your honeymoon", "Ends Friday", "Tell us your story", "Take part"),
            listOf(R.id.contest_card_title, R.id.contest_card_highlighted, R.id.contest_card_subtitle, R.id.contest_card_button).map { view.findViewById<TextView>(it).text.toString() })
        view.findViewById<View>(R.id.contest_card_button).performClick()
        assertEquals(listOf("/contest"), opened)
    }

    @Test
    fun dealsCarouselLoadsTheDealsAndReportsEachShownDealSeen() {
        val vendors = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<VendorsHandler>()
        vendors.deals += VendorsHandler.Deal(7, "Villa Rosa", "10% off")
        vendors.deals += VendorsHandler.Deal(9, "Studio Luz", "Free album")
        val card = GlobalContext.get().get<DealsViewModel>()
        var state: ScreenState? = null
        card.state.observeForever { it?.let { e -> state = e.value } }

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null && state == ScreenState.Success && vendors.seenDeals.size == 2 }
        assertEquals(listOf(7, 9), card.resultLiveData.value!!.value.items.map { it.id })
        assertEquals(setOf(7, 9), vendors.seenDeals.toSet())
    }

    @Test
    fun guestsAppCardShowsTheSharedPhotosOnlyOnceTheAppIsInstalled() {
        home.guestsAppPhotos += listOf("/photos/1.jpg", "/photos/2.jpg")
        val card = GlobalContext.get().get<GuestsAppCardViewModel>()

        card.checkAppInstalled(false)
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val prompt = card.resultLiveData.value!!.value
        assertEquals("/guests-app/download" to 0, prompt.linkUrl to prompt.items.size)

        card.resultLiveData.value = null
        card.checkAppInstalled(true)
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val shared = card.resultLiveData.value!!.value
        assertEquals(listOf("/photos/1.jpg", "/photos/2.jpg"), shared.items.map { it.url })
    }
}
