package core

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.base.classes.ViewState
import app.entityedit.EntityEditFragment
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import guestgroup.viewmodel.GuestGroupActions
import net.wellavik.guests.guestServer
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertTrue
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.SettingsBottomSheet
import settingsmodel.EventFormSettingItem
import settingsviewmodel.SettingsViewModel

@RunWith(RobolectricTestRunner::class)
class SettingsSheetTest {

    @After
    fun tearDown() = stopKoin()

    /** The event form's settings as its view model gives them: two tables, the second picked on a tap. */
    private class Tables : SettingsViewModel {
        override val viewState = MutableLiveData<ViewState>()
        private var changed = false
        override val isDataChanged get() = changed
        val selected = mutableListOf<Int>()
        var loads = 0
        override fun setDataChanged(changed: Boolean) { this.changed = changed }
        override fun selectItem(id: Int) { selected += id }
        override fun loadSettings() {
            loads++
            viewState.value = ViewState.Content(listOf(EventFormSettingItem.StandardItem(1, "Table 1"), EventFormSettingItem.StandardItem(2, "Table 2")))
        }
    }

    @Test
    fun theSheetListsTheSettingsSelectsOneAndGivesTheSwitchOnDone() {
        val activity = hostActivity()
        val tables = Tables()
        var done: Boolean? = null
        val sheet = SettingsBottomSheet.create(
            eventId = 7, settingChecked = true, settingTitle = R.string.settings_error,
            settingSectionTitle = R.string.settings_error, settingNewItemTitle = R.string.settings_sheet_done,
            viewModel = tables, onDoneClicked = { done = it }
        )
        sheet.show(activity.supportFragmentManager, "settings")
        waitFor { sheet.view != null }
        layOut(sheet.requireView())
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.settings_list)
        waitFor { list.childCount == 3 }
        assertEquals("Table 2", list.getChildAt(1).findViewById<TextView>(R.id.standard_item_value).text.toString())

        // The rows and the menu ignore taps in their first second (safe click listeners).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        list.getChildAt(1).findViewById<android.view.View>(R.id.standard_item_action).performClick()
        assertEquals(listOf(2), tables.selected)

        sheet.requireView().findViewById<SwitchCompat>(R.id.settings_switch).isChecked = false
        sheet.requireView().findViewById<MaterialToolbar>(R.id.settings_toolbar).menu.performIdentifierAction(R.id.menu_done, 0)
        waitFor { done != null }
        assertEquals(false, done)
        assertFalse(sheet.isAdded)
    }

    @Test
    fun anEntityAddedFromTheNewItemRowReloadsTheListAndIsReportedWhenTheSheetIsClosed() {
        guestServer()
        val activity = hostActivity()
        val tables = Tables()
        var changed = 0
        val sheet = SettingsBottomSheet.create(
            eventId = 7, settingChecked = true, settingTitle = R.string.settings_error,
            settingSectionTitle = R.string.settings_error, settingNewItemTitle = R.string.settings_sheet_done,
            viewModel = tables, inputFormVM = GlobalContext.get().get<GuestGroupActions>(), onDataChanged = { changed++ }
        )
        sheet.show(activity.supportFragmentManager, "settings")
        waitFor { sheet.view != null }
        layOut(sheet.requireView())
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.settings_list)
        waitFor { list.childCount == 3 }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        list.getChildAt(2).findViewById<android.view.View>(R.id.button_item_action).performClick()

        waitFor { sheet.childFragmentManager.fragments.any { it is EntityEditFragment && it.view != null } }
        val edit = sheet.childFragmentManager.fragments.filterIsInstance<EntityEditFragment>().single()
        edit.requireView().findViewById<GPEditText>(R.id.entity_edit_name_field).inputView.setText("Garden")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        edit.requireView().findViewById<MaterialToolbar>(R.id.entity_edit_toolbar).menu.performIdentifierAction(R.id.menuSave, 0)
        waitFor { tables.loads == 2 }
        assertTrue(tables.isDataChanged)
        assertEquals(0, changed)

        // Closed without Done: the change is reported once.
        sheet.dismiss()
        waitFor { !sheet.isAdded }
        assertEquals(1, changed)
    }
}
