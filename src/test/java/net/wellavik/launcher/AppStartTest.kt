package net.wellavik.launcher

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsKoinWithTheApplication() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is WellavikApplication)
        assertTrue(GlobalContext.getOrNull() != null)
    }
}
