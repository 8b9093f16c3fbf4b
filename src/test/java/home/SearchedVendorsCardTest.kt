package home

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.databinding.CheckListBinding
import app.ui.gesture.LayoutIds
import checklist.ui.CategoryTabsViewHolder
import checklist.ui.bindCategoryCard
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import searched.vendors.SearchedVendorsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.functions.Function3

/**
 * The V1 home feed's searched-vendors card with category tabs, built as the feed's adapter
 * (homescreen/adapter/HomeScreenCardAdapter.kt, out) builds it and bound with the card its view
 * model loads from the home API; a selected tab loads that category's vendors.
 */
@RunWith(RobolectricTestRunner::class)
class SearchedVendorsCardTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theTabsAreTheCategoriesAndTheSelectedOneShowsItsVendors() {
        home.searchedVendors += HomeHandler.SearchedVendor("Villa Rosa", "Venues", 1, 4.5f, 12)
        home.searchedVendors += HomeHandler.SearchedVendor("Studio Luz", "Photographers", 2)
        val card = GlobalContext.get().get<SearchedVendorsViewModel>()
        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.Theme_Wellavik) }
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val skipped = mutableListOf<String>()
        val next = mutableListOf<String>()
        val holder = CategoryTabsViewHolder(
            CheckListBinding.bind(LayoutInflater.from(activity).inflate(LayoutIds.searchedVendorsCard, parent, false)), "recommendation",
        ) { skipped += it.title }
        parent.addView(holder.itemView)
        card.categories.observeForever { event -> event?.let { holder.setItems(it.value); holder.refreshAdapter() } }

        holder.bindCategoryCard(card.resultLiveData.value!!.value, action = {}, errorAction = {}, nextAction = { next += it },
            onCategorySelected = object : Function3<String, String, TrackingParams?, Unit> {
                override fun invoke(categoryId: String, thumbId: String, tracking: TrackingParams?) = card.get(thumbId, categoryId)
            })
        val binding = CheckListBinding.bind(holder.itemView)
        assertEquals("Vendors for you", binding.tvTitle.text.toString())
        assertEquals(listOf("Venues", "Photographers"), (0 until binding.tabLayout.tabCount).map { binding.tabLayout.getTabAt(it)!!.text.toString() })
        // The first tab is selected on binding and loads its vendors.
        waitUntil(600, 50) { card.categories.value?.value?.map { it.title } == listOf("Villa Rosa") }

        binding.tabLayout.getTabAt(1)!!.select()
        waitUntil(600, 50) { card.categories.value?.value?.map { it.title } == listOf("Studio Luz") }
        assertEquals(1, binding.rvItems.adapter!!.itemCount)
        binding.nextButton.performClick()
        binding.skipButton.performClick()
        assertEquals(listOf("/vendors?categ=2"), next)
        assertEquals(listOf("Photographers"), skipped)
    }
}
