package app.countdown

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ChatManagerInteractor
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.card.state.ScreenState
import app.profile.repo.AvatarImageRepository
import app.profile.repo.CoverImageRepository
import app.ui.feedback.OneShotEvent
import app.vendors.entity.CardEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import homescreen.repository2.MainRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.map
import net.wellavik.launcher.presentation.homescreen.model.alert.getMap as getAlertMap
import net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer.getMap
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.getMap as getVendorLayerMap
import net.wellavik.launcher.presentation.homescreen.model.main.getMap as getMainMap
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import viewmodel.BaseViewModel

/**
 * The home screen's view model: V1's screen (app/countdown/HomeScreenFragment.kt) holds it as
 * `HscViewModel` and hands it to its dialogs (the edit-couple-profile dialog and its form's
 * Countdown, the venue picker, the special offers dialog, the image picker), which take it under
 * this name; the card-based screen's view model (homeviewmodel.HomeScreenViewModel) extends it.
 * It loads the home (MainRepository) when made and on each refresh. No file of the tree holds it:
 * written from its callers; app/di2/AppModules.kt builds it with its own view state and countdown
 * timer.
 */
open class HomeScreenViewModel(
    @JvmField val viewState: HomeScreenState = HomeScreenState(),
    private val countDownTimer: CountDownTimer = CountDownTimer()
) : ViewModel(), KoinComponent, BaseViewModel {

    private val disposables = CompositeDisposable()
    private var chatManager: ChatManagerInteractor? = null
    private var websiteLayerClosed = false

    /** The card keys in feed order, with the cards that came with them. */
    val cards = MutableLiveData<Pair<List<String>, PreloadedCards?>>()

    /** The screen's view state (V1's screen's name for it). */
    val events get() = viewState

    fun getViewState() = viewState

    // The home loads as the view model is made; the screens' refreshes load it again.
    init {
        loadCards()
    }

    /** Set once the special-offers dialog has been answered with "no thanks". */
    val dealsDialogShown = MutableLiveData(false)

    /** Set while the home loads again (after offers were accepted). */
    val loading = MutableLiveData(false)

    fun markDealsDialogShown() {
        dealsDialogShown.value = true
    }

    fun showLoading() {
        loading.value = true
    }

    /** The uploaded cover; null after an empty or failed upload. */
    val coverImage = MutableLiveData<ProfileCoverImageEntity?>()

    /** The uploaded avatar (the user's or the partner's); null after an empty or failed upload. */
    val avatarImage = MutableLiveData<ProfileAvatarImageEntity?>()

    fun getAppInstance(): Context = get()

    fun uploadCover(file: File?) {
        if (file == null) return coverImage.postValue(null)
        disposables.add(get<CoverImageRepository>().updateCoverImage(ImagePicker.createImagePart(ImagePicker.createImageRequestBody(file)))
            .subscribe({ coverImage.postValue(it) }, { coverImage.postValue(null) }))
    }

    fun uploadAvatar(file: File?, isPartner: Boolean) {
        if (file == null) return avatarImage.postValue(null)
        disposables.add(get<AvatarImageRepository>().updateAvatarImage(
            ImagePicker.createImagePart(ImagePicker.createImageRequestBody(file)), ImagePicker.createRoleRequestBody(isPartner))
            .subscribe({ avatarImage.postValue(it) }, { avatarImage.postValue(null) }))
    }

    /** The home asked to load again (true: past its cache); the screen reloads on it. */
    val refreshEvent get() = viewState.refreshEvent

    /** The time left to (or since) the wedding, each second once a date is counted. */
    val countDown = MutableLiveData<CountDown>()

    fun refreshHome(force: Boolean = false) {
        refreshEvent.value = OneShotEvent(force)
    }

    /** A page the home is asked to open (the venue picker's links, V1's menu and layers). */
    val urlEvent get() = viewState.openUrl

    fun openUrl(url: String?) {
        urlEvent.value = OneShotEvent(url)
    }

    /** The cover or an avatar tapped: the home screen picks its image. */
    fun maybeShowAction(type: ImageType) {
        viewState.avatarClickEvent.value = OneShotEvent(type)
    }

    /** Counts to [date] from now on (none: stops). */
    fun startCountDown(date: Calendar?) {
        countDownTimer.stop()
        if (date == null) return
        countDownTimer.start(date, object : CountDownTimer.CountDownListener {
            override fun onTick(countDown: CountDown) = this@HomeScreenViewModel.countDown.postValue(countDown)
            // The wedding day: the home's confetti (shown once a user).
            override fun onStateChanged(countDownState: CountDownState) {
                if (countDownState == CountDownState.SameDay && viewState.celebrationEvent.value == null) viewState.celebrationEvent.postValue(OneShotEvent(true))
            }
        })
    }

    /** Loads the home: the header's data, its layers and the feed's cards; a failure shows the error state. */
    fun loadCards() {
        disposables.add(get<MainRepository>().fetchMain(mapOf("lang" to Locale.getDefault().language))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ main ->
                viewState.headerTitle.value = main.title
                startCountDown(main.weddingDate?.let { seconds -> Calendar.getInstance().apply { timeInMillis = seconds * 1000 } })
                viewState.backgroundPhoto.value = main.backgroundPhoto
                viewState.venueName.value = main.venueName
                viewState.hasPendingMessages.value = main.pendingMessages != null
                // The home's first notice is the one the main screen's alert bar shows.
                main.alerts?.firstOrNull()?.let { viewState.alert.value = it.getAlertMap() }
                // Whether the guest layer (its dialog) is shown over the home.
                viewState.guestLayerEvent.value = OneShotEvent(main.showElnoRia)
                if (!websiteLayerClosed) main.whatsNewLayer?.let { viewState.websiteLayer.value = OneShotEvent(it.getMap()) }
                main.vendorLayerEntity?.let { viewState.vendorLayer.value = OneShotEvent(it.getVendorLayerMap()) }
                val home = main.getMainMap()
                if (dealsDialogShown.value != true) home.deals?.let { viewState.specialOffer.value = OneShotEvent(it) }
                home.soldeTroLayer?.let { viewState.soldeTroLayer.value = OneShotEvent(it) }
                // The toolbar's couple, date and days to go; the countdown widgets' date and photo.
                viewState.coupleName.value = main.avatarOwner?.name
                viewState.partnerName.value = main.avatarPartner?.name
                viewState.weddingDate.value = home.prettyDate()
                viewState.countdownText.value = home.daysToWedding(getAppInstance())
                get<PreferencesProvider>().putLong("UserInfo", "user_wedding_date", main.weddingDate ?: 0L)
                get<PreferencesProvider>().putString("UserInfo", "user_background_photo", main.backgroundPhoto.orEmpty())
                cards.value = main.sections to main.cards?.map
                viewState.screenState.value = OneShotEvent(ScreenState.Content)
                // The home is shown: the screen looks whether a widget's edit tap launched the app.
                viewState.widgetIntent.value = true
            }, { error ->
                viewState.screenState.value = OneShotEvent(ScreenState.Error(error is IOException, error.message))
            }))
    }

    /** The screen asks for its cards by id again: nothing here reloads a single card, so it only hears back. */
    fun updateCards(vararg ids: Int, onUpdated: () -> Unit) {
        if (ids.isNotEmpty()) onUpdated()
    }

    fun refresh() = loadCards()

    /** The connection error view's retry. */
    override fun onRetry() = refresh()

    fun onGuestLayerAccepted() = refresh()

    /** The website layer is not shown again once closed. */
    fun closeWebsiteLayer() {
        websiteLayerClosed = true
    }

    fun requestLogin() {
        viewState.accountSetupRequest.value = OneShotEvent(true)
    }

    fun setChatManager(chatManager: ChatManagerInteractor?) {
        this.chatManager = chatManager
    }

    // V1's screen's names for the members above.
    fun attachChatManager(chatManager: ChatManagerInteractor?) = setChatManager(chatManager)
    fun refreshCards() = loadCards()
    fun removeCards(vararg ids: Int, onRemoved: () -> Unit) = updateCards(*ids, onUpdated = onRemoved)
    fun onCardsRefreshClicked() = refresh()
    fun onWeddingWebsiteLayerClosed() = closeWebsiteLayer()
    fun openLogin() = requestLogin()

    /** A vendor of the couple's team tapped on a card: its page opens. */
    fun onCardAction(card: CardEntity) = openUrl(card.editUrl)

    /** The gallery's or camera's photo for the cover or an avatar (the main screen's result). */
    fun onImageIntent(intent: Intent?, type: ImageType) = ImagePicker.handleGalleryResult(this, intent, type)

    /** A layer's button: its tracking is sent and the URL it carries opens. */
    fun onLayerAction(url: String?, javascript: String) {
        get<AnalyticsUtils>().trackInWebView(javascript)
        openUrl(url)
    }

    /**
     * The screen is shown again (or its unread messages changed): the home reloads, as the
     * card-based screen's finishFlow does; the tools sheet keeps its state.
     */
    fun updateBottomSheetState(expanded: Boolean) = refresh()

    /** A section of the home asked for by the main screen: opened as its deep link. */
    fun onSectionRequested(section: String) = handleDeepLink(section)

    fun handleDeepLink(link: String?) {
        if (!link.isNullOrEmpty()) openUrl(link)
    }

    public override fun onCleared() {
        countDownTimer.stop()
        disposables.clear()
    }
}
