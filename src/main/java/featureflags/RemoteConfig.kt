/*
 * Declares access to remote configuration. resolveValue returns a Completable built from a map of
 * defaults and a flag for whether Google Play services are available. The properties below then
 * expose individual settings, each typed as Boolean, String or Int.
 */
package featureflags

import io.reactivex.rxjava3.core.Completable

interface RemoteConfig {
    /**
     * Defaults are typed as Any, so one map can carry Boolean, String and Int values alike.
     */
    fun resolveValue(
        defaultMap: Map<String, Any>,
        isGooglePlayServicesAvailable: Boolean
    ): Completable

    /**
     * Each property exposes one remote setting, read under the key RemoteConfigFeatureFlags names:
     * the Boolean ones switch features on or off, the String ones supply texts and versions, and
     * the Int ones give counts or limits.
     */
    val isNativeInboxRecommendedVendorsBannerEnabled: Boolean
    /**
     * Versions such as this one and upgradeMinimumVersion are Strings, so any comparison with the
     * app version has to happen in the caller.
     */
    val updateRecommendationAlertVersion: String
    val isFixedNavigationBarsEnabled: Boolean
    /**
     * The upgrade screen's title, message, action title, icon URL and store URL are separate
     * Strings; nothing in this interface requires them to be set together.
     */
    val upgradeScreenMessage: String
    val isNativeAuthEnabled: Boolean
    val isNewTaskSummaryEnabled: Boolean
    val upgradeScreenTitle: String
    val isRoleFieldOnTop: Boolean
    val isFabChecklistEnabled: Boolean
    val minimumUsernameLength: Int
    val contestVendorsText: String
    val upgradeMinimumVersion: String
    val isCovid19BannerEnabled: Boolean
    /**
     * These three review prompt Ints carry no unit or range in this interface.
     */
    val reviewPromptUsesUntilShow: Int
    val isDiscussionButtonSquare: Boolean
    val upgradeScreenAppstoreUrl: String
    val isDeferredDeepLinkEnabled: Boolean
    val shouldShowPostSignupLayer: Boolean
    val reviewPromptRemindPeriod: Int
    val isAlternativeBillingEnabled: Boolean
    val upgradeScreenIconUrl: String
    val isFacebookLoginEnabled: Boolean
    val isHappyMomentsEnabled: Boolean
    val upgradeScreenActionTitle: String
    val reviewPromptDaysUntilShow: Int
    val isPaperEnabled: Boolean
    val isNativeSettingsEnabled: Boolean
    val isNavigationV2Enabled: Boolean
    val isWebMixTestEnabled: Boolean
    val isNativeVendorCatalogEnabled: Boolean
    val isWebCardOnTop: Boolean
    val isNativeChecklistEnabled: Boolean
    val isNativeGuestlistEnabled: Boolean
    val isOptionalDateOnboardingEnabled: Boolean
    val isNativeInboxConversationEnabled: Boolean
    val isCmpEnabled: Boolean
    val isGuestlistRsvpEnabled: Boolean
    val isNativeVendorBasicCatalogEnabled: Boolean
    val isNativeHomescreenV2Enabled: Boolean
    val isAddGuestTextfieldEnabled: Boolean
}
