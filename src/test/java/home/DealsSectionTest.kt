package home

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.sections.SectionViewHolder
import app.sections.databinding.SectionBinding
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import deals.viewmodel.DealsViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home's deals section: the deals the stand-in gives, a deal's button checking it once. */
@RunWith(RobolectricTestRunner::class)
class DealsSectionTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dealsSectionListsTheDealsAndATappedDealIsCheckedOnce() {
        val vendors = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<VendorsHandler>()
        vendors.deals += VendorsHandler.Deal(7, "Villa Rosa", "10% off")
        vendors.deals += VendorsHandler.Deal(9, "Studio Luz", "Free album")
        val card = GlobalContext.get().get<DealsViewModel>()
        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val deals = card.resultLiveData.value!!.value

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = SectionViewHolder(SectionBinding.inflate(LayoutInflater.from(activity), null, false))
        val view = holder.itemView
        val tapped = mutableListOf<Int>()
        holder.state = ScreenState.Content
        holder.bindSection(deals)
        holder.itemClickListener = { tapped += it }

        assertEquals("Deals", holder.message)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.section_list_content, R.id.section_empty_card).map { view.findViewById<View>(it).visibility })
        val list = view.findViewById<RecyclerView>(R.id.section_recycler)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Free album", second.findViewById<TextView>(R.id.section_card_subtitle).text.toString())
        repeat(2) { second.findViewById<Button>(R.id.section_card_button).performClick() }
        assertEquals(listOf(9), tapped)
        assertEquals("checked_button_text" to false, second.findViewById<Button>(R.id.section_card_button).let { it.text.toString() to it.isEnabled })
    }
}
