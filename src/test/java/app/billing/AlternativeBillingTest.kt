package app.billing

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import net.wellavik.stubs.billing.PlayBillingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlternativeBillingTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(SupervisorJob())
    private val premium =
        Uri.parse("https://example.test/website/premium?type=premium&showPaymentModal=1&packId=7")

    @After
    fun tearDown() {
        PlayBillingService.reset()
        stopKoin()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun manager() = GlobalContext.get().get<AlternativeBillingManager>().apply {
        init(scope, app)
        await { isResponseOk() }
    }

    @Test
    fun paidStoreGivesTheTokenThatThePremiumUriCarries() {
        PlayBillingService.setPaid("tok-42")
        val manager = manager()
        var token: String? = null
        manager.getTransactionToken(scope, { token = it }, {})
        await { token != null }

        assertEquals("tok-42", token)
        val uri = AlternativeBillingManager.buildUri(premium, token)
        assertEquals("tok-42", uri.getQueryParameter("transactionToken"))
        assertEquals("7", uri.getQueryParameter("packId"))
    }

    @Test
    fun unpaidStoreGivesNoTokenAfterTheRetries() {
        val manager = manager()
        var error: Int? = -1
        manager.getTransactionToken(scope, {}, { error = it })
        await { error != -1 }

        assertTrue(manager.isResponseOk())
        assertEquals(PlayBillingService.BILLING_UNAVAILABLE, error)
    }

    @Test
    fun premiumRedirectRules() {
        assertTrue(AlternativeBillingManager.isAlternativeBillingUri(premium))
        val redirect = Uri.parse("https://example.test/go?r=" + Uri.encode(premium.toString()))
        assertTrue(AlternativeBillingManager.isAlternativeBillingUri(redirect))
        assertFalse(AlternativeBillingManager.isAlternativeBillingUri(Uri.parse("https://example.test/website?type=free&showPaymentModal=1&packId=7")))
        assertFalse(AlternativeBillingManager.isAlternativeBillingUri(Uri.parse("mailto:a@example.test")))
        val withToken = AlternativeBillingManager.buildUri(redirect, "t1")
        assertEquals(premium.toString() + "&transactionToken=t1", withToken.getQueryParameter("r"))
        assertEquals(premium, AlternativeBillingManager.buildUri(premium, null))
    }
}
