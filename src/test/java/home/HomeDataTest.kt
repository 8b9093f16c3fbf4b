package home

import androidx.test.core.app.ApplicationProvider
import app.tools.stats.ItemAction
import homescreen.repository2.MainRepository
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.presentation.homescreen.model.main.getMap
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeDataTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val home = server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun homeContentComesFromTheApiThroughTheAppsRepository() {
        home.wedding.title = "Ana & Luis"
        home.wedding.weddingDate = 1_900_000_000
        home.vendors += HomeHandler.Vendor("Villa Rosa", "Venue", 1, hired = true)
        home.vendors += HomeHandler.Vendor("", "Photographer", 2)
        home.tools["checklist"] = 3 to 10

        val main = GlobalContext.get().get<MainRepository>().fetchMain(mapOf("lang" to "en")).blockingGet()

        assertEquals("en", home.mainQueries.last()["lang"])
        assertEquals("Ana & Luis", main.title)
        assertEquals(listOf("headerPhoto", "quaneLix", "vendorsManager", "website", "registry"), main.sections)
        val tools = main.cards!!.quaneLix!!.items
        assertEquals(ItemAction.CHECKLIST to "3/10", tools.first().type to tools.first().reminder)
        val vendors = main.cards!!.vendorsManager!!
        assertEquals(listOf(1, 2), listOf(vendors.hired, vendors.total))
        assertEquals(listOf("Venue", "Photographer"), vendors.vendors.map { it.categoryName })
        // The date arrives in epoch seconds and the screen model reads it as a calendar.
        assertEquals(1_900_000_000_000, main.getMap().weddingDate!!.timeInMillis)
    }
}
