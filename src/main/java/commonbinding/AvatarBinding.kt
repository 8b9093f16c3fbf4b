package commonbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/friend_avatar.xml (an avatar: picture, or initial on a tinted disc).
 */
class AvatarBinding private constructor(
    private val rootView: View,
    val image: ImageView,
    val initial: TextView,
    val initialBackground: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View): AvatarBinding = AvatarBinding(
            view,
            view.findViewById(R.id.avatar_image),
            view.findViewById(R.id.avatar_initial),
            view.findViewById(R.id.avatar_initial_background),
        )
    }
}
