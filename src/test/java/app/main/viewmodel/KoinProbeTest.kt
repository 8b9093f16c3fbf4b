package app.main.viewmodel
import app.launcher.action.LauncherAction
import app.launcher.action.UrlSource
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import bottombar.BottomBarController
import chat.ChatNavigator
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.auth4.CookieStore
import deeplink.DeepLinkTracker
import app.dalrerio.PlannerNavigationController
import app.webview3.DeepNavigationScreen
import org.koin.core.component.KoinComponent
import app.domain.DomainConfig
import flags.FeatureFlags
import flags.HomescreenFlag
import happymoments.HappyMomentsManager
import homeconfig.HomeConfig
import app.capabilities.Dismissible
import launcher.LauncherInteractor
import menu.MoreMenuController
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.utils.ActivityTransitionManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.WebUrlHandler
import notifications.UserNotificationHelper
import androidx.core.content.ContextCompat as PermissionCompat
import app.tabs2.ProvidersHubFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import resources.StringResources
import app.review2.ReviewsViewModelContract
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import search.SearchState
import session2.LogoutAction as AddNewSessionUseCase
import settings.SettingsStore as SettingsRepository
import checklist.taskdetail.TaskDetailFragment
import screens.ScreenTracker
import user.UserProvider
import userdata.UserDataFacade
import app.keyboard.AndroidVersion
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber
import android.Manifest
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.chat.view.ConversationView
import app.consent.onetrust.ConsentManager
import deeplink.UrlOpenChecker
import navigation.screen.ScreenEvent
import org.koin.core.component.KoinComponent as InjectableComponent
import app.errors3.ValidationException
import app.launcher.moremenu.MoreMenuPanel
import app.messages.viewmodel.MessagesViewState
import io.reactivex.rxjava3.observers.DisposableObserver as BaseObserver
import app.webview3.AppBarErrorFragment
import app.webview3.WebViewScreen
import snackbar.SnackBar
import app.ui.feedback.OneShotEvent
import app.webactions.WebActions
import chat.state.MessageFlags
import java.io.File
import json.relay.JsonRelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.LoadingEvent
import net.wellavik.launcher.utils.UrlMatcher2
import app.pusher2.ConciergePayload
import app.pusher2.PusherPayload
import app.pusher2.BodyPayload as PusherSubscriptionEventLead
import org.json.JSONArray
import review.version.AppVersionReviewer
import user.state.UserStateManager
import app.vendors.location.WebViewFragment as BannerFragment
import webview.WebViewController
import android.os.Handler
import android.os.Looper
import repository.AuthRepository
import chat.ChatFeature
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import user.UserProvider as ContactsRepository
import net.wellavik.launcher.utils.DeepLinkManager as DeepLinkChecker
import app.core.rx.SchedulingSubscriber as DisposableHolder
import app.core.rx.DefaultSchedulingSubscriber as DisposableHolderImpl
import events.EventRelay
import kotlin.jvm.functions.Function3
import app.countdown.HomeScreenFragment as HomeFragment
import navigation.screen.FragmentHost
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.wellavik.launcher.utils.DownloadHelper.LoadingState
import checklist.managetask.ManageTaskFragment
import menu.MenuController
import app.di.factories.HomeScreenFragment as NativeHomeFragment
import navigation.FlatNavItem
import navigation.FragmentNavItem
import navigation.LinkNavItem
import navigation.PlainNavItem
import app.chat.view.ConversationView as ChatManager
import net.wellavik.launcher.utils.DownloadHelper as DownloadManager
import app.pusher.PusherUserManager
import app.session.SessionStore
import app.consent.onetrust.ConsentManager as UserRepository
import search.VendorsFragment
import app.vendors.location.WebViewFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.addTo
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import actions.ActionQueue
import app.billing.AlternativeBillingManager
import app.capabilities.Dismissible as MainScreenCallbacks
import app.base.ChatLauncher
import app.base.ChatWidgetState
import app.base.NativeChatView
import token.FirebaseTokenManager
import fab.FabConfiguration
import kotlinx.coroutines.sync.Mutex
import app.vendors.location.VendorsLocationManager
import login.dialog.LoginDialog
import app.deeplink2.DeepLinkHandler
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as OnboardingCookies
import org.koin.core.component.inject
import ui.selection.Selection2
import app.auth.api.AuthApiProvider
import session2.LogoutAction
import app.survey.SurveyTrigger
import app.tabs.TabListBuilder
import android.content.DialogInterface
import android.net.NetworkInfo
import appevents.AppEvent
import appevents.PayloadEvent
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.webview.TkwwWebView
import dispatch.EventDispatcher
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.NavItem
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.LinkHandler
import net.wellavik.launcher.utils.UrlMatcher
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as AuthCookieProvider
import pendingnavigation.PendingNavigation
import resources.R
import screens.WebViewHostScreen
import settings.AppSettings
import io.reactivex.rxjava3.subjects.PublishSubject
import com.google.gson.Gson
import app.core.rx.DefaultSchedulingSubscriber as DisposableContainer
import app.guestlist.GuestListFragment
import checklist3.ChecklistFragment
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import androidx.core.content.ContextCompat as PermissionChecks
import ads.AdsConfig
import android.text.TextUtils
import authcontract.AuthResult
import authcontract.AuthSource
import app.capabilities.Dismissible as AuthListener
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import app.core.rx.DefaultSchedulingSubscriber as DisposableContainerImpl
import app.ui.feedback.OneShotEvent as ObservableValue
import org.koin.core.component.KoinComponent as Injectable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import app.dalrerio.PlannerNavigationController as MainNavigationController
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import navigation.FlatNavItem as MainTabWithContent
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionTypeSelector
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.utils.ConnectivityHelper
import device.DeviceInfo
import notifications.NotificationsManager
import session.LoginStateProvider
import tabs.TabUrlResolver
import session.SessionTracker
import happymoments.HappyMomentsManager as AdsManager
import appinfo.AppInfo
import app.capabilities.Dismissible as NavigationDelegate
import app.chat.InboxConversationFragment
import app.inbox.accessibility.InboxHomeFragment
import app.launcher.action.ScreenModel
import net.wellavik.launcher.utils.ContactsExporter as ContactsImportCallbacks
import net.wellavik.launcher.utils.NotificationHelper as ImageDownloadListener
import org.json.JSONException
import org.json.JSONObject
import router.MainRouter
import app.domain.DomainConfig as UrlBuilder
import zalnonia.VendorsPresenter
import app.webview3.DeepNavigationScreen as WebViewControllerOwner
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import config.AppConfiguration
import core.WebScreen
import delegate.MainDelegate
import delegate.MainDelegateImpl
import dialogs.DialogManager
import events.MainEvent
import messages.MessagesRepository
import navigation.TabNavigator
import navigation.TabStateStore
import net.wellavik.launcher.utils.FileHelper
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import screens.PlannerScreen
import session.SessionManager
import navigation.NavItem as TabItem
import tabitems.WebTabItem
import tracking.LogoutTracker
import tracking.TrackingManager
import user.UserDataRepository
import vendors.VendorsManager
import org.koin.core.component.KoinComponent as WebAppListener
import app.capabilities.Dismissible as WebBridgeListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.GlobalContext

