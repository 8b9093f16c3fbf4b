package core

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.requestheaders.RequestHeaders
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.google.gson.JsonParser
import flags.FeatureFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestHeadersTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun headersCarryConnectionGeoPreferenceAndExperiments() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesProvider>()
        preferences.putString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", value = "77")
        val network = NetworkManagerImpl(
            context.getSystemService(ConnectivityManager::class.java),
            context.getSystemService(TelephonyManager::class.java),
        )
        val flags = koin.get<FeatureFlags>()

        val headers = RequestHeaders.buildHeaders(
            headers = mapOf("x-app-pref-geo-ip-id" to "caller", "x-custom" to "1"),
            networkManager = network,
            preferencesProvider = preferences,
            flagSystemManager = flags,
        )

        assertEquals(network.connectionType, headers["x-app-connection-type"])
        assertEquals("77", headers["x-app-pref-geo-ip-id"])
        assertEquals("1", headers["x-custom"])
        val exp = JsonParser.parseString(String(Base64.decode(headers["x-app-exp"], Base64.NO_WRAP))).asJsonObject["exp"].asJsonArray
        val sent = exp.associate { it.asJsonObject.entrySet().single().let { e -> e.key to e.value.asString } }
        assertEquals(flags.integerFlagValues.mapValues { it.value.toString() }, sent)

        val plain = RequestHeaders.buildHeaders(false, emptyMap(), network, preferences, flags)
        assertEquals(setOf("x-app-pref-geo-ip-id"), plain.keys)
    }
}
