package app.countdown

import androidx.lifecycle.MutableLiveData
import app.bottomsheet.ImageType
import app.ui.feedback.OneShotEvent

/**
 * The home screen's header state that the home view model holds (app/di2/AppModules.kt makes one
 * per view model) and hands to the edit profile dialog: the couple's avatars and the avatar taps.
 * No file of the tree holds it: written from its callers in the build.
 */
class HomeScreenState {
    val userInitial = MutableLiveData<String?>()
    val userColor = MutableLiveData<Int?>()
    val userImageUrl = MutableLiveData<String?>()
    val isUserAvatarLoading = MutableLiveData(false)
    val partnerInitial = MutableLiveData<String?>()
    val partnerColor = MutableLiveData<Int?>()
    val partnerImageUrl = MutableLiveData<String?>()
    val isPartnerAvatarLoading = MutableLiveData(false)

    /** An avatar tapped in the profile dialog: the home screen picks its image. */
    val avatarClickEvent = MutableLiveData<OneShotEvent<ImageType>>()

    /** Whether the edit profile dialog is showing. */
    val userProfileVisible = MutableLiveData(false)

    fun setUserProfileVisible(visible: Boolean) {
        userProfileVisible.value = visible
    }
}