@RunWith(RobolectricTestRunner::class)
class KoinProbeTest {
    @Test fun probe() {
        val koin = GlobalContext.get()
        val types = listOf(
            "PlannerNavigationController" to PlannerNavigationController::class,
            "DomainConfig" to DomainConfig::class,
            "WebUrlHandler" to WebUrlHandler::class,
            "UserStateManager" to UserStateManager::class,
            "UserProvider" to UserProvider::class,
            "UrlOpenChecker" to UrlOpenChecker::class,
            "MoreMenuPanel" to MoreMenuPanel::class,
            "MessagesViewState" to MessagesViewState::class,
            "ImageUploadState" to ImageUploadState::class,
            "ContactsExporter" to ContactsExporter::class,
            "AppVersionReviewer" to AppVersionReviewer::class,
            "VendorsLocationManager" to VendorsLocationManager::class,
            "UrlMatcher2" to UrlMatcher2::class,
            "TabListBuilder" to TabListBuilder::class,
            "PusherUserManager" to PusherUserManager::class,
            "PreferencesProvider" to PreferencesProvider::class,
            "LoginDialog" to LoginDialog::class,
            "JsonRelay" to JsonRelay::class,
            "HappyMomentsManager" to HappyMomentsManager::class,
            "FirebaseTokenManager" to FirebaseTokenManager::class,
            "FeatureFlags" to FeatureFlags::class,
            "DownloadHelper" to DownloadHelper::class,
            "DeepLinkTracker" to DeepLinkTracker::class,
            "DeepLinkManager" to DeepLinkManager::class,
            "CookieStore" to CookieStore::class,
            "ConversationView" to ConversationView::class,
            "ConsentManager" to ConsentManager::class,
            "AuthApiProvider" to AuthApiProvider::class,
            "AnalyticsUtils" to AnalyticsUtils::class,
            "WebViewController" to WebViewController::class,
            "VendorsManager" to VendorsManager::class,
            "UserNotificationHelper" to UserNotificationHelper::class,
            "UserDataRepository" to UserDataRepository::class,
            "UserDataFacade" to UserDataFacade::class,
            "UrlMatcher" to UrlMatcher::class,
            "UrlManager" to UrlManager::class,
            "TrackingManager" to TrackingManager::class,
            "TabUrlResolver" to TabUrlResolver::class,
            "TabStateStore" to TabStateStore::class,
            "TabNavigator" to TabNavigator::class,
            "SurveyTrigger" to SurveyTrigger::class,
            "SettingsRepository" to SettingsRepository::class,
            "SessionTracker" to SessionTracker::class,
            "SessionManager" to SessionManager::class,
            "ScreenTracker" to ScreenTracker::class,
            "ReviewsViewModelContract" to ReviewsViewModelContract::class,
            "OnboardingCookies" to OnboardingCookies::class,
            "NotificationsManager" to NotificationsManager::class,
            "NativeChatView" to NativeChatView::class,
            "MoreMenuController" to MoreMenuController::class,
            "MessagesRepository" to MessagesRepository::class,
            "MenuController" to MenuController::class,
            "MainRouter" to MainRouter::class,
            "LogoutTracker" to LogoutTracker::class,
            "LogoutAction" to LogoutAction::class,
            "LoginStateProvider" to LoginStateProvider::class,
            "LinkHandler" to LinkHandler::class,
            "LauncherInteractor" to LauncherInteractor::class,
            "HomescreenFlag" to HomescreenFlag::class,
            "GoogleManager" to GoogleManager::class,
            "FileHelper" to FileHelper::class,
            "FacebookManager" to FacebookManager::class,
            "EventRelay" to EventRelay::class,
            "EventDispatcher" to EventDispatcher::class,
            "DialogManager" to DialogManager::class,
            "DeviceInfo" to DeviceInfo::class,
            "DeepLinkHandler" to DeepLinkHandler::class,
            "ContactsImportCallbacks" to ContactsImportCallbacks::class,
            "ConnectivityHelper" to ConnectivityHelper::class,
            "ChatWidgetState" to ChatWidgetState::class,
            "ChatNavigator" to ChatNavigator::class,
            "ChatFeature" to ChatFeature::class,
            "BottomBarController" to BottomBarController::class,
            "AuthCookieProvider" to AuthCookieProvider::class,
            "AppSettings" to AppSettings::class,
            "AppInfo" to AppInfo::class,
            "AppConfiguration" to AppConfiguration::class,
            "AlternativeBillingManager" to AlternativeBillingManager::class,
            "AddNewSessionUseCase" to AddNewSessionUseCase::class,
            "ActivityTransitionManager" to ActivityTransitionManager::class,
        )
        val missing = types.filter { (_, k) -> runCatching { koin.getOrNull<Any>(k) }.getOrNull() == null }
        val failing = types.filter { (_, k) -> runCatching { koin.getOrNull<Any>(k) }.isFailure }
        println("PROBE-MISSING " + missing.joinToString(" ") { it.first })
        println("PROBE-FAILING " + failing.joinToString(" ") { it.first + ":" + runCatching { koin.getOrNull<Any>(it.second) }.exceptionOrNull() })
    }
}
