package homeviewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ChatManagerInteractor
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.card.state.ScreenState
import app.countdown.CountDownTimer
import app.countdown.HomeScreenState
import app.homescreen.vendorsearch.VendorSearchFragment.ProfileSource
import app.ui.feedback.OneShotEvent
import app.vendors.entity.CardEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import homescreen.repository2.MainRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.IOException
import java.util.Locale
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.map
import net.wellavik.launcher.presentation.homescreen.model.whatsnewlayer.getMap
import org.koin.core.component.get
import user.UserProvider
import viewmodel.BaseViewModel

/**
 * The card-based home screen's view model (app/di/factories/HomeScreenFragment.kt): the home's
 * card keys and preloaded cards from the home API, the header state its cards and toolbar show,
 * and the screen's requests. No file of the tree holds it: written from the screen's calls, on the
 * home view model that its dialogs share.
 */
class HomeScreenViewModel(viewState: HomeScreenState, countDownTimer: CountDownTimer) :
    app.countdown.HomeScreenViewModel(viewState, countDownTimer), BaseViewModel {

    private val cards = MutableLiveData<Pair<List<String>, PreloadedCards?>>()
    private val loads = CompositeDisposable()
    private var chatManager: ChatManagerInteractor? = null
    private var websiteLayerClosed = false

    // The home loads as the screen's view model is made; the screen's refreshes load it again.
    init {
        loadCards()
    }

    fun state() = viewState

    /** The card keys in feed order, with the cards that came with them. */
    fun cards(): LiveData<Pair<List<String>, PreloadedCards?>> = cards

    fun userProvider(): UserProvider = get()

    fun setChatManager(chatManager: ChatManagerInteractor?) {
        this.chatManager = chatManager
    }

    /** Loads the home: the header's data, its layers and the feed's cards; a failure shows the error state. */
    fun loadCards() {
        loads.add(get<MainRepository>().fetchMain(mapOf("lang" to Locale.getDefault().language))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ main ->
                viewState.headerTitle.value = main.title
                viewState.backgroundPhoto.value = main.backgroundPhoto
                viewState.venueName.value = main.venueName
                viewState.hasPendingMessages.value = main.pendingMessages != null
                if (!websiteLayerClosed) main.whatsNewLayer?.let { viewState.websiteLayer.value = OneShotEvent(it.getMap()) }
                cards.value = main.sections to main.cards?.map
                viewState.screenState.value = OneShotEvent(ScreenState.Content)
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

    fun onElnoRiaAccepted() = refresh()

    /** A vendor was reviewed in the reviews layer: the home reloads. */
    fun updateSoldeTro(reviewedVendor: String) = refresh()

    /** The website layer is not shown again once closed. */
    fun closeWebsiteLayer() {
        websiteLayerClosed = true
    }

    fun openAccountSettings() {
        viewState.urlToOpen.value = viewState.profileUrl.value
    }

    fun requestLogin() {
        viewState.accountSetupRequest.value = OneShotEvent(true)
    }

    fun openUrlWithTracking(url: String?, javascript: String) {
        get<AnalyticsUtils>().trackInWebView(javascript)
        viewState.urlToOpen.value = url
    }

    fun addFavoriteVendor(vendor: CardEntity) {
        viewState.urlToOpen.value = vendor.editUrl
    }

    fun removeFavoriteVendor(vendor: CardEntity) {
        viewState.urlToOpen.value = vendor.removeUrl
    }

    fun startVendorSearch(origin: ProfileSource) {
        viewState.vendorSearchOrigin.value = OneShotEvent(origin)
    }

    fun updateSubtitle(subtitle: String?) {
        viewState.headerSubtitle.value = subtitle
    }

    fun updateWeddingName(name: String) {
        viewState.coupleName.value = name
    }

    /** The cropped image is saved and uploaded as the cover or the avatar its type names. */
    fun uploadImage(uri: Uri?, type: ImageType) {
        val requestCode = when (type) {
            ImageType.COVER -> 13001
            ImageType.USER_AVATAR -> 13002
            ImageType.PARTNER_AVATAR -> 13003
        }
        ImagePicker.loadResizedImage(this, uri, requestCode)
    }

    public override fun onCleared() {
        loads.clear()
        super<app.countdown.HomeScreenViewModel>.onCleared()
    }
}
