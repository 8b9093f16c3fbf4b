package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.views.BannerInputLayout

/**
 * View bindings of the task detail's banner and vendor views
 * (net/wellavik/planner/multi/checklist/presentation/views), each on its layout.
 */
class PriceBinding private constructor(private val root: View, val tvTitle: TextView, val tvValue: TextView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PriceBinding {
            val root = inflater.inflate(R.layout.price, parent, false).also { if (attachToParent) parent?.addView(it) }
            return PriceBinding(root, root.findViewById(R.id.price_title), root.findViewById(R.id.price_value))
        }
    }
}

class BannerInputLayoutBinding private constructor(private val root: View, val tvTitle: TextView, val etInput: EditText) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BannerInputLayoutBinding {
            val root = inflater.inflate(R.layout.banner_input_layout, parent, false).also { if (attachToParent) parent?.addView(it) }
            return BannerInputLayoutBinding(root, root.findViewById(R.id.banner_input_title), root.findViewById(R.id.editText))
        }
    }
}

class BannerAccommodationBinding private constructor(
    private val root: View,
    val tvTitle: TextView,
    val tvDescription: TextView,
    val inputZipCode: BannerInputLayout,
    val bilCheckIn: BannerInputLayout,
    val bilCheckOut: BannerInputLayout,
    val tvAccommodationSubmit: TextView
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BannerAccommodationBinding {
            val root = inflater.inflate(R.layout.banner_accommodation, parent, false).also { if (attachToParent) parent?.addView(it) }
            return BannerAccommodationBinding(
                root,
                root.findViewById(R.id.banner_accommodation_title),
                root.findViewById(R.id.banner_accommodation_description),
                root.findViewById(R.id.banner_accommodation_zip_code),
                root.findViewById(R.id.banner_accommodation_check_in),
                root.findViewById(R.id.banner_accommodation_check_out),
                root.findViewById(R.id.banner_accommodation_submit)
            )
        }
    }
}

class VendorInfoBinding private constructor(
    private val root: View,
    val flContainer: CardView,
    val ivVendorImage: ImageView,
    val tvName: TextView,
    val tvVendorLocation: TextView,
    val llVendorRatingContainer: LinearLayout,
    val ratingView: RatingBar,
    val tvReviews: TextView
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorInfoBinding {
            val root = inflater.inflate(R.layout.vendor_info, parent, false).also { if (attachToParent) parent?.addView(it) }
            return VendorInfoBinding(
                root,
                root.findViewById(R.id.vendor_info_container),
                root.findViewById(R.id.vendor_info_image),
                root.findViewById(R.id.vendor_info_name),
                root.findViewById(R.id.vendor_info_location),
                root.findViewById(R.id.vendor_info_rating_container),
                root.findViewById(R.id.vendor_info_rating),
                root.findViewById(R.id.vendor_info_reviews)
            )
        }
    }
}
