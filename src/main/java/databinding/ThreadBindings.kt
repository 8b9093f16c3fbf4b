package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.avatar.AvatarView

/**
 * View binding of res/layout/thread_section.xml: the home's community card (header with the
 * skeleton, the new-post row, the latest posts, footer and community link).
 */
class ThreadSectionBinding private constructor(
    private val rootView: View,
    val header: ViewBinding,
    val content: ViewGroup,
    val newPost: NewPost,
    val postList: RecyclerView,
    val footer: TextView,
    val communityButton: TextView,
) : ViewBinding {

    /** The new-post row: the user's avatar, a label and the "create a post" prompt. */
    class NewPost(private val rootView: View) : ViewBinding {
        val avatar: AvatarView = rootView.findViewById(R.id.thread_new_post_avatar)
        val label: TextView = rootView.findViewById(R.id.thread_new_post_label)
        val createPost: TextView = rootView.findViewById(R.id.thread_new_post_create)
        override fun getRoot(): View = rootView
    }

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ThreadSectionBinding =
            bind(inflater.inflate(R.layout.thread_section, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View): ThreadSectionBinding {
            val header = view.findViewById<View>(R.id.thread_section_header)
            return ThreadSectionBinding(
                view,
                object : ViewBinding { override fun getRoot(): View = header },
                view.findViewById(R.id.thread_section_content),
                NewPost(view.findViewById(R.id.thread_section_new_post)),
                view.findViewById(R.id.thread_section_posts),
                view.findViewById(R.id.thread_section_footer),
                view.findViewById(R.id.thread_section_community_button),
            )
        }
    }
}

/**
 * View binding of res/layout/thread_item.xml: one post of the community card.
 */
class ThreadItemBinding private constructor(
    private val rootView: View,
    val avatar: AvatarView,
    val heading: TextView,
    val subtitle: TextView,
    val typeLabel: View,
    val typeLabelText: TextView,
    val typeIndicator: View,
    val body: TextView,
    val description: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ThreadItemBinding =
            bind(inflater.inflate(R.layout.thread_item, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = ThreadItemBinding(
            view,
            view.findViewById(R.id.thread_item_avatar),
            view.findViewById(R.id.thread_item_heading),
            view.findViewById(R.id.thread_item_subtitle),
            view.findViewById(R.id.thread_item_type_label),
            view.findViewById(R.id.thread_item_type_label_text),
            view.findViewById(R.id.thread_item_type_indicator),
            view.findViewById(R.id.thread_item_body),
            view.findViewById(R.id.thread_item_description),
        )
    }
}
