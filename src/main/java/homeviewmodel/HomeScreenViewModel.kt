package homeviewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.countdown.CountDownTimer
import app.countdown.HomeScreenState
import app.homescreen.vendorsearch.VendorSearchFragment.ProfileSource
import app.ui.feedback.OneShotEvent
import app.vendors.entity.CardEntity
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import org.koin.core.component.get
import user.UserProvider

/**
 * The card-based home screen's view model (app/di/factories/HomeScreenFragment.kt): the home's
 * card keys and preloaded cards from the home API, the header state its cards and toolbar show,
 * and the screen's requests. No file of the tree holds it: written from the screen's calls, on the
 * home view model that its dialogs share.
 */
class HomeScreenViewModel(viewState: HomeScreenState, countDownTimer: CountDownTimer) :
    app.countdown.HomeScreenViewModel(viewState, countDownTimer) {

    fun state() = viewState

    /** The card keys in feed order, with the cards that came with them (loaded by the home view model). */
    fun cards(): LiveData<Pair<List<String>, PreloadedCards?>> = cards

    fun userProvider(): UserProvider = get()

    /** A vendor was reviewed in the reviews layer: the home reloads. */
    fun updateVendorReviews(reviewedVendor: String) = refresh()

    fun openAccountSettings() {
        viewState.urlToOpen.value = viewState.profileUrl.value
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
}
