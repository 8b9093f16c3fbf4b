/*
 * Implements the feature interface on top of a remote config object, a debug options object, a
 * lazily created toggle and a Flipper experiment lookup. Strings and counts read the remote object
 * directly. Switches go through resolveFlag, and only the checklist switch consults the Flipper
 * experiment first. integerFlagValues gathers up to eleven resolved switches into a name-to-number
 * map for export. getBillingConfig passes a default map, built once at construction, to the remote
 * object, while every getter reads its sources at call time.
 */
package flags

import app.featureflags.FeatureFlags as DebugFeatureFlags
import app.flipper2.FlipperManager
import io.reactivex.rxjava3.core.Completable
import com.bravatec.android.lib.base.extensions.toInt
import featureflags.FeatureToggle
import featureflags.RemoteConfig
import kotlinx.coroutines.runBlocking
import net.wellavik.planner.cpp.FlipperKaluesProvider
import timber.log.Timber

/**
 * Resolves flags from remote config, debug overrides and a Flipper experiment. Most Boolean
 * getters pass a debug value and a remote value through resolveFlag. Each getter reads the remote
 * setting that carries its flag (the key in integerFlagValues, the debug option it pairs with, or
 * what its callers show); the ones without such a hint (the web, API and language strings, the
 * three counts, push, onboarding v2 and dark mode) take the remaining settings of their type in
 * order.
 */
