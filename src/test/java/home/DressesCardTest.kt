package home

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import bindings.NestedListBinding
import dresses.card.DressesCardViewModel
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
import ui.NestedListHolder

/** The card-based home's dresses card, loaded from the home API and bound as its feed binds it. */
@RunWith(RobolectricTestRunner::class)
class DressesCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dressesCardShowsTheFavouritesAndATapOpensTheDress() {
        home.favouriteDresses += listOf("d1", "d2")
        val card = GlobalContext.get().get<DressesCardViewModel>()
        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val dresses = card.resultLiveData.value!!.value

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = NestedListHolder(NestedListBinding.inflate(LayoutInflater.from(activity), null, false))
        val opened = mutableListOf<String>()
        holder.state = ScreenState.Content
        holder.bindSection(dresses)
        holder.setOnButtonClick = { opened += dresses.buttonLink }
        holder.setItemCallback = { opened += it }

        // The title is the card's message; the button counts the favourites.
        assertEquals("My dresses" to "Browse dresses (2)", holder.message to holder.buttonText)
        val list = holder.itemView.findViewById<RecyclerView>(R.id.nested_list_recycler)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.nested_list_content).visibility)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { second.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        waitUntil(600, 50) { opened.isNotEmpty() }
        holder.itemView.findViewById<TextView>(R.id.nested_list_button).performClick()
        waitUntil(600, 50) { opened.size == 2 }
        assertEquals(listOf("/dresses/d2", "/dresses"), opened)
    }
}
