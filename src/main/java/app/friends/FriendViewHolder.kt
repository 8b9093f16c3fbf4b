/*
 * Binds one friend row by setting the name, a click handler, the accessibility label and an
 * avatar. When the friend has an image URL, the avatar views are hidden first and the image
 * appears only once loading succeeds. A missing or empty URL, or a failed load, falls back to the
 * friend's initial on a tinted background.
 */
package app.friends

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadDrawable
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import commonbinding.AvatarBinding
import databinding.FriendItemBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

class FriendViewHolder(private val viewBinding: FriendItemBinding) :
    RecyclerView.ViewHolder(viewBinding.root),
    AccessibilityAware {

    fun bind(friend: Friend, onClick: () -> Unit) {
        bindAvatar(friend)
        bindName(friend)
        itemView.setSafeOnClickListener { onClick() }
        setAccessibilityLabel(itemView)
    }

    private fun bindAvatar(friend: Friend) {
        val avatarBinding = viewBinding.incMessageAvatar
        loadAvatar(avatarBinding, friend)
    }

    /**
     * Clears avatar state left over from an earlier bind before a new image load starts.
     */
    private fun resetAvatarViews(avatarBinding: AvatarBinding) {
        avatarBinding.image.invisible()
        avatarBinding.initial.gone()
        avatarBinding.initialBackground.gone()
    }

    private fun bindName(friend: Friend) {
        viewBinding.name.setText(friend.name)
    }

    private fun showInitialAvatar(avatarBinding: AvatarBinding, friend: Friend) {
        with(avatarBinding) {
            // Drops any drawable from an earlier bind, so a recycled row never shows a stale
            // picture behind the initial.
            image.loadDrawable(null)
            image.invisible()
            initial.visible()
            // Takes the name's first character, so the name must be non-empty because first()
            // throws on an empty string. For example, a name starting with 'A' shows "A".
            initial.text = friend.name.first().toString()
            initial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            initialBackground.visible()
            // A null avatar, a null colour or an empty colour string all fall back to
            // DEFAULT_AVATAR_COLOR_HEX. Color.parseColor throws for any other string it cannot
            // parse.
            initialBackground.backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(
                    friend.avatar?.colorHex?.takeIf { it.isNotEmpty() } ?: DEFAULT_AVATAR_COLOR_HEX,
                ),
            )
        }
    }

    private fun loadAvatar(avatarBinding: AvatarBinding, friend: Friend) {
        val url = friend.avatar?.imageUrl
        if (url.isNullOrEmpty()) {
            showInitialAvatar(avatarBinding, friend)
            return
        }
        with(avatarBinding) {
            resetAvatarViews(avatarBinding)
            // The image becomes visible only after the load succeeds. On failure, the full
            // initial-avatar path runs instead.
            image.loadUrl(
                url = url,
                onResourceReady = { image.visible() },
                onLoadFailed = { showInitialAvatar(avatarBinding, friend) },
            )
        }
    }

    companion object {
        private const val DEFAULT_AVATAR_COLOR_HEX = "#C7C9C0"
    }
}
