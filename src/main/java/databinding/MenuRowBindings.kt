package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.avatar.AvatarView

/** View bindings of the account menu's rows (res/layout: user_avatar_item, plain_text_item, navigable_text_item, clickable_text_item), one per row type. */
class UserAvatarItemBinding private constructor(private val root: View, val avatar: AvatarView, val name: TextView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.user_avatar_item, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                UserAvatarItemBinding(it, it.findViewById(R.id.user_avatar_item_avatar), it.findViewById(R.id.user_avatar_item_name))
            }
    }
}

class PlainTextItemBinding private constructor(val text: TextView) : ViewBinding {
    override fun getRoot(): View = text

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PlainTextItemBinding((inflater.inflate(R.layout.plain_text_item, parent, false) as TextView).also { if (attachToParent) parent?.addView(it) })
    }
}

class NavigableTextItemBinding private constructor(
    private val root: View,
    val icon: ImageView,
    val text: TextView,
    val arrow: ImageView
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflater.inflate(R.layout.navigable_text_item, parent, false).also { if (attachToParent) parent?.addView(it) }.let {
                NavigableTextItemBinding(
                    it,
                    it.findViewById(R.id.navigable_text_item_icon),
                    it.findViewById(R.id.navigable_text_item_text),
                    it.findViewById(R.id.navigable_text_item_arrow)
                )
            }
    }
}

class ClickableTextItemBinding private constructor(val text: TextView) : ViewBinding {
    override fun getRoot(): View = text

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ClickableTextItemBinding((inflater.inflate(R.layout.clickable_text_item, parent, false) as TextView).also { if (attachToParent) parent?.addView(it) })
    }
}
