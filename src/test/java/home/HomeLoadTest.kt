package home

import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.countdown.HscViewModel
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * V1's home view model (HscViewModel, the same class its dialogs take as HomeScreenViewModel),
 * made by the app's Koin as the screen makes it, loads the home from the stand-in's home API
 * into its view state and cards.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLoadTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val home = server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theHomeLoadsIntoTheViewStateAndCards() {
        home.wedding.title = "Ana & Luis"
        val vm = GlobalContext.get().get<HscViewModel>()
        var shown: ScreenState? = null
        vm.events.screenState.observeForever { event -> event.consume { shown = this } }

        waitUntil(300, 10) { vm.cards.value != null }

        assertEquals("Ana & Luis", vm.events.headerTitle.value)
        assertEquals(listOf("headerPhoto", "quaneLix", "vendorsManager", "website", "registry"), vm.cards.value!!.first)
        assertTrue(shown is ScreenState.Content)
    }
}
