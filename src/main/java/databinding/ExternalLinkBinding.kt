package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/media_external_link.xml (an external-link page of the media gallery).
 */
class ExternalLinkBinding private constructor(
    private val rootView: LinearLayout,
    val screenshot: ImageView,
    val button: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExternalLinkBinding {
            val view = inflater.inflate(R.layout.media_external_link, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(view)
            return ExternalLinkBinding(
                view,
                view.findViewById(R.id.media_external_link_screenshot),
                view.findViewById(R.id.media_external_link_button),
            )
        }
    }
}
