package app.countdown

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bottomsheet.ImagePicker
import app.profile.repo.AvatarImageRepository
import app.profile.repo.CoverImageRepository
import app.ui.feedback.OneShotEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The home screen's view model, which the home screens (app/countdown/HomeScreenFragment.kt,
 * app/di/factories/HomeScreenFragment.kt) hold and hand to their dialogs. No file of the tree
 * holds it: written from its callers, with the members that the files in the build call.
 */
open class HscViewModel : ViewModel(), KoinComponent {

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

    /** The photo being picked for the cover or an avatar (app/bottomsheet/ImagePicker.kt). */
    class ImageViewState {
        private var imageUri: Uri? = null
        /** The picked image saved to the cache, with its code (13001 cover, 13002 user, 13003 partner). */
        private val imageSelectedEvent = MutableLiveData<OneShotEvent<Pair<Uri, Int>>>()

        fun setImageUri(uri: Uri?) { imageUri = uri }
        fun getImageUri(): Uri? = imageUri
        fun getImageSelectedEvent() = imageSelectedEvent
    }

    private val viewState = ImageViewState()
    private val disposables = CompositeDisposable()

    /** The uploaded cover; null after an empty or failed upload. */
    val coverImage = MutableLiveData<ProfileCoverImageEntity?>()

    /** The uploaded avatar (the user's or the partner's); null after an empty or failed upload. */
    val avatarImage = MutableLiveData<ProfileAvatarImageEntity?>()

    fun getViewState() = viewState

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

    override fun onCleared() = disposables.clear()
}
