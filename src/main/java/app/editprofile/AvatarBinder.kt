/*
 * Fills in the user and partner avatar views of a profile layout from a home screen state and
 * keeps them in step with it. bindAvatars sets each avatar's letter, color and image once. When
 * neither a letter nor an image is known, it swaps in a placeholder icon and a default color. It
 * wires clicks to post a one-shot event naming which avatar was tapped, then observes the state's
 * image URL and loading LiveData so later changes reach the views through the private handlers.
 * The implementer supplies the lifecycle owner for those observers and the refreshState callback
 * that image changes report to.
 */
package app.editprofile

import android.content.res.ColorStateList
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.bottomsheet.ImageType
import app.countdown.HomeScreenState
import app.ui.profile.databinding.ProfileBinding
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone

interface AvatarBinder {

    /**
     * Owner passed to each observe call in bindAvatars; the observers follow its lifecycle.
     */
    val lifecycleOwner: LifecycleOwner

    /**
     * Receives true when an observed image URL differs from the one the avatar view was showing,
     * and false when it matches.
     */
    fun refreshState(change: Boolean)

    fun bindAvatars(profileBinding: ProfileBinding, homeScreenState: HomeScreenState?) {
        val userAvatar = profileBinding.userAvatar
        // Only the first character of the initial is shown, so "Ann" gives "A". A null state, a
        // null value or an empty string gives "", which feeds the placeholder check below.
        userAvatar.letter = homeScreenState?.userInitial?.value?.takeIf { it.isNotEmpty() }?.first()?.toString() ?: ""
        userAvatar.color = (homeScreenState?.userColor?.value?.let { ColorStateList.valueOf(it) })
        userAvatar.imageUrl = homeScreenState?.userImageUrl?.value

        // The placeholder applies only when both the letter and the image URL are empty, and its
        // default color replaces the color set just above.
        if (userAvatar.letter.isNullOrEmpty() && userAvatar.imageUrl.isNullOrEmpty()) {
            userAvatar.icon = (userAvatar.context.drawable(DrawableRes.avatarPlaceholder))
            userAvatar.color = (ColorStateList.valueOf(userAvatar.context.color(ColorRes.defaultAvatarColor)))
        }
        // The lambda captures the homeScreenState given to this call.
        userAvatar.setSafeOnClickListener { onUserAvatarClicked(homeScreenState, it) }

        val partnerAvatar = profileBinding.partnerAvatar
        partnerAvatar.letter = homeScreenState?.partnerInitial?.value?.takeIf { it.isNotEmpty() }?.first()?.toString() ?: ""
        partnerAvatar.color = (homeScreenState?.partnerColor?.value?.let { ColorStateList.valueOf(it) })
        partnerAvatar.imageUrl = homeScreenState?.partnerImageUrl?.value

        if (partnerAvatar.letter.isNullOrEmpty() && partnerAvatar.imageUrl.isNullOrEmpty()) {
            partnerAvatar.icon = (partnerAvatar.context.drawable(DrawableRes.avatarPlaceholder))
            partnerAvatar.color = (ColorStateList.valueOf(partnerAvatar.context.color(ColorRes.defaultAvatarColor)))
        }
        partnerAvatar.setSafeOnClickListener { onPartnerAvatarClicked(homeScreenState, it) }

        // The observers stay registered for as long as the lifecycleOwner lifecycle allows.
        // Each call to bindAvatars registers another set.
        homeScreenState?.userImageUrl?.observe(
            lifecycleOwner,
            Observer { onUserImageUrlChanged(profileBinding, it) },
        )
        homeScreenState?.partnerImageUrl?.observe(
            lifecycleOwner,
            Observer { onPartnerImageUrlChanged(profileBinding, it) },
        )
        homeScreenState?.isUserAvatarLoading?.observe(
            lifecycleOwner,
            Observer { onUserLoadingChanged(profileBinding, it) },
        )
        homeScreenState?.isPartnerAvatarLoading?.observe(
            lifecycleOwner,
            Observer { onPartnerLoadingChanged(profileBinding, it) },
        )
    }

    /**
     * Posts a new OneShotEvent carrying the avatar kind; with a null state nothing is posted.
     */
    private fun onUserAvatarClicked(homeState: HomeScreenState?, view: View) {
        homeState?.avatarClickEvent?.value = OneShotEvent(ImageType.USER_AVATAR)
    }

    private fun onPartnerAvatarClicked(homeState: HomeScreenState?, view: View) {
        homeState?.avatarClickEvent?.value = OneShotEvent(ImageType.PARTNER_AVATAR)
    }

    /**
     * The comparison runs before the view is updated, so it sees the old URL. bindAvatars already
     * set the view from this same LiveData, so the value delivered when the observer becomes
     * active normally matches and refreshState gets false. A new URL "b" replacing "a" gives true.
     */
    private fun onUserImageUrlChanged(profileBinding: ProfileBinding, imageUrl: String?) {
        val hasChanged = profileBinding.userAvatar.imageUrl != imageUrl
        refreshState(hasChanged)
        profileBinding.userAvatar.imageUrl = imageUrl
    }

    private fun onPartnerImageUrlChanged(profileBinding: ProfileBinding, imageUrl: String?) {
        val hasChanged = profileBinding.partnerAvatar.imageUrl != imageUrl
        refreshState(hasChanged)
        profileBinding.partnerAvatar.imageUrl = imageUrl
    }

    /**
     * Shows the loading overlay while isLoading is true and hides it otherwise; the letter is
     * blanked while loading.
     */
    private fun onUserLoadingChanged(profileBinding: ProfileBinding, isLoading: Boolean) {
        val view = profileBinding.userAvatar
        view.loadingAvatar?.visibleOrGone(isLoading)
        if (isLoading) {
            view.letter = ""
        }
    }

    private fun onPartnerLoadingChanged(profileBinding: ProfileBinding, isLoading: Boolean) {
        val view = profileBinding.partnerAvatar
        view.loadingAvatar?.visibleOrGone(isLoading)
        if (isLoading) {
            view.letter = ""
        }
    }
}
