package net.wellavik.home

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.databinding.CardBinding
import app.reviewcard.CardViewHolder
import app.reviewcard.bindCard
import app.databinding.ReviewCardBinding
import app.ui.card.bindCard as bindAppReviewCard
import app.ui.review.ReviewCardViewModel
import home.contest.repository.ContestRepository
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

/** The home feed's vendor-review and app-review cards, loaded from the home API and shown on their holders. */
@RunWith(RobolectricTestRunner::class)
class ReviewCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun reviewCardAsksForTheNextHiredVendorAndATapRunsItsAction() {
        home.vendors += listOf(
            HomeHandler.Vendor("Rosa Flowers", "Florists", 3, hired = true),
            HomeHandler.Vendor("Lumen Photo", "Photographers", 5, hired = true),
            HomeHandler.Vendor("Not Hired", "Venues", 1),
        )
        home.reviewedVendors += "Rosa Flowers"
        val card = GlobalContext.get().get<ReviewCardViewModel>()
        var state: ScreenState? = null
        card.state.observeForever { it?.let { e -> state = e.value } }

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null && state == ScreenState.Loading }
        val review = card.resultLiveData.value!!.value
        assertEquals(listOf("Lumen Photo", "/reviews/new?vendor=Lumen Photo"), listOf(review.subtitle, review.url))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = CardViewHolder(CardBinding.bind(LayoutInflater.from(activity).inflate(R.layout.review_vendor_card, null, false)))
        val opened = mutableListOf<String>()
        holder.state = ScreenState.Content
        holder.bindCard(review, onRated = { opened += "${review.url}&rating=$it" }, onButtonAction = { opened += review.url!! })
        val view = holder.itemView
        assertEquals(listOf("Review your vendors", "Your review helps other couples", "Lumen Photo", "Photographers", "1 of 2 vendors reviewed"),
            listOf(R.id.review_card_title, R.id.review_card_detail, R.id.review_card_subtitle, R.id.review_card_description, R.id.review_card_summary)
                .map { view.findViewById<TextView>(it).text.toString() })
        // The reviewed count is highlighted only where it follows the first character.
        val summary = view.findViewById<TextView>(R.id.review_card_summary).text as Spanned
        assertEquals(0, summary.getSpans(0, summary.length, ForegroundColorSpan::class.java).size)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.content).visibility)

        view.findViewById<View>(R.id.review_card_button).performClick()
        view.findViewById<RatingBar>(R.id.review_card_rating).rating = 4f
        assertEquals(listOf("/reviews/new?vendor=Lumen Photo", "/reviews/new?vendor=Lumen Photo&rating=4"), opened)
    }

    @Test
    fun appReviewCardAsksWhetherTheCoupleLikesTheAppAndEachAnswerRunsItsAction() {
        home.appReview = HomeHandler.AppReview("Do you like the app?", "Tell us what you think", "Yes!", "Not really")
        val review = GlobalContext.get().get<ContestRepository>().source().blockingGet()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = app.ui.card.CardViewHolder(ReviewCardBinding.bind(LayoutInflater.from(activity).inflate(R.layout.review_card, null, false)))
        val answers = mutableListOf<String>()
        holder.state = ScreenState.Content
        holder.bindAppReviewCard(review, onDontLikeAppClicked = { answers += "no" }, onLikeAppClicked = { answers += "yes" })
        val view = holder.itemView
        assertEquals(listOf("Do you like the app?", "Tell us what you think", "Yes!", "Not really"),
            listOf(R.id.review_app_title, R.id.review_app_subtitle, R.id.review_app_like, R.id.review_app_dont_like)
                .map { view.findViewById<TextView>(it).text.toString() })
        assertEquals(View.GONE, view.findViewById<View>(R.id.review_app_state).visibility)

        view.findViewById<View>(R.id.review_app_like).performClick()
        view.findViewById<View>(R.id.review_app_dont_like).performClick()
        assertEquals(listOf("yes", "no"), answers)
    }
}
