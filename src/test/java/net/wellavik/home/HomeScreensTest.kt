package net.wellavik.home

import android.app.TimePickerDialog
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.navigation.PlannerNavigationController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.launcher.shell.waitUntil
import net.wellavik.planner.features.widgets.providers.countdown.CountdownSmallWidget
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The home tab's screens from the app's start, for a signed-in couple whose wedding is in 45 days:
 * V1 (app/countdown/HomeScreenFragment.kt, the default) and the card home V2
 * (app/di/factories/HomeScreenFragment.kt, remote flag native_homescreen_v2).
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()
    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        giveDeviceId()
        home.wedding.apply { title = "Our wedding"; owner = "Ana"; partner = "Luis" }
        home.wedding.weddingDate = System.currentTimeMillis() / 1000 + 45 * 86_400 + 3_600
    }

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    /** The main screen from the launcher, on the home tab (the card home with [v2]). */
    private inline fun <reified T : Fragment> openHome(v2: Boolean = false): T {
        main = openMainFromLauncher()
        if (v2) FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        main.selectTab(0, false)
        waitUntil { tabs.currentScreen is T && (tabs.currentScreen as T).view != null }
        return tabs.currentScreen as T
    }

    /** The first card of type [H], scrolled to (the list shows a few cards at a time). */
    private inline fun <reified H> RecyclerView.holder(): H? = (0 until (adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
        if (findViewHolderForAdapterPosition(i) == null) { scrollToPosition(i); idle(0) }
        findViewHolderForAdapterPosition(i) as? H
    }

    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 50))

    @Test
    fun theCardHomeShowsItsPreloadedToolsStatsAndVendorsCards() {
        val screen = openHome<app.di.factories.HomeScreenFragment>(v2 = true)
        val cards = screen.requireView().findViewById<RecyclerView>(R.id.home_screen_cards)
        waitUntil { cards.holder<dashboard.navigation.ListSectionHolder>() != null && cards.holder<app.cards.vendorsmanager.VendorsManagerCardViewHolder>() != null }
        val stats = cards.holder<dashboard.navigation.ListSectionHolder>()!!.itemView
        assertEquals(View.VISIBLE, stats.findViewById<View>(R.id.list_section_list).visibility)
        val vendors = cards.holder<app.cards.vendorsmanager.VendorsManagerCardViewHolder>()!!.itemView
        assertEquals(View.VISIBLE, vendors.findViewById<View>(R.id.card_content).visibility)
        assertEquals(View.GONE, vendors.findViewById<View>(R.id.card_state_loading).visibility)
    }

    @Test
    fun theVendorsCardsSearchOpensTheCountdownToShare() {
        val screen = openHome<app.di.factories.HomeScreenFragment>(v2 = true)
        val cards = screen.requireView().findViewById<RecyclerView>(R.id.home_screen_cards)
        waitUntil { cards.holder<app.cards.vendorsmanager.VendorsManagerCardViewHolder>() != null }
        cards.holder<app.cards.vendorsmanager.VendorsManagerCardViewHolder>()!!.itemView.findViewById<View>(R.id.vendors_manager_search).performClick()
        fun shown() = (screen.childFragmentManager.findFragmentByTag(sharecountdown.ShareCountdownDialog::class.java.name) as? sharecountdown.ShareCountdownDialog)?.dialog?.window?.decorView?.texts()
        waitUntil { shown()?.any { it.startsWith("45 days to go") } == true }
    }

    @Test
    fun theLoadedHomeUpdatesTheCountdownWidgets() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val small = widgets.createWidget(CountdownSmallWidget::class.java, R.layout.countdown_widget_small)
        openHome<app.countdown.HomeScreenFragment>()
        waitUntil { widgets.getViewFor(small).findViewById<TextView>(R.id.days_value).text.toString() == "45" }
    }

    @Test
    fun theWeddingDayShowsTheConfetti() {
        home.wedding.weddingDate = System.currentTimeMillis() / 1000 + 2 * 3_600
        // The home tab's own home screen, as the app starts on it.
        openMainFromLauncher()
        waitUntil { (tabs.currentScreen as? app.countdown.HomeScreenFragment)?.view != null }
        val screen = tabs.currentScreen as app.countdown.HomeScreenFragment
        val confetti = screen.requireView().findViewById<nl.dionsegijn.konfetti.xml.KonfettiView>(R.id.viewKonfetti)
        waitUntil { confetti.activePieces > 0 }
    }

    @Test
    fun theHomesLoadShowsTheSpecialOffersAndTheHiredVendorsReviewLayer() {
        home.specialOffers += HomeHandler.SpecialOffer(7, "Villa Rosa", "10% off")
        home.vendors += HomeHandler.Vendor("Villa Rosa", "Venues", 1, hired = true)
        home.reviewLayerTitle = "Review your vendors"
        openHome<app.countdown.HomeScreenFragment>()
        waitUntil { main.supportFragmentManager.findFragmentByTag("special_offer") is specialoffers.selection.SpecialOfferSelectionDialog }
        waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == net.wellavik.launcher.presentation.vendorreviewslayer.ui.SoldeTroLayerActivity::class.java.name }
    }

    @Test
    fun aTapOnTheBasicCardsButtonRunsTheCardsAction() {
        home.sections.apply { clear(); add("shareNordeBex") }
        val screen = openHome<app.di.factories.HomeScreenFragment>(v2 = true)
        val cards = screen.requireView().findViewById<RecyclerView>(R.id.home_screen_cards)
        waitUntil { cards.holder<app.home.card.BasicCardViewHolder>()?.itemView?.findViewById<TextView>(R.id.home_card_button)?.text?.toString() == "Share" }
        val card = cards.holder<app.home.card.BasicCardViewHolder>()!!.itemView.findViewById<ViewGroup>(R.id.home_basic_card)
        val button = card.findViewById<View>(R.id.home_card_button)
        val at = IntArray(2).also { button.getLocationInWindow(it) }.let { b -> IntArray(2).also { card.getLocationInWindow(it) }.let { c -> (b[0] - c[0] + 1f) to (b[1] - c[1] + 1f) } }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { card.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at.first, at.second, 0)) }
        waitUntil { main.viewModel.urlEvents.value?.value?.endsWith("/share-wedding") == true }
    }

    @Test
    fun theProfileEditAnswersARefusedSaveAndOnAGoodOneClosesAndReloadsTheHome() {
        home.wedding.startTime = "18:00"; home.wedding.endTime = "10:00"
        val view = openHome<app.countdown.HomeScreenFragment>().requireView()
        waitUntil { view.findViewById<View>(R.id.content).visibility == View.VISIBLE }
        // The countdown over the expanded cards opens the profile edit.
        view.findViewById<View>(R.id.semicircle).performClick()
        waitUntil { BottomSheetBehavior.from(view.findViewById<View>(R.id.bottomSheetHomeCards)).state == BottomSheetBehavior.STATE_EXPANDED }
        view.findViewById<View>(R.id.countdown).performClick()
        fun dialog() = main.supportFragmentManager.findFragmentByTag("edit_profile_fragment") as? accessibility.HomeScreenEditDialog
        waitUntil { dialog()?.view?.findViewById<TextView>(R.id.nameInput)?.text?.toString() == "Ana" }
        val form = dialog()!!.requireView()

        // The end before the start is refused.
        form.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "genericError" }
        form.findViewById<View>(R.id.edit_profile_end_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(23, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        val loads = home.mainQueries.size
        form.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "profileMenuUpdated" && dialog() == null && home.mainQueries.size > loads }
        assertEquals("23:00", home.wedding.endTime)
    }

    @Test
    fun aTaskTickedOnTheCardHomesChecklistIsCompleted() {
        val tasks = net.wellavik.checklist.checklistServer()
        tasks.task("Send the invitations")
        val photographer = tasks.task("Book the photographer")
        tasks.task("Choose the venue") { completed = true }
        home.sections.apply { clear(); add("tasks") }
        val cards = openHome<app.di.factories.HomeScreenFragment>(v2 = true).requireView().findViewById<RecyclerView>(R.id.home_screen_cards)
        fun rows() = cards.holder<app.checklist.ChecklistCard>()?.itemView?.findViewById<RecyclerView>(R.id.checklist_card_tasks)?.let { list -> (0 until list.childCount).map(list::getChildAt) }
        waitUntil { rows()?.size == 2 }
        idle()
        rows()!![1].findViewById<View>(R.id.check_list_item_check).performClick()
        waitUntil { photographer.completed }
    }

    @Test
    fun aTaskTickedOnTheHomesChecklistCountsAsDone() {
        val tasks = net.wellavik.checklist.checklistServer()
        tasks.task("Send the invitations")
        tasks.task("Book the photographer")
        tasks.task("Choose the venue") { completed = true }
        home.sections.apply { clear(); add("tasks") }
        val cards = openHome<app.countdown.HomeScreenFragment>().requireView().findViewById<RecyclerView>(R.id.rvCards)
        fun card() = cards.holder<checklist.ui2.ChecklistViewHolder>()?.viewBinding
        waitUntil { card()?.tvProgress?.text?.toString() == "checklist_first_task checklist_progress 1 3" || card()?.tvProgress?.text?.toString() == "checklist_progress 1 3" }
        idle()
        card()!!.rvTasks.getChildAt(0).findViewById<View>(R.id.check_list_item_check).performClick()
        waitUntil { card()?.tvProgress?.text?.toString() == "checklist_progress 2 3" }
    }
}
