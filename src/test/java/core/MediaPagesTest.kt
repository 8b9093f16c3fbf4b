package core

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.media2.ExternalLinkFragment
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaPagesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun externalLinkPageOpensTheLinkInTheInAppBrowser() {
        val activity = hostActivity()
        val page = ExternalLinkFragment.newInstance("https://tour.example/room", null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        page.requireView().all<Button>().single().performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, started.component?.className)
        assertEquals("https://tour.example/room", started.getStringExtra("ExternalActivity\$Url"))
    }

    @Test
    fun externalLinkPageKeepsItsLinkWhenTheSystemRecreatesIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = ExternalLinkFragment.newInstance("https://tour.example/room", null)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val activity = controller.recreate().get()
        activity.supportFragmentManager.fragments.single().requireView().all<Button>().single().performClick()

        assertEquals("https://tour.example/room", shadowOf(activity).nextStartedActivity.getStringExtra("ExternalActivity\$Url"))
    }
}
