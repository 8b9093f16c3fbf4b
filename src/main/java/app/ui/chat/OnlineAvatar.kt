/*
 * Default avatar behaviour for views that expose an avatar binding: loading the picture, and
 * showing an online dot only while a picture is visible.
 */
package app.ui.chat

import android.view.View
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.AvatarBinding

interface OnlineAvatar {

    val avatarBinding: AvatarBinding

    fun setOnlineStatus(isOnline: Boolean) {
        avatarBinding.online.visibleOrGone(
            isOnline && avatarBinding.image.visibility == View.VISIBLE
        )
    }

    fun isOnlineEnabled(): Boolean

    fun setAvatarUrl(url: String?) {
        val hasUrl = !url.isNullOrEmpty()
        // INVISIBLE rather than GONE keeps the avatar's space, and loading null clears any earlier
        // image.
        avatarBinding.image.visibleOrInvisible(hasUrl)
        avatarBinding.image.loadUrl(if (hasUrl) url else null)
        avatarBinding.online.visibleOrGone(isOnlineEnabled() && hasUrl)
    }
}
