/*
 * Shows spotlight vendors in a RecyclerView, reading the count and each item by position from the
 * presenter. Each holder finds its views once, then binds photo, company name, star rating and
 * review count, hiding any part whose data is missing. A tap on the whole row opens the item's url
 * in the browser, while a tap on the button view opens its buttonUrl with tracking params parsed
 * from JSON. Click handlers look the item up again at the holder's current adapter position rather
 * than keeping it from bind.
 */
package app.vendors.ui2

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.planner.ui.views.flexibleratingbar.FlexibleRatingBar
import providers.VendorsDirectoryView
import resources.LayoutIds
import resources.PluralsIds
import resources.ViewIds

class SpotlightAdapter(private val vendorsPresenter: VendorsDirectoryView) :
    RecyclerView.Adapter<SpotlightAdapter.SpotlightViewHolder>(), Converter {

    /**
     * A null item leaves the rating bar and review count untouched.
     */
    override fun getItemCount() = vendorsPresenter.getSpotlightCount()

    override fun onBindViewHolder(holder: SpotlightViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpotlightViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(LayoutIds.y, viewGroup, false)
        return SpotlightViewHolder(itemView)
    }

    inner class SpotlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        lateinit var ivSpotlight: WWImageView
        lateinit var vendorNameSpotlight: TextView
        lateinit var ratingBarSpotlight: FlexibleRatingBar
        lateinit var numReviewsSpotlight: TextView

        /**
         * The lateinit views are assigned here, so they exist before any bind call reads them.
         */
        init {
            bindViews()
            itemView.setOnClickListener(this)
        }

        private fun bindViews() {
            ivSpotlight = itemView.findViewById(ViewIds.T0)
            vendorNameSpotlight = itemView.findViewById(ViewIds.z2)
            ratingBarSpotlight = itemView.findViewById(ViewIds.q1)
            numReviewsSpotlight = itemView.findViewById(ViewIds.j1)
            // This child has its own listener, so taps on it open the tracked button URL instead
            // of reaching the row's onClick.
            itemView.findViewById<View>(ViewIds.e2).setOnClickListener { view ->
                onSpotlightClick(view)
            }
        }

        private fun onSpotlightClick(view: View) {
            openButtonUrl()
        }

        private fun onImageLoaded(view: WWImageView, drawable: Drawable) {
            view.visible()
        }

        private fun onImageError(view: WWImageView, exception: Exception?) {
            view.gone()
        }

        fun bind(position: Int) {

            val item = vendorsPresenter.getSpotlightItem(position)

            with(ivSpotlight) {
                // Made visible first because a recycled holder may still be hidden from an earlier
                // item; a null or empty photo hides it again.
                visible()
                if (!item?.mainPhoto.isNullOrEmpty()) {
                    loadUrl(item?.mainPhoto, { drawable ->
                        onImageLoaded(this, drawable)
                    }, { e -> onImageError(this, e) })
                } else {
                    gone()
                }
            }

            vendorNameSpotlight.text =
                item?.companyName

            item
                ?.reviews
                ?.let { reviews ->

                    with(ratingBarSpotlight) {
                        (reviews.reviewsRatio ?: 0)
                            .let { percent ->
                                if (reviews.showStarsInResultsList == true && percent > 0) {
                                    // Stars show only when the flag is true and the ratio is above
                                    // zero; a null ratio counts as zero and hides the bar.
                                    visible()
                                    // The listener is cleared before rating is set, so setting it
                                    // here can't trigger a change handler.
                                    onRatingBarChangeListener = null
                                    rating = getRating(item)
                                } else {
                                    gone()
                                }
                            }
                    }

                    with(numReviewsSpotlight) {
                        when {
                            // A missing, empty or exactly "0" count hides the label, as does a
                            // flag that isn't true.
                            reviews.reviewsVisibleForVendor == true &&
                                    !reviews.numReviews.isNullOrEmpty() &&
                                    "0" != reviews.numReviews -> {
                                try {
                                    // A non-numeric count throws here and the catch hides the
                                    // label; "12" gives quantity 12 for plural selection and is
                                    // passed as both format arguments, as an Int and as the raw
                                    // string.
                                    val count = reviews.numReviews?.toInt() ?: 0
                                    val reviewsString = itemView.resources.getQuantityString(
                                        PluralsIds.a,
                                        count,
                                        count,
                                        reviews.numReviews
                                    )
                                    visible()
                                    text = reviewsString
                                } catch (exception: NumberFormatException) {
                                    gone()
                                }
                            }
                            else -> gone()
                        }
                    }
                }
        }

        // The reviews ratio is a percentage, mapped onto a five star scale
        private fun getRating(item: DirectoryVendorMetadata.SpotlightItem?): Float {
            // For a ratio of 80, 80 times 5 is 400, and 400 divided by 100 gives 4.0 stars; a
            // missing item, reviews or ratio yields 0.
            return item?.reviews?.reviewsRatio?.times(5)?.toFloat()?.div(100) ?: 0.0f
        }

        private fun openButtonUrl() {
            // A null item at that position does nothing; otherwise the tracking JSON, if present,
            // is converted through Converter.jsonTo and passed with the button URL, either of
            // which may be null.
            vendorsPresenter.getSpotlightItem(adapterPosition)?.let { item ->
                val url: String? = item.buttonUrl
                val trackingParams: ProvidersTrackingParams? =
                    item.trackingParams?.jsonTo(ProvidersTrackingParams::class)
                vendorsPresenter.openTrackedUrl(url, trackingParams)
            }
        }

        override fun onClick(view: View) {
            // Row taps open the item's plain url without tracking data; a null item or url does
            // nothing.
            vendorsPresenter.getSpotlightItem(adapterPosition)?.let { item ->
                item.url?.let { url: String ->
                    vendorsPresenter.openBrowser(url)
                }
            }
        }
    }
}
