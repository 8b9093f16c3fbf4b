package net.wellavik.vendors

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.feedback.ContentSheetFragment
import app.feedback.ReviewFeedbackFragment
import app.review2.ReviewsViewModelContract
import app.reviews.prompt.ReviewsPromptHost
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.stubs.server.ShellHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.inject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import reviews2.ReviewsDialogFragment

/** An activity that hosts the app-review prompt, as the main screen does. */
class PromptHostActivity : AppCompatActivity(), ReviewsPromptHost {
    override val reviewPrefs: ReviewsViewModelContract by inject()
    override val analyticsUtils: AnalyticsUtils by inject()
    override fun isEligible(): Boolean = true
}

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @After
    fun tearDown() = stopKoin()

    private fun button(dialog: Dialog, which: Int): Button =
        (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(which) ?: (dialog as android.app.AlertDialog).getButton(which)

    @Test
    fun theMoreMenusFeedbackItemOpensTheFeedbackFormWhichSendsTheMessageAndCloses() {
        giveDeviceId()
        ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<ShellHandler>().menuItems +=
            mapOf("anchor" to "Give feedback", "type" to "feedback")
        val main = openMainFromLauncher()
        waitUntil { main.menuItems.expandableListAdapter != null }
        main.menuController.expandPanel()
        // After the visitor's tools, vendors, login and photos items.
        main.menuItems.performItemClick(main.menuItems, main.menuItems.headerViewsCount + 4, 0)
        waitUntil { main.supportFragmentManager.fragments.any { it is ContentSheetFragment && it.childFragmentManager.fragments.isNotEmpty() } }
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<ContentSheetFragment>().single()
        val view = sheet.childFragmentManager.fragments.filterIsInstance<ReviewFeedbackFragment>().single().requireView()
        val send = view.findViewById<GPButton>(R.id.send_button)

        view.findViewById<com.bravatec.android.lib.design_system.views.gpedittext.GPEditText>(R.id.feedback_input)
            .inputView.setText("Please add a seating plan")
        assertTrue(send.componentEnabled)
        // The button takes taps on its inner content.
        (send.getChildAt(0)).performClick()

        waitUntil { !sheet.isAdded }
        assertEquals("Please add a seating plan", vendorServer().reviews.single()["comments"])
    }

    @Test
    fun declinedRatingIsNotAskedAgainOnThisVersionAndGoesOnToTheCommentStep() {
        val activity = Robolectric.buildActivity(PromptHostActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        // Installed long ago, with sessions enough for the prompt.
        activity.reviewPrefs.handleNewSession("5.1.0")
        val prefs = activity.getSharedPreferences("reviews", android.content.Context.MODE_PRIVATE)
        prefs.edit().putLong("INSTALL_OR_UPDATE_DATE_v2", 0L).commit()
        repeat(2) { activity.reviewPrefs.handleNewSession("5.1.0") }
        assertTrue(activity.reviewPrefs.shouldOpenReviewLayer())

        activity.showRateAppDialog(UserEntity().apply { userId = "7" })
        button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { activity.supportFragmentManager.fragments.any { it is ReviewsDialogFragment } }
        assertFalse(activity.reviewPrefs.shouldOpenReviewLayer())
    }
}
