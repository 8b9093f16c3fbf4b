package net.wellavik.checklist

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import core.all
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView
import postponed.dialog.PostponedTaskDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostponedTasksTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsThePostponedTasksAndAddsThem() {
        val server = checklistServer()
        server.postponed += listOf("Send the invitations", "Book the photographer")
        val activity = hostActivity()
        var closed = false
        val dialog = PostponedTaskDialog.newInstance { closed = true }
        dialog.show(activity.supportFragmentManager, "postponed")

        waitUntil { dialog.view?.findViewById<LinearLayout>(R.id.postponement_tasks)?.childCount == 2 }
        val root = dialog.requireView()
        assertEquals("Postponed tasks", root.findViewById<TextView>(R.id.postponement_title).text.toString())
        assertEquals(listOf("Send the invitations", "Book the photographer"), root.all<SimpleImageTextView>().map { it.text })

        root.findViewById<Button>(R.id.postponement_action).performClick()
        waitUntil { closed }
        assertEquals(listOf("Send the invitations", "Book the photographer"), server.tasks.map { it.title })
        assertEquals(emptyList<String>(), server.postponed)
    }
}
