package net.wellavik.inbox

import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import discussion.DiscussionDialog
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DiscussionDialogTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTypeTappedHandsItsUrlOnAndAPlainCloseOnlyHides() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.BottomSheetDialogTheme)
        val picked = mutableListOf<Pair<String, String?>>()
        val hidden = mutableListOf<Boolean>()
        val dialog = DiscussionDialog(activity, "Start a discussion", { d, url, tracking ->
            picked += url to tracking
            d.dismiss()
        }, { hidden += it.isSubmitted })
        dialog.items = listOf(
            DiscussionType("Question", "/community/new?type=1", "#336699", "q"),
            DiscussionType("Poll", "/community/new?type=2", "#993366", "p")
        )
        dialog.show()
        ShadowLooper.idleMainLooper()

        val shown = ShadowDialog.getLatestDialog()
        val list = shown.findViewById<RecyclerView>(R.id.discussion_recycler)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.adapter!!.itemCount)
        val poll = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.discussion_type_button)
        assertEquals("Poll", poll.text.toString())
        poll.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("/community/new?type=2" to "p"), picked)
        assertEquals(listOf(true), hidden)

        // Shown again and closed with its button: no pick, only the hide callback.
        dialog.show()
        ShadowLooper.idleMainLooper()
        shown.findViewById<android.view.View>(R.id.discussion_close_button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(shown.isShowing)
        assertEquals(1, picked.size)
        assertEquals(listOf(true, false), hidden)
    }
}
