package net.wellavik.home

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.databinding.GuestsAppStateBinding
import app.guests.cards.GuestsAppViewHolder
import app.guests.cards.bind
import guests.card.viewmodel.GuestsAppCardViewModel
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

/** The home feed's guests' app card on its holder: the shared photos' album, or where to get the app. */
@RunWith(RobolectricTestRunner::class)
class GuestsAppHolderTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun guestsAppCardShowsTheAlbumOnceTheAppIsInstalledElseWhereToGetItAndItsButtonRunsItsAction() {
        home.guestsAppPhotos += listOf("/photos/1.jpg", "/photos/2.jpg")
        val card = GlobalContext.get().get<GuestsAppCardViewModel>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = GuestsAppViewHolder(
            GuestsAppStateBinding.bind(LayoutInflater.from(activity).inflate(R.layout.download_guest_app_card, null, false)),
            "download", isRetina = false
        )
        val view = holder.itemView
        val opened = mutableListOf<String>()

        card.checkAppInstalled(false)
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val prompt = card.resultLiveData.value!!.value
        holder.setState(ScreenState.Content)
        holder.bind(prompt) { opened += prompt.linkUrl }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.empty_layout, R.id.album_layout).map { view.findViewById<View>(it).visibility })
        assertEquals(listOf("The guests' app", "Share your wedding with your guests", "Get the app"),
            listOf(R.id.guests_app_empty_title, R.id.guests_app_empty_subtitle, R.id.guests_app_empty_button).map { view.findViewById<TextView>(it).text.toString() })
        view.findViewById<View>(R.id.guests_app_empty_button).performClick()

        card.resultLiveData.value = null
        card.checkAppInstalled(true)
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val shared = card.resultLiveData.value!!.value
        holder.bind(shared) { opened += shared.linkUrl }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.empty_layout, R.id.album_layout).map { view.findViewById<View>(it).visibility })
        assertEquals(2, view.findViewById<RecyclerView>(R.id.guests_app_album_photos).adapter!!.itemCount)
        view.findViewById<View>(R.id.guests_app_album_button).performClick()
        assertEquals(listOf("/guests-app/download", "/guests-app/album"), opened)
    }
}
