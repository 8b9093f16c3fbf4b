package net.wellavik.home

import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.viewmodel.card.MyVendorCardViewModel
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import searched.vendors.SearchedVendorsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import websites.card.WebsitesCardViewModel

/** The home feed's vendor and website cards: their view models load the home API's data. */
@RunWith(RobolectricTestRunner::class)
class VendorCardsTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun vendorsManagerCardCountsTheHiredVendorsOfTheCouple() {
        home.vendors += HomeHandler.Vendor("Villa Rosa", "Venues", 1, hired = true)
        home.vendors += HomeHandler.Vendor("Studio Luz", "Photographers", 2)
        val card = GlobalContext.get().get<MyVendorCardViewModel>()
        var state: ScreenState? = null
        card.state.observeForever { it?.let { e -> state = e.value } }

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null && state == ScreenState.Loading }
        val vendors = card.resultLiveData.value!!.value
        assertEquals(Triple(1, 2, "/tools/vendors"), Triple(vendors.hired, vendors.total, vendors.url))
        assertEquals(2, vendors.vendors.size)
    }

    @Test
    fun searchedVendorsCardListsItsCategoriesAndATappedCategoryLoadsOnlyItsVendors() {
        home.searchedVendors += HomeHandler.SearchedVendor("Villa Rosa", "Venues", 1, 4.5f, 12)
        home.searchedVendors += HomeHandler.SearchedVendor("Studio Luz", "Photographers", 2)
        val card = GlobalContext.get().get<SearchedVendorsViewModel>()

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null }
        val found = card.resultLiveData.value!!.value
        assertEquals(listOf("Venues", "Photographers"), found.categories.map { it.title })
        // A vendor with no reviews has no rating (-1) and none counted.
        assertEquals(listOf(4.5f to 12, -1f to 0), found.items.map { it.rating to it.numReviews })

        val photographers = found.categories[1]
        card.get(photographers.thumbId, photographers.categoryId)
        waitUntil(600, 50) { card.categories.value != null }
        assertEquals(listOf("Studio Luz"), card.categories.value!!.value.map { it.title })
    }

    @Test
    fun websiteCardLoadsTheCreatedWebsiteAndItsVisits() {
        home.website = HomeHandler.Website("Ana & Leo", "/web/ana-leo", visits = 7)
        val card = GlobalContext.get().get<WebsitesCardViewModel>()
        var state: ScreenState? = null
        card.state.observeForever { it?.let { e -> state = e.value } }

        card.get()
        waitUntil(600, 50) { card.resultLiveData.value != null && state == ScreenState.Loading }
        val website = card.resultLiveData.value!!.value
        assertEquals(Triple("Ana & Leo", "7", "/web/ana-leo/edit"), Triple(website.title, website.numVisits, website.editLink?.url))
    }
}
