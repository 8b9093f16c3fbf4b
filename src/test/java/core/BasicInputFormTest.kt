package core

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.MutableLiveData
import app.bottomsheet2.BasicInputFormBottomSheetDialog
import app.bottomsheet2.viewmodel.BasicInputFormViewModel
import app.ui.feedback.OneShotEvent
import app.ui.list.items.HeaderItem
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEvent
import app.ui.list.ItemType
import app.ui.list.items.ListItem
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import guestgroup.viewmodel.GuestGroupActions
import net.wellavik.guests.guestServer
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BasicInputFormTest {

    @After
    fun tearDown() = stopKoin()

    private fun options() = listOf(ListItem(ItemType.OPTION, 1, "Family"), ListItem(ItemType.OPTION, 2, "Friends", isSelected = true))

    private fun rowTitles(list: RecyclerView): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun pickingAnOptionClosesTheFormWithThatItem() {
        val activity = hostActivity()
        var picked: ListItem? = null
        var closed = false
        val form = BasicInputFormBottomSheetDialog.create(
            title = "Group", initialItems = options(), onItemClick = { picked = it }, onClose = { closed = true }
        )
        form.show(activity.supportFragmentManager, "form")
        waitFor { form.view != null }
        layOut(form.requireView())
        val list = form.requireView().findViewById<RecyclerView>(R.id.basic_input_form_list)
        // No add callback: no "add new" header above the options.
        assertEquals(listOf("Family", "Friends"), rowTitles(list))
        assertTrue(list.getChildAt(1).findViewById<android.view.View>(R.id.checkIcon).isShown)

        list.getChildAt(0).findViewById<TextView>(R.id.title).performClick()
        waitFor { closed }
        assertEquals(1, picked?.id)
        assertFalse(form.isAdded)
    }

    @Test
    fun theAddNewHeaderSavesANewGroupAndClosesTheFormWithIt() {
        val server = guestServer()
        val activity = hostActivity()
        var added: EntityEvent.EntityAdded? = null
        val form = BasicInputFormBottomSheetDialog.create(
            addEntityViewModel = GlobalContext.get().get<GuestGroupActions>(),
            title = "Group", entityType = "Group", initialItems = options(), onAddEntitySuccess = { added = it }
        )
        form.show(activity.supportFragmentManager, "form")
        waitFor { form.view != null }
        layOut(form.requireView())
        val list = form.requireView().findViewById<RecyclerView>(R.id.basic_input_form_list)
        assertEquals(3, list.childCount)

        list.getChildAt(0).findViewById<TextView>(R.id.title).performClick()
        waitFor { form.childFragmentManager.fragments.any { it is EntityEditFragment && it.view != null } }
        val edit = form.childFragmentManager.fragments.filterIsInstance<EntityEditFragment>().single()
        edit.requireView().findViewById<GPEditText>(R.id.entity_edit_name_field).inputView.setText("Cousins")
        // The save item ignores taps in its first second (SafeMenuItemClickListener).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        edit.requireView().findViewById<MaterialToolbar>(R.id.entity_edit_toolbar).menu.performIdentifierAction(R.id.menuSave, 0)

        waitFor { added != null }
        val group = server.groups.single { it.name == "Cousins" }
        assertEquals(EntityEvent.EntityAdded(group.id, "Cousins"), added)
        assertFalse(form.isAdded)
    }

    /** An event's tables as a form's view model loads them: the first load fails offline, a retry loads them. */
    private class Tables : BasicInputFormViewModel {
        override val events = MutableLiveData<OneShotEvent<ViewState>>()
        val loads = mutableListOf<Pair<Int?, Int?>>()
        override fun loadData(eventId: Int?, selectedItemId: Int?) {
            loads += eventId to selectedItemId
            events.value = OneShotEvent(ViewState.Loading)
            events.value = OneShotEvent(
                if (loads.size == 1) ViewState.Error(ErrorResponse.NoInternet())
                else ViewState.Content(mutableListOf(ListItem(ItemType.OPTION, 4, "Table 4", isSelected = true)))
            )
        }
        override fun onRetry() = loadData(loads.last().first, loads.last().second)
    }

    @Test
    fun aFailedLoadShowsTheConnectionErrorAndARetryListsTheItemsBetweenTheHeaderAndTheLastItem() {
        val activity = hostActivity()
        val tables = Tables()
        val form = BasicInputFormBottomSheetDialog.create(
            viewModel = tables, title = "Table", entityType = "Table", eventId = 9, selectedItemId = 4,
            lastItem = HeaderItem(ItemType.HEADER, -2, "No table"), onAddEntityClick = {}
        )
        form.show(activity.supportFragmentManager, "form")
        waitFor { form.view != null }
        val error = form.requireView().findViewById<android.view.View>(R.id.basic_input_form_connection_error)
        assertTrue(error.isShown)
        assertEquals(listOf(9 to 4), tables.loads)

        // The retry button ignores taps in its first second (safe click listener).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        error.findViewById<android.view.View>(R.id.connection_error_btn_retry).performClick()
        layOut(form.requireView())
        val list = form.requireView().findViewById<RecyclerView>(R.id.basic_input_form_list)
        waitFor { list.childCount == 3 }
        assertFalse(error.isShown)
        assertEquals(listOf("basic_input_form_add_new", "Table 4", "No table"), rowTitles(list))
    }
}
