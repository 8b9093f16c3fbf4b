/*
 * Sets up the Salesforce Marketing Cloud SDK and keeps its contact identity and consent flags in
 * step with the app user. init reads the app id, access token, server URL and MID from the
 * provider, and sets up push so that tapping a notification opens MainActivity. The consent flag
 * is applied to analytics, PI analytics and inbox once at configure time, and setTargetingConsent
 * toggles the same three later. setUserId fills the identity in the background from the user's
 * settings email, while logout blanks it; a failed lookup also falls back to logout.
 */
package app.billing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.resources.DrawableIds
import app.resources.StringResources
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.pushmodels.NotificationMessage
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.utils.UsersChannelUtils
import net.wellavik.planner.cpp.SfmcKaluesProvider
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings
import org.koin.core.component.get
import user.settings2.UserSettingsQuery

class SfmcManager : TargetingService {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later setUserId calls,
     * and Dispatchers.IO runs the settings lookup off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * onInitStatus gets the configuration result asynchronously; the value returned here is
     * whatever SFMCSdk.configure returns.
     */
    override fun init(appContext: Context, isTargetingConsented: Boolean, kaluesProvider: SfmcKaluesProvider) = SFMCSdk.configure(
        appContext,
        SFMCSdkModuleConfig.Builder().apply {
            setEngagementModuleConfig(
                MarketingCloudConfig.builder().apply {
                    setApplicationId(kaluesProvider.sfmcAppId())
                    setAccessToken(kaluesProvider.sfmcAccessToken())
                    setMarketingCloudServerUrl(kaluesProvider.sfmcCloudServerUrl())
                    setMid(kaluesProvider.sfmcMid())

                    // These three flags are the same ones setTargetingConsent switches on or off,
                    // so the state at startup matches a later consent change.
                    setAnalyticsEnabled(isTargetingConsented)
                    setPiAnalyticsEnabled(isTargetingConsented)
                    setInboxEnabled(isTargetingConsented)

                    // Registration waits until a contact key is set, which here comes from the
                    // profileId that setUserId writes.
                    setDelayRegistrationUntilContactKeyIsSet(true)
                    setMarkMessageReadOnInboxNotificationOpen(true)

                }.build(appContext)
            )
            // The sender id comes from a string resource, and createPendingIntent builds the tap
            // action for each incoming message.
            setPushFeatureModuleConfig(
                PushFeatureConfig.builder()
                    .setSenderId(appContext.getString(StringResources.senderId))
                    .setNotificationCustomizationOptions(
                        NotificationCustomizationOptions.create(
                            DrawableIds.notificationIcon,
                            ::createPendingIntent,
                            null
                        )
                    ).build()
            )
        }.build(),
        ::onInitStatus
    )

    /**
     * Empty strings rather than removal overwrite the profile and both attributes; an empty
     * profileId is what lets the next setUserId call proceed.
     */
    override fun logout() =
        SFMCSdk.requestSdk { sdk ->
            sdk.identity.edit {
                profileId = ""
                with(attributes) {
                    put("MemberID", "")
                    put("PrimaryKey", "")
                }
            }
        }

    /**
     * Each branch touches all three features, mirroring the flags set in init.
     */
    override fun setTargetingConsent(isTargetingConsented: Boolean) =
        MarketingCloudSdk.requestSdk { sdk ->
            if (isTargetingConsented)
                with(sdk) {
                    analyticsManager.enableAnalytics()
                    analyticsManager.enablePiAnalytics()
                    inboxMessageManager.enableInbox()
                }
            else
                with(sdk) {
                    analyticsManager.disableAnalytics()
                    analyticsManager.disablePiAnalytics()
                    inboxMessageManager.disableInbox()
                }
        }

    override fun setUserId(userId: String) =
        SFMCSdk.requestSdk { sdk ->
            if (sdk.identity.profileId.isNullOrEmpty()) {
                scope.launch {
                    // Any failure, whether in resolving the query, loading settings or editing, is
                    // caught, and the identity is blanked with logout.
                    runCatching {
                        val email = get<UserSettingsQuery>().getUserSettings(
                            userId, Settings::class
                        ).email

                        sdk.identity.edit {
                            // The email serves both as profileId and as PrimaryKey, and the app
                            // userId goes into MemberID.
                            profileId = email

                            with(attributes) {
                                put("MemberID", userId)
                                put("PrimaryKey", email)
                            }
                        }
                    }.onFailure { logout() }
                }
            }
        }

    companion object {
        // Status codes: 1 = success, -1 = error
        private fun onInitStatus(initStatus: InitializationStatus) {
            // Statuses other than 1 and -1 fall through the when and are not logged.
            when (initStatus.status) {
                1 -> Timber.d("SFMC init OK")
                -1 -> Timber.d("SFMC init ERROR")
            }
        }

        /**
         * Varying request codes keep PendingIntents for different messages from matching each
         * other; FLAG_ONE_SHOT makes each usable once.
         */
        private fun createPendingIntent(context: Context, message: NotificationMessage) =
            PendingIntent.getActivity(
                context,
                UsersChannelUtils.randomCode(),
                Intent(context, MainActivity::class.java).apply {
                    // SINGLE_TOP reuses an existing MainActivity on top of the stack, delivering
                    // the intent through onNewIntent instead of creating a new instance.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra("URL", message.url)
                },
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
    }
}
