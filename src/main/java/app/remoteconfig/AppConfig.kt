/*
 * Builds an immutable snapshot of environment origins and feature flags from the app's default
 * shared preferences. load reads each key once, groups the values into the nested holder classes
 * and hands the groups to the internal constructor. Strings are null when unset, and each flag is
 * a nullable Boolean so that an unset key stays distinct from a stored false. Every holder
 * implements Serializable, which lets the whole AppConfig be serialized as one object graph.
 */
package app.remoteconfig

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import net.wellavik.launcher.R
import org.koin.core.component.KoinComponent
import java.io.Serializable

/**
 * The internal constructor keeps code outside this module from building instances directly, and
 * the nine groups are read-only properties fixed at construction.
 */
class AppConfig internal constructor(
    val environment: EnvironmentConfig,
    val onboarding: OnboardingFlags,
    val home: HomeFlags,
    val tools: ToolsFlags,
    val catalog: CatalogFlags,
    val auth: AuthFlags,
    val navigation: NavigationFlags,
    val reviews: ReviewFlags,
    val analytics: TrackingFlags
) : Serializable {

    /**
     * load fills these from literal preference keys such as apiEnvironment, and a key that was
     * never written leaves its field null.
     */
    class EnvironmentConfig(
        val mobileWeb: String?,
        val web: String?,
        val api: String?,
        val nativeApi: String?,
        /** The experimentation service's origin. */
        val experimentation: String?
    ) : Serializable

    class OnboardingFlags(
        val optionalDate: Boolean?,
        val roleAsFirstInput: Boolean?,
        val multistepSignup: Boolean?
    ) : Serializable

    class HomeFlags(
        val primaryFlag: Boolean?,
        val redesignV2: Boolean?,
        val userSettings: Boolean?,
        val webCardOnTop: Boolean?
    ) : Serializable

    /**
     * load fills these nine Booleans by position, so the field order here must match the argument
     * order there; the fifth slot, extraFlag, takes the value stored under the
     * feature_flag_tools_registry key.
     */
    class ToolsFlags(
        val nativeInbox: Boolean?,
        val nativeInboxRecommendedBanner: Boolean?,
        val nativeChecklist: Boolean?,
        val nativeGuestlist: Boolean?,
        val extraFlag: Boolean?,
        val paper: Boolean?,
        val weddingWebsiteHorizontalLayout: Boolean?,
        val fabChecklist: Boolean?,
        val showInputToAddGuest: Boolean?,
    ) : Serializable

    class CatalogFlags(
        val primaryFlag: Boolean?,
        val nativeWithSpotlights: Boolean?
    ) : Serializable

    class AuthFlags(
        val primaryFlag: Boolean?,
        val postSignupLayer: Boolean?,
        val cmp: Boolean?,
        val isFacebookLoginEnabled: Boolean?
    ) : Serializable

    class NavigationFlags(
        val v2: Boolean?,
        val fixedBars: Boolean?
    ) : Serializable

    class ReviewFlags(
        val happyMoments: Boolean?
    ) : Serializable

    class TrackingFlags(
        val trackingDebugging: Boolean?
    ) : Serializable

    /**
     * readOptionalBoolean gives each flag three states: a stored true yields true, a stored false
     * yields false, and for a missing key takeIf discards getBoolean's false default and yields
     * null.
     */
    companion object : KoinComponent {

        /**
         * Each call builds a fresh snapshot, so preference writes made later show up only in
         * configs loaded after them, and the first read may block until the preferences file has
         * been loaded.
         */
        fun load(context: Context): AppConfig {
            // getString with a null default returns null for an unset key, and it throws
            // ClassCastException if the key holds a non-string value.
            val env = EnvironmentConfig(
                PreferenceManager.getDefaultSharedPreferences(context).getString("mobileWebEnvironment", null),
                PreferenceManager.getDefaultSharedPreferences(context).getString("webEnvironment", null),
                PreferenceManager.getDefaultSharedPreferences(context).getString("apiEnvironment", null),
                PreferenceManager.getDefaultSharedPreferences(context).getString("nativeApiEnvironment", null),
                PreferenceManager.getDefaultSharedPreferences(context).getString("experimentationEnvironment", null),
            )
            // Flag keys are the text of string resources, so changing a resource's value moves the
            // flag to a new key and its old stored value reads back as null; a non-Boolean value
            // under a key makes getBoolean throw ClassCastException.
            val onboarding = OnboardingFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_onboarding_date_optional)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_onboarding_role_first_input)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_onboarding_multi_step_signup)),
            )
            // Arguments map by position: feature_flag_flow_home_nav feeds primaryFlag, and the
            // remaining three keys feed redesignV2, userSettings and webCardOnTop in that order.
            val home = HomeFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_home_nav)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_home_redesign_v2)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_home_usersettings)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_flow_home_web_card_on_top)),
            )
            val tools = ToolsFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_native_inbox)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_native_inbox_recommended_banner)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_native_checklist)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_native_guestlist)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_registry)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_paper)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_wedding_website_horizontal_layout)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_checklist_fab)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_tools_show_input_to_add_guest)),
            )
            // feature_flag_catalog_search_v2 feeds primaryFlag and
            // feature_flag_vendor_spotlights_with_catalog feeds nativeWithSpotlights.
            val catalog = CatalogFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_catalog_search_v2)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_vendor_spotlights_with_catalog)),
            )
            // feature_flag_auth_redesign feeds primaryFlag, and the cmp and facebook keys feed cmp
            // and isFacebookLoginEnabled.
            val auth = AuthFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_auth_redesign)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_auth_post_signup_layer)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_auth_cmp)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_auth_facebook)),
            )
            val navigation = NavigationFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_navigation_v2_navigation)),
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_navigation_fixed_bars)),
            )
            val reviews = ReviewFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.feature_flag_review_happy_moments)),
            )
            // Its resource name lacks the feature_flag_ prefix that the other flag keys use, and
            // the value ends up in analytics.trackingDebugging.
            val analytics = TrackingFlags(
                PreferenceManager.getDefaultSharedPreferences(context).readOptionalBoolean(context.getString(R.string.tracking_debugging)),
            )
            // The nine groups have distinct types, so a misordered argument here fails to compile,
            // unlike the same-typed Boolean slots inside each group.
            return AppConfig(env, onboarding, home, tools, catalog, auth, navigation, reviews, analytics)
        }

        // Yields null when the key has never been stored.
        fun SharedPreferences.readOptionalBoolean(key: String) = getBoolean(key, false).takeIf { contains(key) }
    }
}
