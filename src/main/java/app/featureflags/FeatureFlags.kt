/*
 * Holds a fixed set of nullable on/off switches for onboarding, navigation, home, catalog, auth,
 * tools, reviews, tracking and login as read-only constructor properties. The class has no logic
 * or defaults, so a reader must decide what a null switch means.
 */
package app.featureflags

/**
 * Not a data class, so equals and hashCode compare identity and toString prints no field values.
 */
class FeatureFlags(
    val onboardingMultistepSignup: Boolean?,
    val onboardingOptionalDate: Boolean?,
    val onboardingRoleAsFirstInput: Boolean?,
    val navigationV2: Boolean?,
    val navigationFixedBars: Boolean?,
    val homeNative: Boolean?,
    val homeNativeRedesignV2: Boolean?,
    val homeNativeUserSettings: Boolean?,
    val catalogNative: Boolean?,
    val catalogNativeWithSpotlights: Boolean?,
    val authNative: Boolean?,
    val authPostSignupLayer: Boolean?,
    val authCMP: Boolean?,
    val toolsNativeChecklist: Boolean?,
    val toolsNativeGuestlist: Boolean?,
    val toolsNativeInbox: Boolean?,
    val toolsNativeInboxRecommendedBanner: Boolean?,
    val toolsRSVP: Boolean?,
    val toolsPaper: Boolean?,
    val toolsWeddingWebsiteHorizontalLayout: Boolean?,
    val reviewsHappyMoments: Boolean?,
    val trackingDebugging: Boolean?,
    val fabChecklist: Boolean?,
    val webCardOnTop: Boolean?,
    val showInputOnAddGuest: Boolean?,
    val isFacebookLoginEnabled: Boolean?
)
