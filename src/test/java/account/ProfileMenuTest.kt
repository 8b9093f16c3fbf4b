package account

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.profile.dialog.MenuBottomSheetFragment
import app.profile.dialog.ProfileMenuDialog
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The profile menu dialog as the app opens it: its page lists the menu, a sub-menu opens as its next page. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {

    private val urls = mutableListOf<String>()

    @After
    fun tearDown() = stopKoin()

    private fun item(title: String, url: String?, submenu: List<MenuItem>? = null) =
        MenuItem(title, null, url, null, 0, submenu, null)

    private val menu = Menu(
        logoutButton = item("Log out", "https://example.com/logout"),
        items = listOf(
            MenuSection("Planning", listOf(
                item("Help", null, listOf(item("FAQ", "https://example.com/faq"), item("Contact", "https://example.com/contact"))),
                item("Settings", "https://example.com/settings"),
            )),
        ),
    )

    private fun open(): ProfileMenuDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return ProfileMenuDialog.newInstance("Ana", null, null, menu, { urls += it }, hscVm = null)
            .also { it.showNow(activity.supportFragmentManager, "profile"); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun ProfileMenuDialog.page() = childFragmentManager.fragments.last()

    /** The rows of a page's list, laid out, by their text. */
    private fun View.rows(): Map<String, View> = (this as RecyclerView).run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        (0 until childCount).map { getChildAt(it) }.associateBy { row ->
            (row as? TextView ?: row.findViewById(R.id.user_avatar_item_name) ?: row.findViewById<TextView>(R.id.navigable_text_item_text)).text.toString()
        }
    }

    /** Rows take one tap a second: the clock moves on before each. */
    private fun View.tap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSubMenuOpensAsTheNextPageAndItsItemOpensItsUrl() {
        val dialog = open()
        val rows = dialog.page().requireView().rows()
        assertEquals(listOf("Ana", "Planning", "Help", "Settings", "Log out"), rows.keys.toList())

        rows.getValue("Help").tap()
        val subMenu = dialog.page()
        assertTrue(subMenu is MenuBottomSheetFragment)
        val subRows = subMenu.requireView().rows()
        assertEquals(listOf("FAQ", "Contact"), subRows.keys.toList())

        subRows.getValue("Contact").tap()
        assertEquals(listOf("https://example.com/contact"), urls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anItemWithoutSubMenuOpensItsUrlAndClosesTheMenu() {
        val dialog = open()
        dialog.page().requireView().rows().getValue("Log out").tap()
        assertEquals(listOf("https://example.com/logout"), urls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aRecreatedSubMenuKeepsItsItems() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val subMenu = MenuBottomSheetFragment.create("Help", listOf(item("FAQ", "https://example.com/faq"))) {}
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, subMenu, "sub").commitNow()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("sub")!!
        assertEquals(listOf("FAQ"), restored.requireView().rows().keys.toList())
    }
}
