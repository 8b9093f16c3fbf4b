package net.wellavik.guests

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.analytics.EventAnalyticsContract
import guestlist.stats.ui.GenderStatsAdapter
import guestlist.stats.ui.GroupsStatsAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalyticsResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GenderInfoItem
import net.wellavik.planner.multi.guestlist.presentation.views.AnalyticsHeaderView
import net.wellavik.planner.multi.guestlist.presentation.views.AnalyticsSectionView
import net.wellavik.stubs.server.GuestsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The analytics screen's header and sections (its dialog, eventanalytics/EventAnalyticsDialogFragment, stays out
 * with the event form it opens): an event's analytics shown as the dialog binds them.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSectionsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theHeaderAndGroupBarsShowAnEventsGuests() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Party", trackMeals = false, seatingChart = false)
        server.events += event
        val (family, friends) = listOf("Family", "Friends").map { GuestsHandler.Group(server.newId(), it) }
        server.groups += listOf(family, friends)
        listOf(family to 1, family to 1, family to 2, friends to 0).forEach { (group, status) ->
            server.guests += GuestsHandler.Guest(server.newId(), "Guest", groupId = group.id).apply { this.status[event.id] = status }
        }
        val analytics = loadAnalytics(event.id)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val header = AnalyticsHeaderView(activity)
        val groups = AnalyticsSectionView(activity)
        val groupsAdapter = GlobalContext.get().get<GroupsStatsAdapter>()
        groups.adapter = groupsAdapter
        groups.layoutManager = LinearLayoutManager(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(groups)
        })
        header.eventTitle = analytics.title
        header.guestCount = analytics.attendanceInfo.total
        header.attendingGuestCount = analytics.attendanceInfo.attending
        header.declinedGuestCount = analytics.attendanceInfo.declined
        groups.title = analytics.groupsInfo.title
        groupsAdapter.replace(analytics.groupsInfo.itemList)

        assertEquals(listOf("Party", "4", "2", "1"), listOf(header.eventTitle, "${header.guestCount}", "${header.attendingGuestCount}", "${header.declinedGuestCount}"))
        // Each group's bar stands against all the event's guests.
        assertEquals(listOf("Family 3/4", "Friends 1/4"), groups.bars())
    }

    @Test
    fun eachGroupBarShowsItsRealCountOfMoreThanAHundredGuests() {
        val server = guestServer()
        val event = GuestsHandler.Event(server.newId(), "Wedding", trackMeals = false, seatingChart = false)
        server.events += event
        val (family, friends) = listOf("Family", "Friends").map { GuestsHandler.Group(server.newId(), it) }
        server.groups += listOf(family, friends)
        (List(120) { family } + List(30) { friends }).forEach { group ->
            server.guests += GuestsHandler.Guest(server.newId(), "Guest", groupId = group.id).apply { this.status[event.id] = 0 }
        }
        val analytics = loadAnalytics(event.id)

        val groupsAdapter = GlobalContext.get().get<GroupsStatsAdapter>()
        val groups = sectionOf(groupsAdapter)
        groupsAdapter.replace(analytics.groupsInfo.itemList)

        // A bar is not cut off at the bar's default maximum of 100.
        assertEquals(listOf("Family 120/150", "Friends 30/150"), groups.bars())
    }

    @Test
    fun eachGenderBarShowsItsRealCountOfMoreThanAHundredGuests() {
        // The stand-in sends no gender section, so the dialog's gender adapter gets one as the response would carry it.
        val genderAdapter = GlobalContext.get().get<GenderStatsAdapter>()
        val gender = sectionOf(genderAdapter)
        genderAdapter.replace(listOf(GenderInfoItem("#ff0000", "Women", 120), GenderInfoItem("#0000ff", "Men", 30)))

        assertEquals(listOf("Women 120/150", "Men 30/150"), gender.bars())
    }

    /** A section alone on a screen, showing [adapter]'s rows as the dialog lays them out. */
    private fun sectionOf(adapter: RecyclerView.Adapter<*>): AnalyticsSectionView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return AnalyticsSectionView(activity).apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(activity)
            activity.setContentView(this)
        }
    }

    /** The event's analytics as the analytics view model loads them from the stand-in. */
    private fun loadAnalytics(eventId: Int): EventAnalyticsResponse {
        noPendingDeepLink()
        val viewModel = GlobalContext.get().get<EventAnalyticsContract> { parametersOf(eventId) }
        viewModel.loadEventAnalytics()
        waitUntil { (viewModel.viewStateLiveData.value as? ViewState.Content<*>)?.value is EventAnalyticsResponse }
        return (viewModel.viewStateLiveData.value as ViewState.Content<*>).value as EventAnalyticsResponse
    }

    /** Each row's bar as "title progress/max", once the section is laid out. */
    private fun AnalyticsSectionView.bars(): List<String> {
        measure(0, 0); layout(0, 0, 1000, 2000)
        val list = viewBinding!!.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val bar = row.findViewById<ProgressBar>(R.id.progressBar)
            "${row.findViewById<TextView>(R.id.tvTitle).text} ${bar.progress}/${bar.max}"
        }
    }
}
