package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import commonbinding.AvatarBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/friend_item.xml.
 */
class FriendItemBinding private constructor(
    private val rootView: View,
    val incMessageAvatar: AvatarBinding,
    val name: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FriendItemBinding {
            val view = inflater.inflate(R.layout.friend_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return FriendItemBinding(
                view,
                AvatarBinding.bind(view.findViewById(R.id.friend_item_avatar)),
                view.findViewById(R.id.friend_item_name),
            )
        }
    }
}
