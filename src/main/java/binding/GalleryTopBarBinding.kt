package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/gallery_top_bar.xml (the gallery's bar: close button, title, counter).
 */
class GalleryTopBarBinding private constructor(
    private val rootView: View,
    val close: View,
    val title: TextView,
    val subtitle: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): GalleryTopBarBinding {
            val view = inflater.inflate(R.layout.gallery_top_bar, parent, attachToParent)
            val root = if (attachToParent) parent.getChildAt(parent.childCount - 1) else view
            return GalleryTopBarBinding(
                root,
                root.findViewById(R.id.gallery_top_bar_close),
                root.findViewById(R.id.gallery_top_bar_title),
                root.findViewById(R.id.gallery_top_bar_subtitle),
            )
        }
    }
}
