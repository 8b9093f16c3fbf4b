package net.wellavik.checklist

import checklist.managetask.ManageTaskFragment
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import core.all
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManageTaskTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun createsATaskFromTheForm() {
        val server = checklistServer()
        val activity = hostActivity()
        var savedId: Int? = null
        val fragment = ManageTaskFragment.newInstance(null).apply { setOnTaskSelectedListener { savedId = it } }
        fragment.show(activity.supportFragmentManager, "manage")

        // The form's options arrive: a period picker (the API gives periods) and the categories.
        waitUntil { fragment.view?.all<GPDropDown>()?.all { it.pickerMode != null } == true }
        val root = fragment.requireView()
        root.all<GPEditText>().first().text = "Book the venue"
        val (periods, categories) = root.all<GPDropDown>()
        (periods.pickerMode as GPDropDownMode.Dialog).run { onItemSelected(items[1]) }
        (categories.pickerMode as GPDropDownMode.BottomSheet).run { onItemSelected(items[1]) }
        waitUntil { root.all<GPButton>().single().componentEnabled }
        root.all<GPButton>().single().getChildAt(0).performClick()

        waitUntil { savedId != null }
        val task = server.tasks.single()
        assertEquals(savedId, task.id)
        assertEquals("Book the venue", task.title)
        assertEquals(2, task.periodId)
        assertEquals(2, task.categoryId)
    }
}
