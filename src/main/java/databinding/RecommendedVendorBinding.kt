package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of a recommended vendor's card (ui/views/recommendedvendor/RecommendedVendorView.kt), on its layout. */
class RecommendedVendorBinding private constructor(
    private val root: View,
    val ivItem: ImageView,
    val ivFavourite: ImageView,
    val tvMatch: TextView,
    val tvTitle: TextView,
    val vgRating: ViewGroup,
    val ratingBar: RatingBar,
    val tvCounter: TextView,
    val tvLocation: TextView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RecommendedVendorBinding {
            val root = inflater.inflate(R.layout.recommended_vendor, parent, false).also { if (attachToParent) parent?.addView(it) }
            return RecommendedVendorBinding(
                root,
                root.findViewById(R.id.recommended_vendor_image),
                root.findViewById(R.id.recommended_vendor_favourite),
                root.findViewById(R.id.recommended_vendor_match),
                root.findViewById(R.id.recommended_vendor_title),
                root.findViewById(R.id.recommended_vendor_rating),
                root.findViewById(R.id.recommended_vendor_rating_bar),
                root.findViewById(R.id.recommended_vendor_counter),
                root.findViewById(R.id.recommended_vendor_location),
            )
        }
    }
}
