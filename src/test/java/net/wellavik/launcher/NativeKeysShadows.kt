package net.wellavik.launcher

import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.cpp.KaluesProvider
import net.wellavik.planner.cpp.SfmcKaluesProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * Stand-ins for the app's native key libraries (native-lib, flipper-native-lib, sfmc-native-lib),
 * which are not built here. robolectric.properties instruments net.wellavik.planner.cpp, so loading
 * a library is a no-op under Robolectric, and these shadows answer its native calls: every key,
 * credential, id and URL is empty. An empty experiment id means "no experiment", as the callers
 * read it.
 */

@Implements(KaluesProvider::class)
class ShadowKaluesProvider {
    @Implementation fun apiPartner() = ""
    @Implementation fun comscoreProjectId() = ""
    @Implementation fun apiAuthUser() = ""
    @Implementation fun apiAuthPwd() = ""
    @Implementation fun stripePrePublishableKey() = ""
    @Implementation fun stripePrdPublishableKey() = ""
    @Implementation fun unleashFeatureFlagsKey(isDebug: Boolean) = ""
    @Implementation fun consentDomainId(countryCode: String) = ""
    @Implementation fun consentTestDomainId(countryCode: String) = ""
    @Implementation fun consentCdnLocation() = ""
    @Implementation fun pusherChannelSignedPrefix() = ""
    @Implementation fun pusherChannelAnonymousPrefix() = ""
    @Implementation fun pusherEndPoint() = ""
    @Implementation fun googleSigningRequestIdToken(countryCode: String) = ""
    @Implementation fun pusherPreKey(countryCode: String) = ""
    @Implementation fun pusherPrdKey(countryCode: String) = ""
}

@Implements(FlipperKaluesProvider::class)
class ShadowFlipperKaluesProvider {
    @Implementation fun apiKey(isDebug: Boolean) = ""
    @Implementation fun checkListWebVsNativeExperimentId(countryCode: String, isDebug: Boolean) = ""
    @Implementation fun signupAfterOnBoardingExperimentId(countryCode: String, isDebug: Boolean) = ""
}

@Implements(SfmcKaluesProvider::class)
class ShadowSfmcKaluesProvider {
    @Implementation fun sfmcCloudServerUrl() = ""
    @Implementation fun sfmcMid(countryCode: String) = ""
    @Implementation fun sfmcAppId(countryCode: String, isDebug: Boolean) = ""
    @Implementation fun sfmcAccessToken(countryCode: String, isDebug: Boolean) = ""
}
