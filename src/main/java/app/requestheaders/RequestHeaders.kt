/*
 * Builds the header map sent with network requests and exposes values for other headers.
 * buildHeaders adds the connection type, the caller's headers, the stored geo preference id and an
 * encoded experiment value, in that order. Later entries overwrite earlier ones with the same key.
 * encodeExperiments produces the experiment value by turning the integer feature flags into Base64
 * JSON. Nested companions supply the partner id, the OS release and a Basic auth value; the
 * partner id and credentials are read once, when their companion is first used.
 */
package app.requestheaders

import android.os.Build
import android.util.Base64
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags
import com.google.gson.Gson
import net.wellavik.planner.cpp.KaluesProvider

interface RequestHeaders {

    /**
     * Builds the request headers from the different sources
     */
    companion object HeaderBuilder {
        fun buildHeaders(
            withConnectionType: Boolean = true,
            headers: Map<String, String> = emptyMap(),
            networkManager: NetworkManager,
            preferencesProvider: PreferencesProvider,
            flagSystemManager: FeatureFlags
        ): Map<String, String> {
            val headerMap = mutableMapOf<String, String>()
            // This flag also gates the experiment header below, so passing false drops both
            // headers.
            if (withConnectionType) {
                headerMap += "x-app-connection-type" to networkManager.connectionType
            }
            headerMap += headers

            val geoPreferencesId = preferencesProvider.getString(
                key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
                defaultValue = ""
            )
            // A missing preference falls back to an empty string, so this header is always
            // present. It also overrides any caller value with the same key.
            headerMap += mapOf("x-app-pref-geo-ip-id" to (geoPreferencesId ?: ""))

            if (withConnectionType) {
                headerMap += "x-app-exp" to ExpHeaderSource.encodeExperiments(flagSystemManager)
            }
            return headerMap
        }
    }

    /**
     * Gets the integer flag values and encodes them as base-64 JSON
     * for the header built in [HeaderBuilder.buildHeaders]
     */
    interface ExpHeaderSource {
        companion object ExpHeaderEncoder {
            fun encodeExperiments(flagSystemManager: FeatureFlags): String {
                // Each flag becomes its own one-entry map, so {a=1, b=2} serialises as
                // {"exp":[{"a":"1"},{"b":"2"}]}, and no flags gives {"exp":[]}.
                val flags = flagSystemManager.integerFlagValues
                    .mapValues { it.value.toString() }
                    .map { mapOf(it.toPair()) }

                val jsonFormatedFlags = mapOf("exp" to flags)
                val base64Flags = Gson()
                    .toJson(jsonFormatedFlags)
                    .toByteArray()
                    .encodeToBase64String()
                return base64Flags
            }

            /**
             * NO_WRAP keeps the encoded text on one line, which a header value needs.
             */
            private fun ByteArray.encodeToBase64String(): String =
                Base64.encodeToString(this, Base64.NO_WRAP)
        }
    }

    /**
     * Provides the partner id
     */
    interface PartnerHeaderSource {
        companion object PartnerHeaderValue {
            val partnerId = KaluesProvider.apiPartner()
        }
    }

    interface OsVersionSource {
        companion object OsVersionValue {
            internal val osVersion: String
                get() = Build.VERSION.RELEASE
        }
    }

    interface BasicAuthSource {
        companion object BasicAuthValue {
            /**
             * These credentials are read once, when this companion is first accessed.
             */
            private val apiUser = KaluesProvider.apiAuthUser()
            private val apiPassword = KaluesProvider.apiAuthPwd()

            fun buildBasicAuth(): String {
                val toEncode = "$apiUser:$apiPassword"
                val stringAfterEncoded = Base64.encodeToString(
                    toEncode.toByteArray(),
                    Base64.NO_WRAP
                )
                return "Basic $stringAfterEncoded"
            }
        }
    }
}
