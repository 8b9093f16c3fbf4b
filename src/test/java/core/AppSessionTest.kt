package core

import androidx.test.core.app.ApplicationProvider
import app.session3.SessionIdProvider
import net.wellavik.launcher.TestWellavikApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import session.SessionRepository
import session2.LogoutAction
import session4.SessionTimeSource

/** The app session's bookkeeping as the app's start binds it (app/di12): the session classes share one session store. */
@RunWith(RobolectricTestRunner::class)
class AppSessionTest : KoinComponent {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sessionsCountedByTheTrackerAreSeenByTheOtherSessionClasses() {
        ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        get<SessionRepository>().start()
        get<LogoutAction>().invoke()
        assertEquals(2L, get<SessionTimeSource>().invoke())
        assertNotNull(get<SessionIdProvider>().invoke())
    }
}
