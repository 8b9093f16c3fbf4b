package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import app.vendors.ui2.PageIndicatorView
import app.vendors.ui2.SnippetTextView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.planner.ui.views.check.CheckView

/**
 * View binding of res/layout/vendor_card.xml: a row of the vendors list, with one part per kind
 * of row (the vendor card, a hidden vendor's header, the pin location, the suggest button, the
 * suggest-near title and a near item).
 */
class VendorCardBinding private constructor(
    private val rootView: LinearLayout,
    val layoutContent: VendorContentBinding,
    val layoutDisposition: VendorHeaderBinding,
    val layoutPinLocation: VendorPinLocationBinding,
    val layoutSuggestButton: VendorSuggestButtonBinding,
    val layoutSuggestNear: VendorSuggestNearBinding,
    val layoutNearItem: VendorNearItemBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorCardBinding =
            bind(inflater.inflate(R.layout.vendor_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = VendorCardBinding(
            view as LinearLayout,
            VendorContentBinding(view.findViewById(R.id.vendor_card_content)),
            VendorHeaderBinding(view.findViewById(R.id.vendor_card_disposition)),
            VendorPinLocationBinding(view.findViewById(R.id.vendor_card_pin_location)),
            VendorSuggestButtonBinding(view.findViewById(R.id.vendor_card_suggest_button)),
            VendorSuggestNearBinding(view.findViewById(R.id.vendor_card_suggest_near)),
            VendorNearItemBinding(view.findViewById(R.id.vendor_card_near_item)),
        )
    }
}

/** The vendor card part of vendor_card.xml. */
class VendorContentBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    val imgVendor: ViewPager = rootView.findViewById(R.id.vendor_content_photos)
    val pageIndicator: PageIndicatorView = rootView.findViewById(R.id.vendor_content_page_indicator)
    val btnFavorite: CheckView = rootView.findViewById(R.id.vendor_content_favorite)
    val txtVendorType: TextView = rootView.findViewById(R.id.vendor_content_type)
    val img3dTour: ImageView = rootView.findViewById(R.id.vendor_content_3d_tour)
    val imgVideo: ImageView = rootView.findViewById(R.id.vendor_content_video)
    val txtTitle: TextView = rootView.findViewById(R.id.vendor_content_title)
    val numberReviewContainer: LinearLayout = rootView.findViewById(R.id.vendor_content_review_container)
    val txtRating: TextView = rootView.findViewById(R.id.vendor_content_rating)
    val numberRating: TextView = rootView.findViewById(R.id.vendor_content_number_rating)
    val txtDot: TextView = rootView.findViewById(R.id.vendor_content_dot)
    val txtLocalization: TextView = rootView.findViewById(R.id.vendor_content_localization)
    val promoCodeLinearLayout: LinearLayout = rootView.findViewById(R.id.vendor_content_promo)
    val txtDiscount: TextView = rootView.findViewById(R.id.vendor_content_discount)
    val imgPromoCode: ImageView = rootView.findViewById(R.id.vendor_content_promo_icon)
    val txtPromoCode: TextView = rootView.findViewById(R.id.vendor_content_promo_code)
    val txtDescription: SnippetTextView = rootView.findViewById(R.id.vendor_content_description)
    val detailsContainer: LinearLayout = rootView.findViewById(R.id.vendor_content_details)
    val imgGuestAmount: ImageView = rootView.findViewById(R.id.vendor_content_guests_icon)
    val txtGuestAmount: TextView = rootView.findViewById(R.id.vendor_content_guests)
    val imgPrice: ImageView = rootView.findViewById(R.id.vendor_content_price_icon)
    val txtPriceText: TextView = rootView.findViewById(R.id.vendor_content_price_text)
    val txtPriceAmount: TextView = rootView.findViewById(R.id.vendor_content_price_amount)
    val nextAvailabilityConstraint: LinearLayout = rootView.findViewById(R.id.vendor_content_availability)
    val txtNextAvailability: TextView = rootView.findViewById(R.id.vendor_content_next_availability)
    val btnContent: Button = rootView.findViewById(R.id.vendor_content_button)
}

/** A hidden vendor's part of vendor_card.xml. */
class VendorHeaderBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    val imgPlaceholder: ImageView = rootView.findViewById(R.id.vendor_header_placeholder)
    val imgPhoto: WWImageView = rootView.findViewById(R.id.vendor_header_photo)
    val txtName: TextView = rootView.findViewById(R.id.vendor_header_name)
    val txtLocation: TextView = rootView.findViewById(R.id.vendor_header_location)
    val txtDefinition: TextView = rootView.findViewById(R.id.vendor_header_definition)
}

/** The pin location part of vendor_card.xml. */
class VendorPinLocationBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    val imgPin: ImageView = rootView.findViewById(R.id.vendor_pin_icon)
    val txtTitle: TextView = rootView.findViewById(R.id.vendor_pin_title)
}

/** The suggest button part of vendor_card.xml. */
class VendorSuggestButtonBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
    val btnSuggest: Button = rootView.findViewById(R.id.vendor_suggest_button)
}

/** The suggest-near part of vendor_card.xml. */
class VendorSuggestNearBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
    val textTitle: TextView = rootView.findViewById(R.id.vendor_suggest_near_title)
}

/** The near item part of vendor_card.xml. */
class VendorNearItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
    val txtTitle: TextView = rootView.findViewById(R.id.vendor_near_item_title)
}
