package account

import android.os.Looper
import app.tasks.Task2
import hcaptcha2.HCaptchaError
import hcaptcha2.HCaptchaException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** The captcha's task: an outcome waits for its listener and goes out once; a timeout reaches the failure listeners. */
@RunWith(RobolectricTestRunner::class)
class CaptchaTaskTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTokenSetBeforeAnyListenerIsDeliveredOnceToTheFirstListener() {
        val task = Task2<String>()
        val tokens = mutableListOf<String>()
        task.setResult("token-1")

        task.addOnSuccessListener { tokens += it }
        task.addOnSuccessListener { tokens += "again:$it" }

        assertEquals(listOf("token-1"), tokens)
    }

    @Test
    fun aScheduledTimeoutFailsWithTheTimeoutError() {
        val task = Task2<String>()
        val failures = mutableListOf<HCaptchaException>()
        task.addOnFailureListener { failures += it }

        task.scheduleTimeout(1500.milliseconds)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499))
        assertEquals(0, failures.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))

        assertEquals(HCaptchaError.TOKEN_TIMEOUT, failures.single().hCaptchaError)
        assertEquals("Token Timeout", failures.single().message)
    }
}
