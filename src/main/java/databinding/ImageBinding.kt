package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/media_image.xml (a photo page of the media gallery).
 */
class ImageBinding private constructor(
    private val rootView: FrameLayout,
    val image: ImageView,
    val loading: ProgressBar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageBinding {
            val view = inflater.inflate(R.layout.media_image, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(view)
            return ImageBinding(
                view,
                view.findViewById(R.id.media_image_image),
                view.findViewById(R.id.media_image_loading),
            )
        }
    }
}
