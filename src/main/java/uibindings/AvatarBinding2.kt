package uibindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/avatar_view.xml.
 */
class AvatarBinding2 private constructor(
    private val rootView: CardView,
    val image: ImageView,
    val letter: TextView,
    val icon: ImageView,
    val loadingAvatar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): CardView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AvatarBinding2 {
            val view = inflater.inflate(R.layout.avatar_view, parent, false) as CardView
            if (attachToParent) parent?.addView(view)
            return AvatarBinding2(
                view,
                view.findViewById(R.id.avatar_view_image),
                view.findViewById(R.id.avatar_view_letter),
                view.findViewById(R.id.avatar_view_icon),
                view.findViewById(R.id.avatar_view_loading),
            )
        }
    }
}
