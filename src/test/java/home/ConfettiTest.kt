package home

import androidx.appcompat.app.AppCompatActivity
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import confetti.ConfettiHelper
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The confetti the V1 home screen starts for a completed event: shown once per signed-in user
 * (a flag in the app's preferences), never when signed out.
 */
@RunWith(RobolectricTestRunner::class)
class ConfettiTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun confettiShowsOncePerSignedInUser() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = KonfettiView(activity).also { activity.setContentView(it) }
        val preferences: PreferencesProvider = GlobalContext.get().get()

        ConfettiHelper.showConfettiOnce(view, false, "42", preferences)
        assertEquals(0, view.activePieces)

        ConfettiHelper.showConfettiOnce(view, true, "42", preferences)
        val shown = view.activePieces
        assertTrue(shown > 0)
        ConfettiHelper.showConfettiOnce(view, true, "42", preferences)
        assertEquals(shown, view.activePieces)

        ConfettiHelper.showConfettiOnce(view, true, "43", preferences)
        assertEquals(2 * shown, view.activePieces)
    }
}
