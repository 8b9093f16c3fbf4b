package tracking

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseTrackingTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eventsAreLoggedUnderscoredAndOnlyWithConsent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val analytics = FirebaseAnalytics.getInstance(app).apply { events.clear() }
        val tracking = FirebaseTracking(app, trackOnInit = true)

        tracking.track("Sign Up", mapOf("source" to "home"))
        tracking.changePrivacyConsent(false)
        tracking.track("Log In", null)

        assertEquals(listOf("Sign_Up"), analytics.events.map { it.first })
        assertEquals("home", analytics.events.single().second?.getString("source"))
    }
}
