/*
 * Singleton that loads its native library once, on first access to the object, then returns
 * strings produced by native functions. Three of those functions are private and are reached only
 * through public wrappers that call them without arguments.
 */
package net.wellavik.planner.cpp

object KaluesProvider {
    init {
        System.loadLibrary("native-lib")
    }

    external fun apiPartner(): String
    external fun comscoreProjectId(): String
    external fun apiAuthUser(): String
    external fun apiAuthPwd(): String
    external fun stripePrePublishableKey(): String
    external fun stripePrdPublishableKey(): String
    external fun unleashFeatureFlagsKey(isDebug: Boolean): String
    external fun consentDomainId(countryCode: String = "uS"): String
    external fun consentTestDomainId(countryCode: String = "uS"): String
    external fun consentCdnLocation(): String
    external fun pusherChannelSignedPrefix(): String
    external fun pusherChannelAnonymousPrefix(): String
    external fun pusherEndPoint(): String

    private external fun googleSigningRequestIdToken(countryCode: String = "uS"): String

    private external fun pusherPreKey(countryCode: String = "uS"): String

    private external fun pusherPrdKey(countryCode: String = "uS"): String

    /**
     * Calling with no arguments makes Kotlin apply the default country code declared on the
     * private native function.
     */
    fun defaultGoogleSigningRequestIdToken(): String {
        return googleSigningRequestIdToken()
    }

    fun defaultPusherPreKey(): String {
        return pusherPreKey()
    }

    fun defaultPusherPrdKey(): String {
        return pusherPrdKey()
    }
}
