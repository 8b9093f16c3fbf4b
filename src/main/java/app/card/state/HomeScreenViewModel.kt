package app.card.state

import android.content.Intent
import android.net.Uri
import checklist.ChecklistEntity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bottomsheet.ImageType
import app.liveupdates.OptionalLiveData
import app.tracking.TrackingParams2
import app.ui.feedback.OneShotEvent
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert

/**
 * Holds the LiveData fields of the home screen.
 * Deferred fields are created lazily on first access.
 */
class HomeScreenViewModel : ViewModel() {

    /**
     * Creates a lazily initialized MutableLiveData.
     * @param initializer Optional lambda for custom initialization.
     * @return Lazy holder of the LiveData.
     */
    private inline fun <T : Any> deferredLiveData(crossinline initializer: MutableLiveData<T>.() -> Unit = {}): Lazy<MutableLiveData<T>> =
        lazy {
            // The initializer runs once, on first access, before the LiveData is handed out.
            MutableLiveData<T>().apply(initializer)
        }

    // ---------- Immediate LiveData Fields ----------
    val urlEvents = OptionalLiveData<OneShotEvent<String>>()
    val titleEvents = OptionalLiveData<OneShotEvent<String>>()
    val subtitle = MutableLiveData<String>()

    val dialogData = MutableLiveData<Triple<String, String, String>>()
    val message = MutableLiveData<String>()
    val selectedIds = OptionalLiveData<OneShotEvent<List<Int>>>()
    val loadingVisible = OptionalLiveData<OneShotEvent<Boolean>>()
    val badgeCount = OptionalLiveData<OneShotEvent<Int>>()
    val intentEvents = OptionalLiveData<OneShotEvent<Pair<Intent?, ImageType>>>()
    val refreshEvents = OptionalLiveData<OneShotEvent<Boolean>>()
    val retryEvents = OptionalLiveData<OneShotEvent<Boolean>>()
    val toolbarTitle = MutableLiveData<String>()
    val tabCount = MutableLiveData<Int>()
    val tabLimit = MutableLiveData<Int>()
        .apply { value = 4 }
    val dualTextEvents = OptionalLiveData<OneShotEvent<Pair<String, String>>>()
    val alert = OptionalLiveData(Alert())
    val snackbarEvents = OptionalLiveData<OneShotEvent<Boolean>>()
    val dismissEvents = MutableLiveData<OneShotEvent<Boolean>>()
    val hasInternet = OptionalLiveData(false)
    val isTabVisible = OptionalLiveData(false)
    val toggleEvents = MutableLiveData<OneShotEvent<Pair<String, Boolean>>>()
    val isFavorite = OptionalLiveData(false)
    val countEvents = MutableLiveData<OneShotEvent<Pair<String, Int>>>()
    /**
     * Declared var: reassigning swaps the LiveData, and observers of the old instance receive
     * nothing more.
     */
    var isEnabled = OptionalLiveData(false)
    val scrollEvents = OptionalLiveData<OneShotEvent<Int>>()

    // ---------- Deferred LiveData Fields ----------
    val deferredText by deferredLiveData<String>()
    val deferredFlag by deferredLiveData<Boolean>()

    // ---------- Screen State Management ----------
    val backEvents = MutableLiveData<OneShotEvent<Boolean>>()
    val isOnline = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val showProgressEvents = OptionalLiveData<OneShotEvent<Boolean>>()
    val hideProgressEvents = OptionalLiveData<OneShotEvent<Boolean>>()
    val permissionEvents = OptionalLiveData<OneShotEvent<Int>>()
    val logoutEvents = OptionalLiveData<OneShotEvent<Boolean>>()

    val authEvents = OptionalLiveData<OneShotEvent<Triple<Boolean, AuthJsGatewayData, String>>>()
    /**
     * Plain field rather than LiveData, so changes to it cannot be observed.
     */
    var tabIndex: Int = 0

    // The main screen's session and layout flags that its view model sends.
    val badgeValue = MutableLiveData<Int?>()
    val goToRootFragment = MutableLiveData<Boolean>()
    val legacyAvatar = MutableLiveData<Boolean>()
    val legacyWebsite = MutableLiveData<Boolean>()
    val userLogged = MutableLiveData<Boolean>()

