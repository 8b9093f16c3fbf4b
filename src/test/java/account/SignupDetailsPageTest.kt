package account

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.onboarding.home.HomeViewModel
import app.signup.SignupFragment
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.FeatureFlags
import java.time.Duration
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.R
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.features.city_search.models.City
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-up steps' wedding details page: the default country comes from the server's list, the title's minimum length is checked on "next". */
@RunWith(RobolectricTestRunner::class)
class SignupDetailsPageTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTitleUnderTheMinimumLengthIsRefusedAndALongerOneGoesOn() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("minimum_username_length" to "4"))
        GlobalContext.get().get<FeatureFlags>().getBillingConfig(true).blockingAwait(5, TimeUnit.SECONDS)
        val form = HomeViewModel()
        var continued = false
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = SignupFragment.newInstance("Next", 1, form) { continued = true }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        waitUntil(300, 10) { form.country.value != null }
        assertEquals("Spain", form.country.value!!.desc)
        val title = page.requireView().findViewById<GPEditText>(R.id.signup_details_title)
        val button = page.requireView().findViewById<GPButton>(R.id.signup_details_action)
        title.text = "Ana"
        form.city.value = City("101", "Valencia", "12", "Valencia")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(button.componentEnabled)

        button.getChildAt(0).performClick()
        assertFalse(continued)
        assertEquals(page.getString(R.string.min_length_error, 4), title.error)

        title.text = "Ana & Leo"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        button.getChildAt(0).performClick()
        assertTrue(continued)
        assertEquals("Ana & Leo", form.title.value)
    }
}
