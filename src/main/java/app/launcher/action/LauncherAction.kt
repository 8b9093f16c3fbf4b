/*
 * Declares the closed set of actions the launcher can emit, each either a singleton object with no
 * data or a class holding just what that action needs, such as a URL, a tab index, a flag or a
 * callback. Since the interface is sealed, a `when` over a LauncherAction value with no `else`
 * branch must cover every subtype declared here, so adding a subtype forces each such `when` to
 * handle it. Data classes compare by their constructor fields, and singleton objects compare by
 * identity.
 */
package app.launcher.action

import android.net.Uri
import android.os.Bundle
import app.ui.feedback.OneShotEvent
import app.webactions.WebActions
import app.webview3.WebViewScreen
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import fab.FabConfiguration
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.utils.DownloadHelper
import org.json.JSONArray
import snackbar.SnackBar
import java.io.File
import java.net.URL

/**
 * Every implementation is nested here, so this list is the full set of cases any exhaustive
 * handler must cover.
 */
sealed interface LauncherAction {

    object Clear : LauncherAction

    /**
     * Each of these four wraps one Boolean, so a handler tells the flags apart by type rather than
     * by value.
     */
    data class IsUserLogged(val value: Boolean) : LauncherAction
    data class IsGoToRootFragment(val value: Boolean) : LauncherAction
    data class IsLegacyWebsite(val value: Boolean) : LauncherAction
    data class IsLegacyAvatar(val value: Boolean) : LauncherAction

    object Noop : LauncherAction

    /**
     * Carries a raw message count.
     */
    data class UpdateHomeTab(val numMessages: Int) : LauncherAction

    data class ConfigureAccessibilityFab(val fabButton: Boolean) : LauncherAction

    /**
     * Action that encapsulates all data we need to manage a post signup layer.
     * @param name name of the post signup layer to manage
     */
    data class ManagePostSignupLayer(val name: String) : LauncherAction

    class NavigateToUrl : LauncherAction {
        val url: String
            get() = TODO()
    }

    data class SendIntentUrl(val url: String) : LauncherAction

    /**
     * Text and url may be null, but the snackbar type is always given.
     */
    data class ShowSnackBar(
        val text: String?,
        val url: String?,
        val type: SnackBar.Type
    ) : LauncherAction

    data class ShareContent(
        val dialogTitle: String,
        val type: String,
        val textToShare: String,
        val subject: String?
    ) : LauncherAction

    data class ShowFacebookDialog(val text: String?, val url: String?) : LauncherAction

    data class ChangeBadge(val counter: Int) : LauncherAction

    data class CreatePushNotification(val title: String?, val message: String?, val url: String?) :
        LauncherAction

    data class SelectTab(val tabIndex: Int) : LauncherAction

    data class SetTabHostEnabled(val isEnabled: Boolean) : LauncherAction

    /**
     * The url may be null, and tab is a plain index with no range enforced here.
     */
    data class LoadUrlOnTab(val url: String?, val tab: Int) : LauncherAction

    object ShowLoginDialog : LauncherAction

    data class SetRootLayoutClickable(val isClickable: Boolean) : LauncherAction

    /**
     * The message is either literal text or a resource id, so a handler must branch on
     * ToastMessage before it can show anything.
     */
    data class ShowToast(val message: ToastMessage, val duration: Int) : LauncherAction {
        sealed interface ToastMessage {
            /**
             * The text itself may be null.
             */
            data class Text(val text: String?) : ToastMessage
            data class Resource(val resource: Int) : ToastMessage
        }
    }

    /**
     * Three Boolean fields sit next to each other, so positional arguments can be swapped without
     * a compile error, while named arguments keep them apart.
     */
    data class CreateWebViewFragmentInNativePart(
        val url: String,
        val tab: Int,
        val isLastScreenNative: Boolean,
        val calledFromPlanningTools: Boolean,
        val doSilently: Boolean
    ) : LauncherAction

