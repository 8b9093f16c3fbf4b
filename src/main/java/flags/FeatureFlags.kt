/*
 * Declares the app's feature switches, country checks, remote-backed strings and counts, and the
 * call that loads remote config, all in one interface. Members without a body must come from the
 * implementer. Members with a getter are fixed defaults that an implementer may override, and many
 * of them also feed the default map that the implementation hands to the remote config. All
 * country getters go through isCountry, and a few getters are built from other members
 * (isNativeActive, the legacy home switch), so overriding the underlying member changes them as
 * well.
 */
package flags

import io.reactivex.rxjava3.core.Completable
import featureflags.RemoteConfig

interface FeatureFlags {
    val apiBaseUrl: String
    /**
     * Returns a Completable for loading remote values; the implementation passes its default map
     * and this availability flag to resolveValue, so completion and failure come from that call.
     */
    fun getBillingConfig(isGooglePlayServicesAvailable: Boolean): Completable
    val currencyCode: String
    val defaultWebUrl: String
    /**
     * Keyed by remote setting name; the implementation rebuilds this map on every read, so each
     * caller gets a fresh snapshot.
     */
    val integerFlagValues: Map<String, Int>
    val languageTag: String
    val limitR: Int
    val maxGuests: Int
    val maxUploadSize: Int
    /**
     * Default of 2, which the implementation also writes into its remote defaults under
     * minimum_username_length.
     */
    val minimumUsernameLength: Int
        get() = 2
    val privacyPolicyUrl: String
    val promoCode: String
    val remoteConfigManager: RemoteConfig
    val sessionLimit: Int
    val supportEmail: String
    val webBaseUrl: String
    val isAddGuestTextfieldActive: Boolean
    val isAddGuestTextfieldEnabled: Boolean
        get() = false
    /**
     * The implementation overrides this to read the remote flag directly, so this false default is
     * not used there.
     */
    val isAlternativeBillingEnabled: Boolean
        get() = false
    val isAppTrackingEnabled: Boolean
        get() = true
    val isBrazil: Boolean
        get() = isCountry("bR")
    val isCanada: Boolean
        get() = isCountry("cA")
    val isCheckoutEnabled: Boolean
    val isChecklistNative: Boolean
    val isChecklistNativeByDefault: Boolean
        get() = true
    val isCmpEnabled: Boolean
        get() = true
    val isDarkModeEnabled: Boolean
    val isDeferredDeepLinkEnabled: Boolean
        get() = true
    val isFabChecklistEnabled: Boolean
    val isFacebookLoginEnabled: Boolean
        get() = true
    val isFixedNavigationBarsEnabled: Boolean
        get() = true
    val isFrance: Boolean
        get() = isCountry("fR")
    val isGuestListSyncEnabled: Boolean
    val isGuestlistRsvpEnabled: Boolean
        get() = true
    val isHappyMomentsEnabled: Boolean
        get() = false
    val isIndia: Boolean
        get() = isCountry("iN")
    val isIreland: Boolean
        get() = isCountry("iE")
    val isItaly: Boolean
        get() = isCountry("iT")
    val isMexico: Boolean
        get() = isCountry("mX")
    val isNativeAccountEnabled: Boolean
        get() = false
    /**
     * Uses the non-short-circuit or, so both getters run on every read even when the first is
     * true; in the implementation each of them goes through resolveFlag.
     */
    val isNativeActive: Boolean
        get() = isNativeLaunchEnabled or isNativeVendorCatalogActive
    val isNativeAuthEnabled: Boolean
        get() = false
    val isNativeBudgetEnabled: Boolean
    val isNativeChecklistEnabled: Boolean
        get() = true
    val isNativeCheckoutEnabled: Boolean
    val isNativeCommunityEnabled: Boolean
        get() = true
    val isNativeFeedEnabled: Boolean
    val isNativeFooterEnabled: Boolean
    val isNativeGuestlistEnabled: Boolean
        get() = true
    val isNativeHomeEnabled: Boolean
    val isNativeHomescreenV2Active: Boolean
    val isNativeHomescreenV2Enabled: Boolean
        get() = false
    val isNativeInboxConversationActive: Boolean
    val isNativeInboxConversationEnabled: Boolean
        get() = true
    val isNativeInboxRecommendedVendorsBannerEnabled: Boolean
        get() = true
    val isNativeLaunchEnabled: Boolean
    val isNativeLoginActive: Boolean
    val isNativeMessagingEnabled: Boolean
    val isNativeSearchEnabled: Boolean
        get() = true
    val isNativeSettingsEnabled: Boolean
        get() = false
    val isNativeSignupEnabled: Boolean
    val isNativeStoreEnabled: Boolean
        get() = false
    val isNativeSyncEnabled: Boolean
        get() = true
    val isNativeTimelineEnabled: Boolean
    val isNativeVendorBasicCatalogEnabled: Boolean
        get() = false
    val isNativeVendorCatalogActive: Boolean
    /** The tab pages' consent script, a page-start reset of the current tab, the toast on a call link. */
    val isConsentJavascriptEnabled: Boolean
        get() = false
    val isCurrentTabResetEnabled: Boolean
        get() = false
    val isCallToastEnabled: Boolean
        get() = false
    /** The page's vendor filter form opens as the native vendor list's filters. */
    val isNativeVendorFilterActive: Boolean
        get() = false
    val isNativeVendorCatalogEnabled: Boolean
        get() = false
    val isNativeVendorsEnabled: Boolean
    val isNavigationV2Enabled: Boolean
        get() = false
    val isOnboardingV2Enabled: Boolean
    val isOptionalDateOnboardingActive: Boolean
    val isOptionalDateOnboardingEnabled: Boolean
        get() = false
    /**
     * While this stays true, the implementation's resolveFlag returns the remote value and ignores
     * debug options, and isTestUser evaluates to false.
     */
    val isOverrideAllowed: Boolean
        get() = true
    val isPaperActive: Boolean
    val isPaperEnabled: Boolean
        get() = true
    val isPortugal: Boolean
        get() = isCountry("pT")
    val isPostSignupLayerShown: Boolean
        get() = true
    val isPushEnabled: Boolean
    val isRoleFieldOnTop: Boolean
        get() = false
    val isSeatingPlanEnabled: Boolean
    val isTestUser: Boolean
    val isUnitedKingdom: Boolean
        get() = isCountry("uK")
    val isUnitedStates: Boolean
        get() = isCountry("uS")
    val isWebCardOnTop: Boolean
        get() = true
    val isWebMixTestEnabled: Boolean
        get() = false
    val isWebViewEnabled: Boolean
    /**
     * Splits a fixed comma list on every read, so each access returns a new four-entry list in
     * that order.
     */
    val onboardingSteps: List<String>
        get() = "weddingDate,budgetAndGuest,coupleAndLocation,emailAndPassword".split(",")
    /**
     * The three review-prompt defaults (7 here, then 3 and 4) go into the implementation's remote
     * defaults under review_prompt_* keys; there, maxGuests, limitR and maxUploadSize read the
     * remote versions of these settings.
     */
    val reviewPromptRemindPeriod: Int
        get() = 7
    val reviewPromptUsesUntilShow: Int
        get() = 3
    val reviewPromptDaysUntilShow: Int
        get() = 4

