package app.domain

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainConfigImplTest {
    @After
    fun tearDown() = stopKoin()

    private fun config(vararg subdomains: String) =
        DomainConfigImpl(subdomains[0], subdomains[1], subdomains[2], subdomains[3], ApplicationProvider.getApplicationContext(), 0)

    @Test
    fun anOverridesHostIsOwnAndNoUrlIsNone() {
        val overridden = config("m", "www", "api", "http://localhost:8080")
        assertTrue(overridden.isOwnDomain("http://localhost:8080/vendors"))
        assertTrue(overridden.isOwnDomain("https://www.marriageplanner.example/a"))
        assertFalse(overridden.isOwnDomain("https://other.example/a"))
        assertFalse(config("m", "www", "api", "bp").isOwnDomain(null))
    }
}