    data class ReloadChatDialog(val logout: Boolean) : LauncherAction

    data class ShowCreateDiscussionLayer(
        val title: String,
        val items: List<DiscussionType>
    ) : LauncherAction

    data class HandleSlidingUpPanelState(val state: SlidingUpPanelLayout.PanelState) : LauncherAction

    data class HandleChatBubbleVisibility(
        val isScreenVisible: Boolean,
        val isIconPusherVisible: Boolean
    ) : LauncherAction

    object HideFab : LauncherAction

    /**
     * Duration is a Long, and the WebActions reference may be null.
     */
    data class AnimateFAB(
        val show: Boolean,
        val duration: Long,
        val javascriptInterfaceManager: WebActions?
    ) : LauncherAction

    data class ClickFab(val fabConfiguration: FabConfiguration) : LauncherAction

    /**
     * Bundle does not override equals, so two otherwise equal actions compare equal only when they
     * share the same Bundle instance.
     */
    data class FirebaseLog(val name: String, val params: Bundle) : LauncherAction

    object BackPressed : LauncherAction

    object OpenHome : LauncherAction

    object OpenInbox : LauncherAction

    object OpenProfile : LauncherAction

    object OpenSettings : LauncherAction

    data class OpenWithExternalActivity(val urlString: String?) : LauncherAction

    /**
     * The OneShotEvent wraps a Triple of a Boolean, the gateway data and a String, in that order.
     */
    data class OpenAuthScreen(val event: OneShotEvent<Triple<Boolean, AuthJsGatewayData, String>>) :
        LauncherAction

    data class LoadUrlWithReferer(val webFragment: WebViewScreen, val url: String?) :
        LauncherAction

    class SendIntent : LauncherAction {
        val uri: Uri
            get() = TODO()
        val url: String?
            get() = TODO()
    }

    data class AppImportContacts(val page: String?) : LauncherAction

    data class CheckUrlHeadResponse(val url: String) : LauncherAction

    data class ContactsImportedSuccess(val jsonArray: JSONArray, val targetUrlJSON: String?) :
        LauncherAction

    /**
     * Throwable compares by identity, so equality here means the same exception instance.
     */
    data class ContactsImportedError(val throwable: Throwable) : LauncherAction

    object ExitApp: LauncherAction

    data class HandleFabVisibility(val visible: Boolean) : LauncherAction

    /**
     * This data class's equals and hashCode call URL.equals and URL.hashCode, which may resolve
     * the host name over the network, and the URL may be null.
     */
    data class HandleMoreMenuTabSelected(val urlForCheckMenuList: URL?) : LauncherAction

    /**
     * A null value is allowed alongside any Int.
     */
    data class UpdateBadgeValue(val value: Int?) : LauncherAction

    /**
     * The listener is part of equality, so two downloads of the same file with different listeners
     * are not equal.
     */
    data class DownloadImage(
        val file: File,
        val type: String,
        val downloadResultListener: DownloadHelper.LoadingState
    ) : LauncherAction

    data class HandleLaunchUrl(val url: String) : LauncherAction

    data class OpenReviewsDialog(val currentUser: UserEntity) : LauncherAction

    class ShowBottomSheet : LauncherAction {
        val isVisible: Boolean
            get() = TODO()
        val originZone: OriginZone
            get() = TODO()
        val onDismiss: () -> Unit
            get() = TODO()
    }

    object ReloadPage: LauncherAction

    /**
     * Holds a single Boolean.
     */
    data class SetFlag(val value: Boolean) : LauncherAction

    /** The page's login script has run with these cookies; the page's callback follows. */
    data class SetCookie(val cookies: Cookies, val callback: String) : LauncherAction

    /** Actions for consent */

    data class OpenConsent(val screen: ScreenModel) : LauncherAction

    /**
     * Dismiss and Ignore carry no data, so every use refers to the same instance.
     */
    object Dismiss: LauncherAction

    object Ignore: LauncherAction
}
