package home

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.domain.DomainConfig
import app.menu2.DefaultMenuProvider
import flags.FeatureFlags
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tools.picker.ToolsBottomSheet

@RunWith(RobolectricTestRunner::class)
class ToolsSheetTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aToolTappedInTheSheetOpensItsLinksAndClosesTheSheet() {
        val koin = GlobalContext.get()
        val domain = koin.get<DomainConfig>()
        val menu = DefaultMenuProvider(domain, koin.get<FeatureFlags>()).buildMenu(true, true, false, false)
        val opened = mutableListOf<String>()
        var closedByTool: Boolean? = null
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.TOOLS_BOTTOM_SHEET)
        ToolsBottomSheet.newInstance(menu, { _, auth, unauth, _ -> opened += listOf(auth, unauth) }, { _, _ -> }, { closedByTool = it })
            .show(activity.supportFragmentManager, ToolsBottomSheet.tag)
        ShadowLooper.idleMainLooper()

        val sheet = activity.supportFragmentManager.findFragmentByTag(ToolsBottomSheet.tag) as ToolsBottomSheet
        val grid = sheet.dialog!!.findViewById<RecyclerView>(R.id.tools_recycler)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 4000)
        // Row 0 is the header, then one cell a tool (the checklist first), then the concierge footer
        // where the menu has one.
        assertEquals(menu.items.size + if (menu.hasConcierge) 2 else 1, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(menu.items[0].authUrl, menu.items[0].unauthUrl), opened)
        assertEquals("${domain.webBaseUrl}/tools/Checklist", opened[0])
        // The app's default market is the United States, whose tools open the English pages.
        assertEquals("${domain.webBaseUrl}/wedding-to-do-list", opened[1])
        assertTrue(closedByTool!!)
    }
}
