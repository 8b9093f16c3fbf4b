package net.wellavik.home

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import website.creation.WebsiteCreationDialogFragment

/** The wedding website creation form, opened as the RSVP screens open it (a dialog on their fragment manager). */
@RunWith(RobolectricTestRunner::class)
class WebsiteCreationTest {

    private val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCoupleCreatesTheirWebsiteAndATakenAddressIsShownOnItsField() {
        home.websitePaths += "ana-and-luis"
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val created = mutableListOf<WeddingWebsite>()
        WebsiteCreationDialogFragment.newInstance("Ana", "Luis", 1_900_000_000, false, "web/") { created += it }
            .show(activity.supportFragmentManager, "website")
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("website") as WebsiteCreationDialogFragment
        val root = dialog.requireView()
        val url = root.findViewById<GPEditText>(R.id.website_creation_url)
        // The toolbar takes one tap a second (Robolectric's clock starts near zero): a second passes before each.
        val create = {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
            root.findViewById<MaterialToolbar>(R.id.website_creation_toolbar).menu.performIdentifierAction(R.id.actionCreate, 0)
        }

        // The address comes from both names; that one is taken, which the form shows on the address.
        assertEquals("ana-and-luis", url.text)
        create()
        waitUntil(600, 50) { url.error != null }
        assertEquals(activity.getString(R.string.urlError), url.error)
        assertTrue(created.isEmpty())

        url.text = "ana-luis-2030"
        create()
        waitUntil(600, 50) { created.isNotEmpty() }
        assertEquals("/web/ana-luis-2030" to "ana-luis-2030", created.single().path to created.single().couplePath)
        assertEquals("Ana & Luis", home.website!!.title)
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    /** The system rebuilds the open form (as after a rotation): the names and the address built from them come back. */
    @Test
    fun aRecreatedFormKeepsTheCouplesNames() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        WebsiteCreationDialogFragment.newInstance("Ana", "Luis", 1_900_000_000, false, "web/") {}
            .show(controller.get().supportFragmentManager, "website")
        ShadowLooper.idleMainLooper()
        controller.recreate()
        ShadowLooper.idleMainLooper()

        val root = (controller.get().supportFragmentManager.findFragmentByTag("website") as WebsiteCreationDialogFragment).requireView()
        assertEquals("Ana", root.findViewById<GPEditText>(R.id.website_creation_user_name).text)
        assertEquals("ana-and-luis", root.findViewById<GPEditText>(R.id.website_creation_url).text)
    }
}