    /**
     * Onboarding switches that no remote setting of this copy carries; the screens run with these
     * values.
     */
    val isCountrySelectionDisabled: Boolean
        get() = false
    val isSignupV1: Boolean
        get() = false
    val isLocationHintEnabled: Boolean
        get() = false
    val isRoleSelectionEnabled: Boolean
        get() = false
    val isBannerEnabled: Boolean
        get() = false
    val isAlternativeSignupForm: Boolean
        get() = false
    val hideLegalConditions: Boolean
        get() = false
    val isNewsletterEnabled: Boolean
        get() = false

    /** Main screen switches that no remote setting of this copy carries (the full main view model reads them). */
    val isDynamicTabsEnabled: Boolean
        get() = false
    val isNewTabsEnabled: Boolean
        get() = false
    val isSecondTabNativeEnabled: Boolean
        get() = false
    /** V1's countdown-based home while the card-based one (V2) is off. */
    val isLegacyHomeEnabled: Boolean
        get() = !isNativeHomescreenV2Active
    val isMultileadToastEnabled: Boolean
        get() = false

    /**
     * Compares the argument with a fixed "uS" and ignores case, so isUnitedStates is true and
     * every other country getter is false unless overridden; for example, "uK" differs from "uS"
     * at the second letter.
     */
    fun isCountry(country: String): Boolean = country.equals("uS", ignoreCase = true)
}
