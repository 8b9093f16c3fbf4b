package inboxbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/recommendations_banner.xml (merged into RecommendationsBannerView). */
class RecommendationsBannerBinding private constructor(
    private val rootView: View,
    val images: View,
    val borderImage1: View,
    val image1: ImageView,
    val borderImage2: View,
    val image2: ImageView,
    val singleImage: ImageView,
    val title: TextView,
    val button: TextView,
    val close: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RecommendationsBannerBinding {
            inflater.inflate(R.layout.recommendations_banner, parent)
            return RecommendationsBannerBinding(
                parent,
                parent.findViewById(R.id.recommendations_banner_images),
                parent.findViewById(R.id.recommendations_banner_border_image1),
                parent.findViewById(R.id.recommendations_banner_image1),
                parent.findViewById(R.id.recommendations_banner_border_image2),
                parent.findViewById(R.id.recommendations_banner_image2),
                parent.findViewById(R.id.recommendations_banner_single_image),
                parent.findViewById(R.id.recommendations_banner_title),
                parent.findViewById(R.id.recommendations_banner_button),
                parent.findViewById(R.id.recommendations_banner_close),
            )
        }
    }
}
