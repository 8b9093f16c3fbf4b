package home

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.home.card2.HomeCardHolder
import databinding.HomeCardBinding
import guests.card.viewmodel.GuestsAppCardViewModel
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.multi.home.presentation.views.HomeScreenBasicCard
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The card-based home's guests' app card: where to get the app, or the photos the guests shared. */
@RunWith(RobolectricTestRunner::class)
class GuestsAppCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun guestsAppCardShowsWhereToGetTheAppThenTheSharedPhotosAndEachTapRunsTheCardsAction() {
        home.guestsAppPhotos += listOf("/photos/1.jpg", "/photos/2.jpg")
        val card = GlobalContext.get().get<GuestsAppCardViewModel>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = HomeCardHolder(HomeCardBinding.inflate(LayoutInflater.from(activity), null, false))
        val view = holder.itemView
        var taps = 0
        holder.setOnCardClick { taps++ }
        holder.state = ScreenState.Content

        card.checkAppInstalled(false)
        waitUntil(600, 50) { card.resultLiveData.value != null }
        with(holder) { card.resultLiveData.value!!.value.bindDetail(isRetina = false) }
        val empty = view.findViewById<HomeScreenBasicCard>(R.id.home_card_empty)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf<View>(empty, view.findViewById(R.id.home_card_detail)).map { it.visibility })
        assertEquals(listOf("The guests' app", "Share your wedding with your guests", "Get the app"), listOf(holder.message, empty.text, empty.buttonText))
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        waitUntil(600, 50) { taps == 1 }

        card.resultLiveData.value = null
        card.checkAppInstalled(true)
        waitUntil(600, 50) { card.resultLiveData.value != null }
        with(holder) { card.resultLiveData.value!!.value.bindDetail(isRetina = false) }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf<View>(empty, view.findViewById(R.id.home_card_detail)).map { it.visibility })
        assertEquals(2, view.findViewById<RecyclerView>(R.id.home_card_detail_recycler).adapter!!.itemCount)
        view.findViewById<TextView>(R.id.home_card_detail_button).performClick()
        waitUntil(600, 50) { taps == 2 }
    }
}
