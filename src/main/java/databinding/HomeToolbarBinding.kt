package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.avatar.AvatarView

/**
 * View binding of res/layout/home_toolbar.xml (the home toolbar of a signed-in couple).
 */
class HomeToolbarBinding private constructor(
    private val rootView: View,
    val avatar: AvatarView,
    val names: TextView,
    val date: TextView,
    val website: TextView,
    val messages: View,
    val messagesCount: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): HomeToolbarBinding =
            bind(inflater.inflate(R.layout.home_toolbar, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = HomeToolbarBinding(
            view,
            view.findViewById(R.id.home_toolbar_avatar),
            view.findViewById(R.id.home_toolbar_names),
            view.findViewById(R.id.home_toolbar_date),
            view.findViewById(R.id.home_toolbar_website),
            view.findViewById(R.id.home_toolbar_messages),
            view.findViewById(R.id.home_toolbar_messages_count),
        )
    }
}
