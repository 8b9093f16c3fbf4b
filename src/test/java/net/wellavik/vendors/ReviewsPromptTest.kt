package net.wellavik.vendors

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.review2.ReviewsViewModelContract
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
import org.robolectric.shadows.ShadowLooper
import reviews2.ReviewsDialogFragment

@RunWith(RobolectricTestRunner::class)
class ReviewsPromptTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCommentStepSendsTheInternalReview() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val dialog = ReviewsDialogFragment.newInstance("7", "5.1.0", "15", "Pixel", null, false, true)
        dialog.show(activity.supportFragmentManager, "reviews")
        activity.supportFragmentManager.executePendingTransactions()

        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.input).setText("Lovely planner app")
        view.findViewById<View>(R.id.send).performClick()

        waitUntil { vendorServer().reviews.isNotEmpty() }
        val review = vendorServer().reviews.single()
        assertEquals("Lovely planner app", review["comments"])
        assertEquals("7", review["id_user"])
        assertEquals("5.1.0", review["version"])
    }

    /** The system rebuilds the shown comment step (as after a rotation): it still opens there and sends with its user and version. */
    @Test
    fun aRecreatedCommentStepStillSendsTheReviewWithItsUser() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ReviewsDialogFragment.newInstance("7", "5.1.0", "15", "Pixel", null, false, true)
            .show(controller.get().supportFragmentManager, "reviews")
        controller.get().supportFragmentManager.executePendingTransactions()
        controller.recreate()
        ShadowLooper.idleMainLooper()

        val view = (controller.get().supportFragmentManager.findFragmentByTag("reviews") as ReviewsDialogFragment).requireView()
        view.findViewById<EditText>(R.id.input).setText("Lovely planner app")
        view.findViewById<View>(R.id.send).performClick()

        waitUntil { vendorServer().reviews.isNotEmpty() }
        val review = vendorServer().reviews.single()
        assertEquals(listOf("7", "5.1.0"), listOf(review["id_user"], review["version"]))
    }

    @Test
    fun thePromptWaitsForSessionsAndIsNotShownAgainOnceDeclined() {
        val prompt = GlobalContext.get().get<ReviewsViewModelContract>()
        prompt.handleNewSession("5.1.0")
        // A new install: the install date is today, so the prompt waits its days.
        assertFalse(prompt.shouldOpenReviewLayer())

        val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSharedPreferences("reviews", android.content.Context.MODE_PRIVATE)
        prefs.edit().putLong("INSTALL_OR_UPDATE_DATE_v2", 0L).commit()
        repeat(2) { prompt.handleNewSession("5.1.0") }
        assertTrue(prompt.shouldOpenReviewLayer())

        prompt.avoidShowOnCurrentVersion()
        assertFalse(prompt.shouldOpenReviewLayer())
        // An update starts the logic over.
        prompt.handleNewSession("5.2.0")
        assertEquals(1, prefs.getInt("NUM_SESSIONS_DONE_v2", 0))
    }
}
