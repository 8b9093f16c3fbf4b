package net.wellavik.vendors

import app.deals3.DealsRepository
import app.deals4.DealsError
import app.deals4.DealsUseCase
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealsOptInTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theDealsAreReadAndTheUserOptsInToSomeOfThem() {
        val server = vendorServer()
        server.deals += listOf(
            VendorsHandler.Deal(7, "Photography", "10% off your album", image = "/deals/7.jpg"),
            VendorsHandler.Deal(8, "Flowers", "A free bouquet"),
        )

        val deals = GlobalContext.get().get<DealsRepository>().getDeals().blockingGet()
        val read = (deals as Success).value.deals
        assertEquals(listOf(7, 8), read.map { it.dealId })
        assertEquals("Photography", read[0].name)
        assertEquals("/deals/7.jpg", read[0].imageUrl)

        val optIn = GlobalContext.get().get<DealsUseCase>()
        assertTrue(optIn.fetchDeals(7, 8).blockingGet() is Success)
        assertEquals(listOf(7, 8), server.optedInDeals)
        assertEquals(listOf("2"), server.optInPlatforms)

        // A deal the server does not have: the user is not subscribed.
        val unknown = optIn.fetchDeals(99).blockingGet()
        assertTrue((unknown as Failure).error is DealsError.NotSubscribed)
        assertEquals(listOf(7, 8), server.optedInDeals)
    }
}