class FeatureFlagsImpl(
    override val remoteConfigManager: RemoteConfig,
    private val debugOptions: DebugFeatureFlags,
    private val webViewValuesProvider: Lazy<FeatureToggle>,
    private val flipperManager: FlipperManager,
    private val flipperKaluesProvider: FlipperKaluesProvider,
) : FeatureFlags {

    /**
     * Resolves the reviewsHappyMoments debug option against the remote happy-moments setting, the
     * same pair that integerFlagValues exports as happy_moments_enabled_new.
     */
    override val isWebViewEnabled: Boolean
        get() =
            resolveFlag(debugOptions.reviewsHappyMoments, remoteConfigManager.isHappyMomentsEnabled)

    override val isNativeFooterEnabled: Boolean
        get() =
            resolveFlag(debugOptions.authPostSignupLayer, remoteConfigManager.shouldShowPostSignupLayer)
    override val isNativeBudgetEnabled: Boolean
        get() =
            resolveFlag(debugOptions.navigationFixedBars, remoteConfigManager.isFixedNavigationBarsEnabled)
    /** Exported as alternative_billing_enabled: the remote flag of that name. */
    override val isAlternativeBillingEnabled: Boolean
        get() = remoteConfigManager.isAlternativeBillingEnabled
    override val isNativeVendorCatalogActive: Boolean
        get() =
            resolveFlag(debugOptions.catalogNativeWithSpotlights, remoteConfigManager.isNativeVendorCatalogEnabled)
    /**
     * Reads the remote new-task-summary setting with no debug step; that setting's default in
     * billingConfigDefaults is false.
     */
    override val isNativeVendorsEnabled: Boolean
        get() = remoteConfigManager.isNewTaskSummaryEnabled
    override val isNativeCheckoutEnabled: Boolean
        get() =
            resolveFlag(debugOptions.navigationV2, remoteConfigManager.isNavigationV2Enabled)
    /**
     * integerFlagValues exports this as native_inbox_conversation_enabled.
     */
    override val isNativeInboxConversationActive: Boolean
        get() =
            resolveFlag(debugOptions.toolsNativeInbox, remoteConfigManager.isNativeInboxConversationEnabled)
    override val isNativeMessagingEnabled: Boolean
        get() =
            resolveFlag(
                debugOptions.onboardingRoleAsFirstInput,
                remoteConfigManager.isRoleFieldOnTop,
            )
    override val isNativeHomeEnabled: Boolean
        get() =
            resolveFlag(debugOptions.authCMP, remoteConfigManager.isCmpEnabled)
    /**
     * The remote side is the constant true, so while overrides are ignored this always returns
     * true.
     */
    override val isNativeLoginActive: Boolean
        get() =
            resolveFlag(debugOptions.onboardingMultistepSignup, true)
    override val isNativeFeedEnabled: Boolean
        get() =
            resolveFlag(debugOptions.toolsNativeGuestlist, remoteConfigManager.isNativeGuestlistEnabled)
    override val isNativeLaunchEnabled: Boolean
        get() =
            resolveFlag(debugOptions.catalogNative, remoteConfigManager.isNativeVendorBasicCatalogEnabled)
    override val isSeatingPlanEnabled: Boolean
        get() =
            resolveFlag(debugOptions.toolsRSVP, remoteConfigManager.isGuestlistRsvpEnabled)

    // User
    override val isTestUser: Boolean
        get() = !isOverrideAllowed && debugOptions.trackingDebugging == true

    /**
     * Not part of the interface; integerFlagValues exports it as web_mix_test_enabled.
     */
    val isWebMixTestActive: Boolean
        get() =
            resolveFlag(
                debugOptions.toolsWeddingWebsiteHorizontalLayout,
                remoteConfigManager.isWebMixTestEnabled,
            )

    /**
     * The interface's legacy-home switch is the negation of this value, and integerFlagValues
     * exports it as native_homescreen_v2.
     */
    override val isNativeHomescreenV2Active: Boolean
        get() =
            resolveFlag(debugOptions.homeNativeRedesignV2, remoteConfigManager.isNativeHomescreenV2Enabled)

    val isWebCardOnTopActive: Boolean
        get() = resolveFlag(
            debugOptions.webCardOnTop,
            remoteConfigManager.isWebCardOnTop,
        )

    override val isAddGuestTextfieldActive: Boolean
        get() = resolveFlag(
            debugOptions.showInputOnAddGuest,
            remoteConfigManager.isAddGuestTextfieldEnabled,
        )

    /**
     * Reading webViewValuesProvider.value creates the toggle on first access; later reads reuse
     * the same instance.
     */
    override val isNativeTimelineEnabled: Boolean
        get() = resolveFlag(debugOptions.authNative, webViewValuesProvider.value.isToggleOn())

    override val isPaperActive: Boolean
        get() = resolveFlag(debugOptions.toolsPaper, remoteConfigManager.isPaperEnabled)

    override val isChecklistNative: Boolean
        get() {
            // A non-empty experiment id selects the experiment path; an empty id falls back to the
            // remote checklist setting. Either value then passes through resolveFlag at the
            // return, so the experiment path applies the debug option twice, which gives the same
            // result as applying it once.
            val value = flipperKaluesProvider.checkListWebVsNativeExperimentId()
                .takeIf { it.isNotEmpty() }
                ?.let { flipperId ->
                    Timber.d("FlagSystemManager: isChecklistNative from Flipper")
                    // runBlocking blocks the calling thread until isControlVariant returns, so any
                    // caller of this getter can stall for as long as that lookup takes.
                    runBlocking {
                        // The control variant gives true here, which becomes false (not native)
                        // after the negation below.
                        val isNativeEnabledByFlipper = flipperManager.isControlVariant(flipperId)
                        resolveFlag(
                            debugOptions.toolsNativeChecklist,
                            !isNativeEnabledByFlipper,
                        )
                    }
                } ?: run {
                    Timber.d("FlagSystemManager: isChecklistNative from RemoteConfig")
                    remoteConfigManager.isNativeChecklistEnabled
                }

            return resolveFlag(
                debugOptions.toolsNativeChecklist,
                value,
            )
        }

    override val isGuestListSyncEnabled: Boolean
        get() = remoteConfigManager.isDeferredDeepLinkEnabled

    override val isPushEnabled: Boolean
        get() = remoteConfigManager.isCovid19BannerEnabled

    override val isOnboardingV2Enabled: Boolean
        get() = remoteConfigManager.isDiscussionButtonSquare

    override val isCheckoutEnabled: Boolean
        get() = resolveFlag(
            debugOptions.isFacebookLoginEnabled,
            remoteConfigManager.isFacebookLoginEnabled,
        )

    override val isNativeSignupEnabled: Boolean
        get() =
            resolveFlag(debugOptions.toolsNativeInboxRecommendedBanner, remoteConfigManager.isNativeInboxRecommendedVendorsBannerEnabled)

    override val isOptionalDateOnboardingActive: Boolean
        get() =
            resolveFlag(debugOptions.onboardingOptionalDate, remoteConfigManager.isOptionalDateOnboardingEnabled)

    /**
     * Overrides an abstract member and is also called while billingConfigDefaults is built, so its
     * value at construction becomes the fab_checklist_enabled default.
     */
    override val isFabChecklistEnabled: Boolean
        get() = resolveFlag(debugOptions.fabChecklist, remoteConfigManager.isFabChecklistEnabled)

    /**
     * This getter and the string and count getters below read remote values directly, with no
     * debug step and no fallback in this class.
     */
    override val sessionLimit: Int
        get() = remoteConfigManager.minimumUsernameLength

    override val apiBaseUrl: String
        get() = remoteConfigManager.contestVendorsText

    override val webBaseUrl: String
        get() = remoteConfigManager.updateRecommendationAlertVersion

    override val isDarkModeEnabled: Boolean
        get() = remoteConfigManager.isNativeSettingsEnabled

    override val defaultWebUrl: String
        get() = remoteConfigManager.upgradeScreenTitle

    override val languageTag: String
        get() = remoteConfigManager.upgradeMinimumVersion

    override val currencyCode: String
        get() = remoteConfigManager.upgradeScreenMessage

    override val limitR: Int
        get() = remoteConfigManager.reviewPromptUsesUntilShow

    override val maxGuests: Int
        get() = remoteConfigManager.reviewPromptRemindPeriod

    override val supportEmail: String
        get() = remoteConfigManager.upgradeScreenAppstoreUrl

    override val privacyPolicyUrl: String
        get() = remoteConfigManager.upgradeScreenIconUrl

    override val promoCode: String
        get() = remoteConfigManager.upgradeScreenActionTitle

    override val maxUploadSize: Int
        get() = remoteConfigManager.reviewPromptDaysUntilShow

    /**
     * Builds a new map on every read and calls each listed getter, so one read costs a remote and
     * debug lookup per entry.
     */
    override val integerFlagValues: Map<String, Int>
        get() = mutableMapOf<String, Int>()
            .apply {
                put("native_inbox_conversation_enabled", isNativeInboxConversationActive.toInt)
                put("native_vendor_catalog_enabled", isNativeVendorCatalogActive.toInt)
                put("native_guestlist_enabled", isNativeFeedEnabled.toInt)
                // native_checklist_enabled is added only when the experiment id is empty. That
                // gives 11 entries then and 10 otherwise, and it means this map never reaches the
                // blocking experiment path of isChecklistNative.
                if (flipperKaluesProvider.checkListWebVsNativeExperimentId().isEmpty()) {
                    put("native_checklist_enabled", isChecklistNative.toInt)
                }
                put("optional_date_onboarding", isOptionalDateOnboardingActive.toInt)
                put("web_mix_test_enabled", isWebMixTestActive.toInt)
                put("happy_moments_enabled_new", isWebViewEnabled.toInt)
                put("native_homescreen_v2", isNativeHomescreenV2Active.toInt)
                put("paper_enabled", isPaperActive.toInt)
                put("web_card_on_top", isWebCardOnTopActive.toInt)
                put("add_guest_textfield_enabled", isAddGuestTextfieldActive.toInt)
            }

    /**
     * Passes the fixed defaults map and the availability flag to resolveValue and returns its
     * Completable unchanged.
     */
    override fun getBillingConfig(isGooglePlayServicesAvailable: Boolean): Completable =
        remoteConfigManager.resolveValue(billingConfigDefaults, isGooglePlayServicesAvailable)

    /**
     * Initialized once when the object is built, after the constructor properties, so later remote
     * changes never reach it. Most values are the interface's constant defaults, but
     * alternative_billing_enabled and fab_checklist_enabled call this class's overrides and so
     * hold whatever the remote object, through resolveFlag for the latter, returned at
     * construction.
     */
    private val billingConfigDefaults: Map<String, Any> =
        mapOf(
            "happy_moments_enabled_new" to isHappyMomentsEnabled,
            "reviews_session_count" to 7,
            "engagement_group" to "engagement_group_none",
            "covid19_banner_enabled" to false,
            "discussion_button_square" to false,
            "show_post_signup_layer" to isPostSignupLayerShown,
            "native_homescreen_v2" to isNativeHomescreenV2Enabled,
            "native_vendor_basic_catalog_enabled" to isNativeVendorBasicCatalogEnabled,
            "native_vendor_catalog_enabled" to isNativeVendorCatalogEnabled,
            "native_checklist_enabled" to isNativeChecklistEnabled,
            "new_task_summary_enabled" to false,
            "native_guestlist_enabled" to isNativeGuestlistEnabled,
            "guestlist_rsvp_enabled" to isGuestlistRsvpEnabled,
            "native_inbox_conversation_enabled" to isNativeInboxConversationEnabled,
            "native_inbox_recommended_vendors_banner_enabled" to isNativeInboxRecommendedVendorsBannerEnabled,
            "optional_date_onboarding" to isOptionalDateOnboardingEnabled,
            "role_field_on_top" to isRoleFieldOnTop,
            "web_mix_test_enabled" to isWebMixTestEnabled,
            "upgrade_minimum_version" to "0",
            "upgrade_screen_icon_url" to "",
            "upgrade_screen_title" to "",
            "upgrade_screen_message" to "",
            "upgrade_screen_action_title" to "",
            "upgrade_screen_appstore_url" to "",
            "update_recommendation_alert_version" to "",
            "navigation_v2_enabled" to isNavigationV2Enabled,
            "fixed_navigation_bars_enabled" to isFixedNavigationBarsEnabled,
            "native_auth_enabled" to isNativeAuthEnabled,
            "minimum_username_length" to minimumUsernameLength,
            "paper_enabled" to isPaperEnabled,
            "native_settings_enabled" to isNativeSettingsEnabled,
            "fab_checklist_enabled" to isFabChecklistEnabled,
            "contest_vendors_text" to "",
            "web_card_on_top" to isWebCardOnTop,
            "add_guest_textfield_enabled" to isAddGuestTextfieldEnabled,
            "deferred_deep_link_enabled" to isDeferredDeepLinkEnabled,
            "cmp_enabled" to isCmpEnabled,
            "facebook_login_enabled" to isFacebookLoginEnabled,
            "review_prompt_days_until_show" to reviewPromptDaysUntilShow,
            "review_prompt_remind_period" to reviewPromptRemindPeriod,
            "review_prompt_uses_until_show" to reviewPromptUsesUntilShow,
            "alternative_billing_enabled" to isAlternativeBillingEnabled,
        )

    // The debug value is used only when overrides are not ignored and the value is set
    private fun resolveFlag(debugOptionsValue: Boolean?, remoteFeature: Boolean): Boolean =
        when (isOverrideAllowed || debugOptionsValue == null) {
            // Example: with isOverrideAllowed at its default of true the condition holds, so
            // resolveFlag(false, true) returns true; the result follows a debug value of false
            // only when overrides are not allowed and that value is non-null.
            true -> remoteFeature
            // Reached only when debugOptionsValue is non-null, which lets the compiler smart-cast
            // it to Boolean.
            false -> debugOptionsValue
        }
}
