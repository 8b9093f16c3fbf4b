/*
 * Loads its native library on instantiation, then returns native-supplied strings; three vary by
 * country code, and two also by a debug flag.
 */
package net.wellavik.planner.cpp

class SfmcKaluesProvider {

    init {
        System.loadLibrary("sfmc-native-lib")
    }

    external fun sfmcCloudServerUrl(): String

    external fun sfmcMid(countryCode: String = "uS"): String

    external fun sfmcAppId(countryCode: String = "uS", isDebug: Boolean = false): String

    external fun sfmcAccessToken(countryCode: String = "uS", isDebug: Boolean = false): String
}
