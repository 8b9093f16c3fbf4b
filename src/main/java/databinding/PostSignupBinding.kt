package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/post_signup.xml.
 */
class PostSignupBinding private constructor(
    private val rootView: LinearLayout,
    val closeLayer: ImageView,
    val layerTitle: TextView,
    val layerSubtitle: TextView,
    val linksList: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): PostSignupBinding =
            bind(inflater.inflate(R.layout.post_signup, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = PostSignupBinding(
            view as LinearLayout,
            view.findViewById(R.id.post_signup_close),
            view.findViewById(R.id.post_signup_title),
            view.findViewById(R.id.post_signup_subtitle),
            view.findViewById(R.id.post_signup_links),
        )
    }
}
