package net.wellavik.launcher.shell

import android.util.Base64
import app.consent.onetrust.ConsentManager
import app.requestheaders.RequestHeaders
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The app's settings read through the native key libraries (their stand-in in stubs/). */
@RunWith(RobolectricTestRunner::class)
class NativeKeysTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun settingsComeFromTheNativeLibraries() {
        // The consent module reads its CDN and domain id from native-lib.
        assertNotNull(GlobalContext.get().get<ConsentManager>())
        // The API's basic auth is built from the (empty) user and password settings.
        val auth = RequestHeaders.BasicAuthSource.buildBasicAuth()
        assertEquals("Basic " + Base64.encodeToString(":".toByteArray(), Base64.NO_WRAP), auth)
        // The sign-up experiment's id is this copy's (flipper-native-lib).
        assertEquals("signup-after-onboarding", FlipperKaluesProvider().signupAfterOnBoardingExperimentId())
    }
}
