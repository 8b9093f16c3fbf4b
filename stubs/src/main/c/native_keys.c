/*
 * Stand-in for the app's native key libraries (native-lib, flipper-native-lib, sfmc-native-lib),
 * which are not in the project: the app's Kotlin classes net.wellavik.planner.cpp.KaluesProvider,
 * FlipperKaluesProvider and SfmcKaluesProvider load them with System.loadLibrary and read their
 * settings through JNI. These are settings of this copy, not the product's keys: every API key,
 * credential, push and Pusher value is empty (no outside service is reached here), the consent CDN
 * location and domain ids name the one configuration of the consent SDK's stand-in, on this machine,
 * and the experiment ids are this copy's own, served by the experimentation stand-in (CoreHandler).
 *
 * stubs/pom.xml builds this one file three times, once per library name (NATIVE_LIB selects the
 * functions), into stubs/target/native; the app's tests find them on java.library.path.
 */
#include <jni.h>

#define SETTING(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self) \
    { return (*env)->NewStringUTF(env, value); }
#define SETTING_S(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self, jstring countryCode) \
    { return (*env)->NewStringUTF(env, value); }
#define SETTING_Z(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self, jboolean isDebug) \
    { return (*env)->NewStringUTF(env, value); }
#define SETTING_SZ(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_net_wellavik_planner_cpp_##cls##_##name(JNIEnv *env, jobject self, jstring countryCode, jboolean isDebug) \
    { return (*env)->NewStringUTF(env, value); }

#if NATIVE_LIB == 1 /* native-lib: KaluesProvider */
SETTING(KaluesProvider, apiPartner, "")
SETTING(KaluesProvider, comscoreProjectId, "")
SETTING(KaluesProvider, apiAuthUser, "")
SETTING(KaluesProvider, apiAuthPwd, "")
SETTING(KaluesProvider, stripePrePublishableKey, "")
SETTING(KaluesProvider, stripePrdPublishableKey, "")
SETTING_Z(KaluesProvider, unleashFeatureFlagsKey, "")
SETTING_S(KaluesProvider, consentDomainId, "wellavik-consent")
SETTING_S(KaluesProvider, consentTestDomainId, "wellavik-consent")
SETTING(KaluesProvider, consentCdnLocation, "localhost")
SETTING(KaluesProvider, pusherChannelSignedPrefix, "")
SETTING(KaluesProvider, pusherChannelAnonymousPrefix, "")
SETTING(KaluesProvider, pusherEndPoint, "")
SETTING_S(KaluesProvider, googleSigningRequestIdToken, "")
SETTING_S(KaluesProvider, pusherPreKey, "")
SETTING_S(KaluesProvider, pusherPrdKey, "")
#elif NATIVE_LIB == 2 /* flipper-native-lib: FlipperKaluesProvider */
SETTING_Z(FlipperKaluesProvider, apiKey, "")
SETTING_SZ(FlipperKaluesProvider, checkListWebVsNativeExperimentId, "checklist-web-vs-native")
SETTING_SZ(FlipperKaluesProvider, signupAfterOnBoardingExperimentId, "signup-after-onboarding")
#elif NATIVE_LIB == 3 /* sfmc-native-lib: SfmcKaluesProvider */
SETTING(SfmcKaluesProvider, sfmcCloudServerUrl, "")
SETTING_S(SfmcKaluesProvider, sfmcMid, "")
SETTING_SZ(SfmcKaluesProvider, sfmcAppId, "")
SETTING_SZ(SfmcKaluesProvider, sfmcAccessToken, "")
#endif
