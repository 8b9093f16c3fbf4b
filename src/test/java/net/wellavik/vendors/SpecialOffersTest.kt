package net.wellavik.vendors

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.card.state.HomeScreenViewModel
import app.countdown.HscViewModel
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.launcher.presentation.homescreen.model.offer.SpecialOffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import app.specialoffers.SpecialOffersViewModel
import net.wellavik.stubs.server.VendorsHandler
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import specialoffers.selection.SpecialOfferSelectionDialog

@RunWith(RobolectricTestRunner::class)
class SpecialOffersTest {

    @After
    fun tearDown() = stopKoin()

    private val offers = SpecialOffer(
        listOf(Offer("11", "Photo", "10% off photos", "", "", true), Offer("12", "Cake", "Free tasting", "", "", false)),
        "All deals", "/deals",
    )

    private fun show(activity: AppCompatActivity, hsc: HscViewModel): View {
        val dialog = SpecialOfferSelectionDialog.newInstance(offers, hsc)
        dialog.show(activity.supportFragmentManager, "special_offer")
        activity.supportFragmentManager.executePendingTransactions()
        return dialog.requireView()
    }

    @Test
    fun theCheckedOffersGoToTheHomeAndNoThanksMarksTheDialogShown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val hsc = HscViewModel()
        val view = show(activity, hsc)
        val accept = view.findViewById<GPButton>(R.id.accept_button)
        assertFalse(accept.componentEnabled)

        view.findViewById<RecyclerView>(R.id.offers_list).row(1).findViewById<CheckBox>(R.id.checkbox_deal).performClick()
        assertTrue(accept.componentEnabled)
        accept.getChildAt(0).performClick()

        val home = activity.getViewModel<HomeScreenViewModel>()
        assertEquals(listOf(12), home.selectedIds.value!!.value)
        assertEquals(true, hsc.loading.value)
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag("special_offer"))

        // "No thanks" on a second showing.
        show(activity, hsc).findViewById<View>(R.id.close).performClick()
        assertEquals(true, hsc.dealsDialogShown.value)
        activity.supportFragmentManager.executePendingTransactions()
        assertNull(activity.supportFragmentManager.findFragmentByTag("special_offer"))
    }

    /** The system rebuilds the shown dialog (as after a rotation): it still lists the offers and accepts the ticked one. */
    @Test
    fun aRecreatedDialogStillListsTheOffersAndAcceptsTheTickedOne() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        show(controller.get(), HscViewModel())
        val activity = controller.recreate().get()
        ShadowLooper.idleMainLooper()

        val view = (activity.supportFragmentManager.findFragmentByTag("special_offer") as SpecialOfferSelectionDialog).requireView()
        view.findViewById<RecyclerView>(R.id.offers_list).row(1).findViewById<CheckBox>(R.id.checkbox_deal).performClick()
        view.findViewById<GPButton>(R.id.accept_button).getChildAt(0).performClick()

        assertEquals(listOf(12), activity.getViewModel<HomeScreenViewModel>().selectedIds.value!!.value)
    }

    @Test
    fun selectAllTicksEveryOfferAndAcceptSendsThemAll() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val view = show(activity, HscViewModel())
        val list = view.findViewById<RecyclerView>(R.id.offers_list)
        list.row(0)

        view.findViewById<View>(R.id.select_all).performClick()
        val boxes = (0..1).map { list.row(it).findViewById<CheckBox>(R.id.checkbox_deal) }
        assertEquals(listOf(true, true), boxes.map { it.isChecked })
        val accept = view.findViewById<GPButton>(R.id.accept_button)
        assertTrue(accept.componentEnabled)
        accept.getChildAt(0).performClick()

        assertEquals(listOf(11, 12), activity.getViewModel<HomeScreenViewModel>().selectedIds.value!!.value)
    }

    @Test
    fun theShownOffersAreReportedSeenSkippingIdsThatAreNoNumber() {
        val server = vendorServer()
        server.deals += listOf(VendorsHandler.Deal(11, "Photo", "10% off photos"), VendorsHandler.Deal(12, "Cake", "Free tasting"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val offersViewModel = activity.getViewModel<SpecialOffersViewModel>()

        offersViewModel.logImpressions(offers.offers + Offer("promo", "Promo", "Seasonal", "", "", false))

        net.wellavik.launcher.waitUntil(1000, 10) { server.seenDeals.size == 2 }
        assertEquals(listOf(11, 12), server.seenDeals.sorted())
    }
}
