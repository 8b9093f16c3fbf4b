package core

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.InboxItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import ui.picker.ItemPickerDialog

/** The searchable item picker over the items it is given (no view model name: the local search). */
@RunWith(RobolectricTestRunner::class)
class ItemPickerTest {

    @After
    fun tearDown() = stopKoin()

    private class Item(override val id: Int, override val title: String) : InboxItem

    @Test
    fun typingFiltersTheItemsByTitleAndATapGivesTheItemsId() {
        val activity = hostActivity()
        val dialog = ItemPickerDialog.create(
            placeholder = "Search",
            items = listOf(Item(3, "Lucia Flowers"), Item(5, "Casa Lucia"), Item(8, "Bakery")),
        )
        var picked: Int? = null
        dialog.onItemSelected = { picked = it }
        dialog.show(activity.supportFragmentManager, "picker")
        waitFor { dialog.view != null }

        val search = dialog.requireView().all<EditText>().single()
        assertEquals("Search", search.hint.toString())
        search.setText("luc")
        val list = dialog.requireView().all<RecyclerView>().single()
        waitFor { list.adapter?.itemCount == 2 }
        layOut(dialog.requireView())
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Casa Lucia", "Lucia Flowers"), rows.map { it.all<TextView>().first { t -> t.text.isNotEmpty() }.text.toString() })

        rows[1].performClick()
        assertEquals(3, picked)

        search.setText("")
        waitFor { list.adapter?.itemCount == 0 }
    }
}
