package net.wellavik.guests

import com.bravatec.android.lib.base.classes.ViewState
import guestlist.analytics.EventAnalyticsContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalyticsResponse
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsAnEventsGuestCounts() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Party", trackMeals = false, seatingChart = false)
        server.events += event
        val family = GuestsHandler.Group(server.newId(), "Family")
        server.groups += family
        listOf(1, 1, 2, 0).forEach { status ->
            server.guests += GuestsHandler.Guest(server.newId(), "Guest", groupId = family.id).apply { this.status[event.id] = status }
        }
        noPendingDeepLink()
        val viewModel = GlobalContext.get().get<EventAnalyticsContract> { parametersOf(event.id) }

        viewModel.loadEventAnalytics()
        waitUntil { (viewModel.viewStateLiveData.value as? ViewState.Content<*>)?.value is EventAnalyticsResponse }
        val analytics = (viewModel.viewStateLiveData.value as ViewState.Content<*>).value as EventAnalyticsResponse
        assertEquals("Party", analytics.title)
        assertEquals(listOf(4, 2, 1), analytics.attendanceInfo.let { listOf(it.total, it.attending, it.declined) })
        assertEquals(listOf("Family" to 4), analytics.groupsInfo.itemList.map { it.title to it.count })
    }
}
