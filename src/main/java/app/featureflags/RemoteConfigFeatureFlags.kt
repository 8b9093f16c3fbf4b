/*
 * Serves flags and settings from Firebase Remote Config. resolveValue registers defaults and fetch
 * settings, then returns a cold Completable that fetches and activates remote values on the IO
 * scheduler when subscribed. The Completable completes whether the fetch succeeds, fails or is
 * skipped for lack of Google Play services, so callers cannot tell fresh values from defaults.
 * Every property reads its key again on each access, so activated values show up without
 * rebuilding this object.
 */
package app.featureflags

import com.google.android.gms.tasks.Task
import featureflags.RemoteConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class RemoteConfigFeatureFlags(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfig {

    /**
     * 200 minutes is 12000 seconds; Firebase serves cached values for any fetch within that window
     * after the last successful one.
     */
    private val fetchIntervalSeconds = TimeUnit.MINUTES.toSeconds(200L)
    /**
     * A fetch that runs past 10 seconds fails its Task, which onFetchComplete logs as Failed and
     * still completes.
     */
    private val fetchTimeoutSeconds = 10L

    /**
     * Runs once per subscription inside Completable.create, so each subscriber starts its own
     * fetchAndActivate; featureFlags is always this instance.
     */
    private fun subscribeFetch(
        isGooglePlayServicesAvailable: Boolean,
        featureFlags: RemoteConfigFeatureFlags,
        completableSubscriber: CompletableEmitter
    ) {
        if (isGooglePlayServicesAvailable) {
            // The emitter is completed from the Task listener rather than here, so the Completable
            // stays pending until the fetch finishes or times out.
            featureFlags.remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                onFetchComplete(completableSubscriber, task)
            }
        } else {
            // With no Play services no fetch is tried, and getters keep serving registered
            // defaults or earlier activated values.
            completableSubscriber.onComplete()
        }
    }

    /**
     * Both outcomes end in onComplete and the task's exception is never forwarded, so a failed
     * fetch never reaches subscribers as an error.
     */
    private fun onFetchComplete(completableSubscriber: CompletableEmitter, task: Task<*>) {
        Timber.tag("REMOTE_CONFIG").d("Fetch ${if (task.isSuccessful) "Succeeded" else "Failed"}")
        completableSubscriber.onComplete()
    }

    /**
     * These getters are not cached; each access goes through getBooleanFlag, getIntFlag or
     * getStringFlag with the key written inline.
     */
    override val isNativeInboxRecommendedVendorsBannerEnabled : Boolean get() = getBooleanFlag("native_inbox_recommended_vendors_banner_enabled") // native_inbox_recommended_vendors_banner_enabled
    override val updateRecommendationAlertVersion : String get() = getStringFlag("update_recommendation_alert_version") // update_recommendation_alert_version
    override val isFixedNavigationBarsEnabled : Boolean get() = getBooleanFlag("fixed_navigation_bars_enabled") // fixed_navigation_bars_enabled
    override val upgradeScreenMessage : String get() = getStringFlag("upgrade_screen_message") // upgrade_screen_message
    override val isNativeAuthEnabled : Boolean get() = getBooleanFlag("native_auth_enabled") // native_auth_enabled
    override val isNewTaskSummaryEnabled : Boolean get() = getBooleanFlag("new_task_summary_enabled") // new_task_summary_enabled
    override val upgradeScreenTitle : String get() = getStringFlag("upgrade_screen_title") // upgrade_screen_title
    override val isRoleFieldOnTop : Boolean get() = getBooleanFlag("role_field_on_top") // role_field_on_top
    override val isFabChecklistEnabled : Boolean get() = getBooleanFlag("fab_checklist_enabled") // fab_checklist_enabled
    /**
     * Stored as a string and parsed on each read; for example "6" gives 6, while a non-numeric
     * value makes toInt throw NumberFormatException in the caller.
     */
    override val minimumUsernameLength : Int get() = getStringFlag("minimum_username_length").toInt() // minimum_username_length
    override val contestVendorsText : String get() = getStringFlag("contest_vendors_text") // contest_vendors_text
    override val upgradeMinimumVersion : String get() = getStringFlag("upgrade_minimum_version") // upgrade_minimum_version
    override val isCovid19BannerEnabled : Boolean get() = getBooleanFlag("covid19_banner_enabled") // covid19_banner_enabled
    /**
     * Read as a Long and narrowed to Int by getIntFlag.
     */
    override val reviewPromptUsesUntilShow : Int get() = getIntFlag("review_prompt_uses_until_show") // review_prompt_uses_until_show
    override val isDiscussionButtonSquare : Boolean get() = getBooleanFlag("discussion_button_square") // discussion_button_square
    override val upgradeScreenAppstoreUrl : String get() = getStringFlag("upgrade_screen_appstore_url") // upgrade_screen_appstore_url
    override val isDeferredDeepLinkEnabled : Boolean get() = getBooleanFlag("deferred_deep_link_enabled") // deferred_deep_link_enabled
    /**
     * The key does not follow the property name, so search by key string when matching it to the
     * defaults map.
     */
    override val shouldShowPostSignupLayer : Boolean get() = getBooleanFlag("show_post_signup_layer")
    override val reviewPromptRemindPeriod : Int get() = getIntFlag("review_prompt_remind_period") // review_prompt_remind_period
    override val isAlternativeBillingEnabled : Boolean get() = getBooleanFlag("alternative_billing_enabled") // alternative_billing_enabled
    override val upgradeScreenIconUrl : String get() = getStringFlag("upgrade_screen_icon_url") // upgrade_screen_icon_url
    override val isFacebookLoginEnabled : Boolean get() = getBooleanFlag("facebook_login_enabled") // facebook_login_enabled
    /**
     * The key carries a _new suffix that the property name lacks.
     */
    override val isHappyMomentsEnabled : Boolean get() = getBooleanFlag("happy_moments_enabled_new") // happy_moments_enabled_new
    override val upgradeScreenActionTitle : String get() = getStringFlag("upgrade_screen_action_title") // upgrade_screen_action_title
    override val reviewPromptDaysUntilShow : Int get() = getIntFlag("review_prompt_days_until_show") // review_prompt_days_until_show
    override val isPaperEnabled : Boolean get() = getBooleanFlag("paper_enabled") // paper_enabled
    override val isNativeSettingsEnabled : Boolean get() = getBooleanFlag("native_settings_enabled") // native_settings_enabled
    override val isNavigationV2Enabled : Boolean get() = getBooleanFlag("navigation_v2_enabled") // navigation_v2_enabled
    override val isWebMixTestEnabled : Boolean get() = getBooleanFlag("web_mix_test_enabled") // web_mix_test_enabled
    override val isNativeVendorCatalogEnabled : Boolean get() = getBooleanFlag("native_vendor_catalog_enabled") // native_vendor_catalog_enabled
    override val isWebCardOnTop : Boolean get() = getBooleanFlag("web_card_on_top") // web_card_on_top
    override val isNativeChecklistEnabled : Boolean get() = getBooleanFlag("native_checklist_enabled") // native_checklist_enabled
    /**
     * Order matters: defaults are registered first, then fetch settings, and the fetch is started
     * only inside the returned Completable. This way getters have values even when no fetch happens.
     */
    override fun resolveValue(defaultMap : Map<String, Any> , isGooglePlayServicesAvailable : Boolean ): Completable {
        // The returned Task is not awaited, so defaults register in the background; only keys
        // present in defaultMap get a fallback value.
        remoteConfig.setDefaultsAsync(defaultMap)

        // Also not awaited; the settings apply to the instance that fetchAndActivate later runs
        // on.
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                .setFetchTimeoutInSeconds(fetchTimeoutSeconds)
                .build()
        )

        // subscribeOn moves the create block onto an IO thread, and onErrorComplete turns anything
        // thrown while starting the fetch into plain completion.
        return Completable
            .create { completableSubscriber ->
                subscribeFetch(isGooglePlayServicesAvailable, this, completableSubscriber)
            }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
    }

    /**
     * Getters read through FirebaseRemoteConfig.getInstance(), not through the remoteConfig field.
     */
    private fun getBooleanFlag(key: String): Boolean = FirebaseRemoteConfig
        .getInstance()
        .getBoolean(key)

    /**
     * toInt keeps only the low 32 bits; for example 4294967297 becomes 1.
     */
    private fun getIntFlag(key: String): Int = FirebaseRemoteConfig
        .getInstance()
        .getLong(key)
        .toInt()

    /**
     * No parsing is done here; callers such as minimumUsernameLength convert the string
     * themselves.
     */
    private fun getStringFlag(key: String): String = FirebaseRemoteConfig
        .getInstance()
        .getString(key)

    /**
     * Like the getters above, these read live on each access; some carry no trailing key comment.
     */
    override val isNativeGuestlistEnabled: Boolean get() = getBooleanFlag("native_guestlist_enabled")
    override val isOptionalDateOnboardingEnabled: Boolean get() = getBooleanFlag("optional_date_onboarding") // optional_date_onboarding
    override val isNativeInboxConversationEnabled: Boolean get() = getBooleanFlag("native_inbox_conversation_enabled")
    override val isCmpEnabled: Boolean get() = getBooleanFlag("cmp_enabled") // cmp_enabled
    override val isGuestlistRsvpEnabled: Boolean get() = getBooleanFlag("guestlist_rsvp_enabled")
    override val isNativeVendorBasicCatalogEnabled: Boolean get() = getBooleanFlag("native_vendor_basic_catalog_enabled") // native_vendor_basic_catalog_enabled
    override val isNativeHomescreenV2Enabled: Boolean get() = getBooleanFlag("native_homescreen_v2") // native_homescreen_v2
    override val isAddGuestTextfieldEnabled: Boolean get() = getBooleanFlag("add_guest_textfield_enabled") // add_guest_textfield_enabled
}
