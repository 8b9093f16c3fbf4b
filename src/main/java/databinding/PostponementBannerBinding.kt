package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of the postponed-tasks banner (res/layout/obvabex_banner.xml, view obvabexBanner). */
class PostponementBannerBinding private constructor(
    private val root: View,
    val title: TextView,
    val button: TextView,
    val close: View
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = PostponementBannerBinding(
            view,
            view.findViewById(R.id.title),
            view.findViewById(R.id.button),
            view.findViewById(R.id.close)
        )
    }
}
