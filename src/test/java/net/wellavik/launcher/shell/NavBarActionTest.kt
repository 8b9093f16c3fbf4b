package net.wellavik.launcher.shell

import androidx.test.core.app.ApplicationProvider
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionManager
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** A page's nav-bar item (the `navBarActionItem` bridge call): its action and the icon it shows. */
@RunWith(RobolectricTestRunner::class)
class NavBarActionTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pageItemGivesItsActionAndIconAndABadPayloadDropsIt() {
        val manager = NavBarActionManager(ApplicationProvider.getApplicationContext())

        manager.handleData("""{"buttonText":"Share","actionType":"share","action":{"text":"Our wedding","dialogTitle":"Share with"}}""")
        assertEquals("Our wedding", manager.getShareContent()!!.text)
        // A share item shows the share drawable whatever its text.
        assertTrue(manager.getIcon() is NavBarIcon.NavBarIconSource.DrawableIcon)

        manager.handleData("""{"buttonText":"Add","actionType":"javascript","action":{"jsAction":"addGuest()"}}""")
        assertEquals("addGuest()", manager.getWebAction()!!.jsAction)
        assertEquals("Add", (manager.getIcon() as NavBarIcon.TextIcon).text)

        manager.handleData("""{"buttonIcon":"https://example.com/plus.png","actionType":"modal","action":{"url":"https://example.com/form"}}""")
        assertEquals("https://example.com/form", manager.getOpenModalAction()!!.url)
        assertEquals("https://example.com/plus.png", (manager.getIcon() as NavBarIcon.NavBarIconSource.UrlIcon).url)

        manager.handleData("not json")
        assertNull(manager.getCurrentItem())
        assertNull(manager.getIcon())
    }
}
