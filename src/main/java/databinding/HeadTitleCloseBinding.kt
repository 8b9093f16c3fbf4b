package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/head_title_close.xml (merged into HeadTitleCloseView). */
class HeadTitleCloseBinding private constructor(
    private val rootView: ViewGroup,
    val tvTitle: TextView,
    val ivHeadClose: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): HeadTitleCloseBinding {
            inflater.inflate(R.layout.head_title_close, parent, true)
            return HeadTitleCloseBinding(
                parent,
                parent.findViewById(R.id.head_title_close_title),
                parent.findViewById(R.id.head_title_close_close),
            )
        }
    }
}
