package home

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.card.state.ScreenState
import app.tools.stats.ItemAction
import app.tools.stats.ToolsStatsEntity
import dashboard.navigation.ListSectionHolder
import dashboardbinding.ListSectionBinding
import net.wellavik.launcher.R
import net.wellavik.inbox.waitUntil
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import registry.usecase.RegistryUseCase
import tools.stats.ToolsStatsLoader
import website.WebsiteEntity
import websites.WebsitesRepository

@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun toolsStatsCardLoadsEachToolsProgress() {
        home.tools["budget"] = 2 to 5
        val card = GlobalContext.get().get<ToolsStatsLoader>()
        val states = mutableListOf<ScreenState>()
        var stats: ToolsStatsEntity? = null
        card.state.observeForever { it?.let { e -> states += e.value } }
        card.resultLiveData.observeForever { it?.consume { stats = this } }

        card.get()
        waitUntil { stats != null && states.last() == ScreenState.Loading }

        val budget = stats!!.items.first { it.type == ItemAction.BUDGET }
        assertEquals("2/5" to "/tools/budget", budget.reminder to budget.url)

        // The card shows one row a tool; a row tapped (touched) hands on its URL and type.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val holder = ListSectionHolder(ListSectionBinding.inflate(LayoutInflater.from(activity), null, false))
        val tapped = mutableListOf<Pair<String, ItemAction>>()
        holder.setOnItemClickListener { url, type -> tapped += url to type }
        holder.state = ScreenState.Loading
        with(holder) { stats!!.bind() }
        val list = holder.itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_section_list)
        assertEquals(View.VISIBLE, list.visibility)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(stats!!.items.indexOf(budget))!!.itemView
        assertEquals("2/5", row.findViewById<TextView>(R.id.nav_item_subtitle).text.toString())
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { row.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
        waitUntil { tapped.isNotEmpty() }
        assertEquals(listOf("/tools/budget" to ItemAction.BUDGET), tapped)
    }

    @Test
    fun registryCardShowsTheCouplesRegistryOrNothingBeforeOneIsSetUp() {
        val registry = GlobalContext.get().get<RegistryUseCase>()
        assertEquals("" to "", registry.source().blockingGet().let { it.title to it.url })

        home.registry = HomeHandler.Registry("Our registry", "Gifts we'd love", "/registry/42")
        val card = registry.source().blockingGet()
        assertEquals(listOf("Our registry", "Gifts we'd love", "Open registry", "/registry/42"), listOf(card.title, card.subtitle, card.buttonText, card.url))
    }

    @Test
    fun websiteCardOffersToCreateOneUntilTheCoupleHasIt() {
        val websites = GlobalContext.get().get<WebsitesRepository>()
        val empty = websites.source().blockingGet()
        assertEquals(WebsiteEntity.WebsiteType.EMPTY to "/website/create", empty.type to empty.link?.url)

        home.website = HomeHandler.Website("Ana & Luis", "/web/ana-luis", visits = 12)
        val created = websites.source().blockingGet()
        assertEquals(WebsiteEntity.WebsiteType.CREATED, created.type)
        assertEquals(listOf("12", "/web/ana-luis/edit", "/web/ana-luis"), listOf(created.numVisits, created.editLink?.url, created.shareLink?.url))
    }
}
