package core

import android.content.Intent
import android.app.Activity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ActionDialog
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEvent
import app.share.ShareSheetFragment
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.design_system.views.gpdropdown.pickers.GPDropDownBottomSheetPicker
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.views.TrackingWebView
import com.google.android.material.appbar.MaterialToolbar
import androidx.appcompat.widget.Toolbar
import guestgroup.viewmodel.GuestGroupActions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.guests.guestServer
import net.wellavik.guests.noPendingDeepLink
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.selector.SelectorCustomDialogFragment
import ui.selector.SelectorItem

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun actionDialogReportsWhetherItsActionWasPressed() {
        val activity = hostActivity()
        val results = mutableListOf<Boolean>()
        var opened = false
        ActionDialog.create({ results += it }, { opened = true }).show(activity.supportFragmentManager, "action")
        waitFor { opened }
        val dialog = activity.supportFragmentManager.findFragmentByTag("action") as ActionDialog
        dialog.requireView().findViewById<android.view.View>(R.id.action_dialog_action).performClick()
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(true), results)
    }

    @Test
    fun entityEditSavesANewGroupOnceTheNameIsLongEnough() {
        val server = guestServer()
        val viewModel = GlobalContext.get().get<GuestGroupActions>()
        val activity = hostActivity()
        var event: EntityEvent? = null
        val dialog = EntityEditFragment.create(
            bifEntity = null, viewModel = viewModel, trackingInfoGenerator = null, onSuccessCallback = { event = it },
            onErrorCallback = null, titleText = "New group", hintText = "Name", isDeletable = false
        )
        dialog.show(activity.supportFragmentManager, "edit")
        waitFor { dialog.view != null }
        val field = dialog.requireView().findViewById<GPEditText>(R.id.entity_edit_name_field)
        val toolbar = dialog.requireView().findViewById<MaterialToolbar>(R.id.entity_edit_toolbar)
        val save = { toolbar.menu.findItem(R.id.menuSave) }

        field.inputView.setText("ab")
        assertFalse(save().isEnabled)
        field.inputView.setText("Family")
        assertTrue(save().isEnabled)
        // The menu ignores taps in its first second (SafeMenuItemClickListener); the clock starts near 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        toolbar.menu.performIdentifierAction(R.id.menuSave, 0)

        waitFor { event != null }
        val group = server.groups.single()
        assertEquals(EntityEvent.EntityAdded(group.id, "Family"), event)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun entityEditKeepsTheTypedNameWhenTheUserComesBackToIt() {
        guestServer()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val dialog = EntityEditFragment.create(
            bifEntity = GuestGroup(3, "Family", canRemove = true, canEdit = true), viewModel = GlobalContext.get().get<GuestGroupActions>(),
            trackingInfoGenerator = null, onSuccessCallback = null, onErrorCallback = null, titleText = "Group", hintText = "Name", isDeletable = true
        )
        dialog.show(controller.get().supportFragmentManager, "edit")
        waitFor { dialog.isResumed }
        val field = dialog.requireView().findViewById<GPEditText>(R.id.entity_edit_name_field)
        assertEquals("Family", field.text)

        field.inputView.setText("Garden")
        // Another app comes to the front, then the user returns.
        controller.pause().stop().restart().start().resume()
        waitFor { dialog.isResumed }
        assertEquals("Garden", field.text)
    }

    @Test
    fun selectorDialogReturnsThePickedPosition() {
        val activity = hostActivity()
        var picked: Int? = null
        val dialog = SelectorCustomDialogFragment.newInstance(
            "Category", listOf(SelectorItem.Item("Venue", null), SelectorItem.Item("Music", null))
        ).apply { setSelectionCallback { picked = it } }
        dialog.show(activity.supportFragmentManager, "selector")

        fun rows(): List<SemanticsNode> = dialog.view?.all<ComposeView>()?.firstOrNull()?.getChildAt(0)
            ?.let { (it as RootForTest).semanticsOwner.rootSemanticsNode.descendants() }.orEmpty()
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString()
        waitFor { rows().any { it.text() == "Music" } }
        rows().first { it.text() == "Music" }.config[SemanticsActions.OnClick].action!!.invoke()

        waitFor { !dialog.isAdded }
        assertEquals(1, picked)
    }

    private fun SemanticsNode.descendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.descendants() }

    @Test
    fun shareSheetTracksTheScreenAndSharesTheLink() {
        noPendingDeepLink()
        val activity = hostActivity()
        val sheet = ShareSheetFragment.newInstance("https://example.test/w/ana")
        sheet.show(activity.supportFragmentManager, "share")
        val webView = GlobalContext.get().get<TrackingWebView>()
        waitFor { shadowOf(webView).lastEvaluatedJavascript?.contains("trackPTrafico(\"guestlist\")") == true }

        sheet.requireView().findViewById<android.view.View>(R.id.share_sheet_action).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_SEND, started.intent.action)
        assertTrue(started.intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://example.test/w/ana"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitFor { !sheet.isAdded }
    }

    @Test
    fun dropDownWritesThePickedItemBack() {
        val activity = hostActivity()
        val dropDown = GPDropDown(activity)
        activity.setContentView(dropDown)
        val picks = mutableListOf<String>()
        dropDown.pickerMode = GPDropDownMode.BottomSheet(
            title = "Role", selectedItemId = "1",
            items = listOf(DropDownItem("1", "Bride"), DropDownItem("2", "Groom")),
            onItemSelected = { picks += it.id }
        )
        assertEquals("Bride", dropDown.text)

        dropDown.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("GPDropDownBottomSheetPicker")?.view != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("GPDropDownBottomSheetPicker") as GPDropDownBottomSheetPicker
        val list = picker.requireView().all<RecyclerView>().single()
        layOut(list)
        list.getChildAt(1).performClick()

        waitFor { !picker.isAdded }
        assertEquals(listOf("2"), picks)
        assertEquals("Groom", dropDown.text)
    }

    @Test
    fun aRecreatedFullScreenPickerKeepsItsTitleItemsAndStyle() {
        val picker = recreatedPicker("GPDropDownDialogPicker") {
            GPDropDownMode.FullScreen(title = "Role", actionText = "", items = roles, onItemSelected = {})
        }
        val list = picker.requireView().all<RecyclerView>().single()
        layOut(list)
        assertEquals("Role", picker.requireView().all<Toolbar>().single().title)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(com.bravatec.android.lib.design_system.R.style.GPFullScreenDialogStyle, picker.theme)
    }

    @Test
    fun aRecreatedBottomSheetPickerKeepsItsTitleAndItems() {
        val picker = recreatedPicker("GPDropDownBottomSheetPicker") {
            GPDropDownMode.BottomSheet(title = "Role", items = roles, onItemSelected = {})
        }
        val list = picker.requireView().all<RecyclerView>().single()
        layOut(list)
        val title = picker.requireView().findViewById<android.widget.TextView>(com.bravatec.android.lib.design_system.R.id.title)
        assertEquals(listOf("Role", 2), listOf(title.text.toString(), list.adapter!!.itemCount))
    }

    private val roles = listOf(DropDownItem("1", "Bride"), DropDownItem("2", "Groom"))

    /** Opens the drop-down's picker under [tag], then lets the system recreate the activity. */
    private fun recreatedPicker(tag: String, mode: () -> GPDropDownMode): DialogFragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val dropDown = GPDropDown(controller.get())
        controller.get().setContentView(dropDown)
        dropDown.pickerMode = mode()
        dropDown.performClick()
        waitFor { controller.get().supportFragmentManager.findFragmentByTag(tag)?.view != null }
        controller.recreate()
        val picker = controller.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        waitFor { picker.view != null }
        return picker
    }
}
