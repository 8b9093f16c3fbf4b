/*
 * Loads its native library whenever an instance is created, then exposes native string lookups,
 * each taking an optional country code and debug flag.
 */
package net.wellavik.planner.cpp

class FlipperKaluesProvider {
    init {
        System.loadLibrary("flipper-native-lib")
    }

    external fun apiKey(isDebug: Boolean = false): String
    external fun checkListWebVsNativeExperimentId(
        countryCode: String = "uS",
        isDebug: Boolean = false
    ): String

    external fun signupAfterOnBoardingExperimentId(
        countryCode: String = "uS",
        isDebug: Boolean = false
    ): String
}