    // What the card feed (homecards/HomeCardsAdapter.kt) posts for the home screen to act on: the
    // tapped card's URL (the main screen's urlEvents, which it opens), a URL that needs a session
    // (its titleEvents, which it opens after a login), the tracking origin set before it, tracking
    // events and the review-app taps.
    val openUrl get() = urlEvents
    val navigateToUrl get() = titleEvents
    val trackingOrigin = MutableLiveData<String>()
    val trackEvent = MutableLiveData<TrackingParams2>()
    val trackingValue = MutableLiveData<String>()
    val reviewAppPrimaryAction = MutableLiveData<OneShotEvent<Boolean>>()
    val reviewAppSecondaryAction = MutableLiveData<OneShotEvent<Boolean>>()
    val guestsAppFeedbackShown = MutableLiveData<Boolean>()

    // The card-based home screen's (app/di/factories/HomeScreenFragment.kt), which takes this view
    // model from the activity: its requests to the main screen and the main screen's to it.
    val accountSetup = MutableLiveData<OneShotEvent<Boolean>>()
    val messagesVisible = MutableLiveData<OneShotEvent<Boolean>>()
    val badgeVisible = MutableLiveData<OneShotEvent<Boolean>>()
    val homeShown = MutableLiveData<OneShotEvent<Boolean>>()
    val headerInfo = MutableLiveData<OneShotEvent<Pair<String, Int>>>()
    val refreshRequested = MutableLiveData<Boolean>()
    val pendingRefresh = MutableLiveData<Boolean>()
    val bottomBarVisibility = MutableLiveData<Boolean>()
    val checklistCompleted = MutableLiveData<OneShotEvent<ChecklistEntity>>()
    val cardIdsEvent = MutableLiveData<OneShotEvent<List<Int>>>()
    val reloadEvent = MutableLiveData<OneShotEvent<Boolean>>()
    val croppedImageEvent = MutableLiveData<OneShotEvent<Pair<Uri?, ImageType>>>()
    val resetScroll = MutableLiveData<Boolean>()
    val homeVisible = MutableLiveData<Boolean>()
    val weddingName = MutableLiveData<String>()

    // V1's home screen's (app/countdown/HomeScreenFragment.kt), which takes this view model from
    // the activity: the alert it keeps (the main screen shows `alert`), the gallery result the main
    // screen posts (`intentEvents`), its requests to the main screen and the main screen's to it.
    val pendingAlert get() = alert
    val imageResult get() = intentEvents
    val bottomSheetStateChanged = MutableLiveData<Boolean>()
    val headerMessageEvent = MutableLiveData<OneShotEvent<String>>()
    val headerRefreshPending = MutableLiveData<Boolean>()
    val removedCards = MutableLiveData<OneShotEvent<List<Int>>>()
    val cardsRefresh = MutableLiveData<OneShotEvent<Boolean>>()
    val layerAction = MutableLiveData<OneShotEvent<Pair<String?, String>>>()
    val layerHidden = MutableLiveData<OneShotEvent<Boolean>>()
    val isNavigationLocked = MutableLiveData(false)
    val currentTabIndex = MutableLiveData<Int>()
    val openUrlRequest = MutableLiveData<OneShotEvent<Pair<String?, Int>>>()
    val bottomNavigationVisible = MutableLiveData<Boolean>()
    val badgeCountEvent = MutableLiveData<OneShotEvent<Int?>>()
    val sectionRequest = MutableLiveData<String>()
    val tabsVisible = MutableLiveData<Boolean>()
    val reloadRequested = MutableLiveData<OneShotEvent<Boolean>>()
    val syncRequested = MutableLiveData<OneShotEvent<Boolean>>()
    val loadingStarted = MutableLiveData<OneShotEvent<Boolean>>()
    /** The photo source picked for the cover or an avatar: 701–706 (gallery or camera, per image). */
    val photoAction = MutableLiveData<OneShotEvent<Int>>()
}
