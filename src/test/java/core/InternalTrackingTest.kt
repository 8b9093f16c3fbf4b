package core

import androidx.test.core.app.ApplicationProvider
import com.bravatec.android.lib.base.classes.Success
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.CoreHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import trackingdomain.SendInternalTrackingsUseCase
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InternalTrackingTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anInternalTrackingReachesTheServerAsJson() {
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<CoreHandler>()
        val track = SendInternalTrackingsInput.SingleTrack(
            categoryId = "register",
            actionId = "error",
            fields = SendInternalTrackingsInput.Fields(email = "ana@example.com", role = "bride"),
        )

        val result = GlobalContext.get().get<SendInternalTrackingsUseCase>()
            .sendInternalTrackings(SendInternalTrackingsInput(track))
            .timeout(10, TimeUnit.SECONDS).blockingGet()

        assertEquals(true, (result as Success).value)
        val sent = server.internalTrackings.single()
        assertTrue(sent, sent.contains("\"categoryId\":\"register\"") && sent.contains("\"email\":\"ana@example.com\""))
    }
}
