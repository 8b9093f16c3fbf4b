/*
 * Binds one vendor list entry into a card view that holds six alternative sub-layouts, of which
 * the show methods leave exactly one visible. The bind method picks the sub-layout from the
 * vendor's fields and then calls the matching private binder, which fills texts, spans, images and
 * click handlers. Clicks are passed back to the VendorsDirectoryView or to the callbacks given to
 * bind. The binder keeps state between calls only in the page-change listener field, so it can be
 * bound again and again to different vendors on the same view.
 */
package app.vendors.ui2

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.getResourceIdFromDrawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import providers.VendorsDirectoryView
import net.wellavik.data.network.models.vendors.Click
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.planner.ui.views.check.CheckView
import resources.ColorDimenIds
import resources.IntegerResources
import resources.StringResources
import databinding.VendorCardBinding
import databinding.VendorContentBinding
import databinding.VendorHeaderBinding

internal class VendorCardBinder(private val binding: VendorCardBinding) {

    /**
     * Read once at construction; it is the line limit the description uses while the vendor
     * snippet is collapsed.
     */
    private val maxSnippetLines = binding.root.context.resources.getInteger(IntegerResources.max_snippet_lines)

    /**
     * Holds the listener this binder last attached to the photo pager, so the next bind can detach
     * it before attaching a new one.
     */
    private var pageChangeListener: PageChangeListener? = null

    /**
     * Only the suggest-near branch of bind calls this; the other sub-layouts keep their own title
     * views.
     */
    fun setTitle(title: String?) {
        binding.layoutSuggestNear.textTitle.text = title
    }

    /**
     * Treats reviewsRatio as a percentage, scales it to five, and truncates to one decimal rather
     * than rounding. For example, 87 gives 87 * 5 / 100 = 4.35, times 10 is 43.5, toInt gives 43,
     * and the result is 4.3. A null vendor, reviews object or ratio gives 0.
     */
    fun getRating(byDetails: Provider.Vendor?): Float =
        byDetails
            ?.reviews
            ?.reviewsRatio
            ?.let { (((it * 5F) / 100) * 10).toInt() / 10f }
            ?: 0F

    /**
     * Each of the six show methods makes its own sub-layout visible and sets the other five to
     * gone. This way the sub-layout chosen by the last bind never overlaps what a previous bind
     * left behind.
     */
    fun showEmptyLayout() {
        binding.layoutContent.root.gone()
        binding.layoutDisposition.root.visible()
        binding.layoutPinLocation.root.gone()
        binding.layoutSuggestButton.root.gone()
        binding.layoutSuggestNear.root.gone()
        binding.layoutNearItem.root.gone()
    }

    fun showCardLayout() {
        binding.layoutContent.root.visible()
        binding.layoutDisposition.root.gone()
        binding.layoutPinLocation.root.gone()
        binding.layoutSuggestButton.root.gone()
        binding.layoutSuggestNear.root.gone()
        binding.layoutNearItem.root.gone()
    }

    fun showDealLayout() {
        binding.layoutContent.root.gone()
        binding.layoutDisposition.root.gone()
        binding.layoutPinLocation.root.gone()
        binding.layoutSuggestButton.root.visible()
        binding.layoutSuggestNear.root.gone()
        binding.layoutNearItem.root.gone()
    }

    fun showPinLocationLayout() {
        binding.layoutContent.root.gone()
        binding.layoutDisposition.root.gone()
        binding.layoutPinLocation.root.visible()
        binding.layoutSuggestButton.root.gone()
        binding.layoutSuggestNear.root.gone()
        binding.layoutNearItem.root.gone()
    }

    fun showNearItemLayout() {
        binding.layoutContent.root.gone()
        binding.layoutDisposition.root.gone()
        binding.layoutPinLocation.root.gone()
        binding.layoutSuggestButton.root.gone()
        binding.layoutSuggestNear.root.gone()
        binding.layoutNearItem.root.visible()
    }

    fun showSuggestNearLayout() {
        binding.layoutContent.root.gone()
        binding.layoutDisposition.root.gone()
        binding.layoutPinLocation.root.gone()
        binding.layoutSuggestButton.root.gone()
        binding.layoutSuggestNear.root.visible()
        binding.layoutNearItem.root.gone()
    }

    /**
     * A null vendor returns at once and leaves the view as it was. Any throwable raised while
     * binding is caught and its stack trace printed, so the view keeps whatever state it had
     * reached when the exception occurred.
     */
    fun bind(vendor: Provider.Vendor?, vendorsDirectoryView: VendorsDirectoryView, onTextClick: () -> Unit, onHeartClick: (CheckView) -> Unit) {
        if (vendor == null) return
        try {
            // Only an explicit true counts as hidden; null or false falls through to the other
            // checks.
            val isHidden = vendor.disposition == true
            val isSuggestButtonEmpty = vendor.pinLocationText.isNullOrEmpty()
            val isSuggestNearEmpty = vendor.suggestNearTitle.isNullOrEmpty()
            // The first matching layout wins; the regular vendor card is the fallback
            if (isHidden) {
                showEmptyLayout()
                bindHeader(vendor)
            } else if (isSuggestButtonEmpty.not()) {
                showPinLocationLayout()
                bindPinLocation(vendor)
            } else if (vendor.suggestButton?.isValid == true) {
                showDealLayout()
                bindSuggestButton(vendor.suggestButton, vendorsDirectoryView)
            } else if (isSuggestNearEmpty.not()) {
                showSuggestNearLayout()
                setTitle(vendor.suggestNearTitle)
            } else if (vendor.suggestNearItem?.isValid == true) {
                showNearItemLayout()
                bindNearItem(vendor.suggestNearItem, vendorsDirectoryView)
            } else {
                showCardLayout()
                bindCardContent(vendor, vendorsDirectoryView, onTextClick, onHeartClick)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The local binding shadows the field and refers to the header-type sub-layout. The location
     * line joins the parts as category · town, province. For example, "Catering", "Leon" and
     * "Castile" become "Catering · Leon, Castile". The province is added only when a town is
     * present.
     */
    private fun bindHeader(vendor: Provider.Vendor) {
        val binding = binding.layoutDisposition
        binding.txtName.text = vendor.companyName
        var categoryAndTown: String = ""
        if (vendor.categoryName.isNullOrEmpty().not()) {
            categoryAndTown += vendor.categoryName
        }
        if (vendor.townName.isNullOrEmpty().not()) {
            categoryAndTown += if (categoryAndTown.isNotEmpty()) " · " + vendor.townName else vendor.townName
            if (vendor.provinceName.isNullOrEmpty().not()) {
                categoryAndTown += if (categoryAndTown.isNotEmpty()) ", " + vendor.provinceName else vendor.provinceName
            }
        }
        binding.txtLocation.text = categoryAndTown
        binding.txtDefinition.text = vendor.companySummary
        // The placeholder is shown first, and then the load callbacks switch it: the first
        // callback hides it, the second shows it again. With no photo URL, no load is started and
        // the placeholder stays visible.
        binding.imgPlaceholder.visible()
        if (vendor.mainPhoto.isNullOrEmpty().not()) {
            binding.imgPhoto.loadUrl(vendor.mainPhoto, { _ ->
                hidePlaceholder(binding)
            }, { _ ->
                showPlaceholder(binding)
            })
        }
    }

    /**
     * Fills the regular card. It covers the badge, the media icons, the favorite button, the
     * rating and count, the deferred location line, the discount and promo chips, the description,
     * guests and price, the photo pager with its indicator, and availability. It also sets the top
     * margin of the details block.
     */
    private fun bindCardContent(vendor: Provider.Vendor, vendorsDirectoryView: VendorsDirectoryView, onTextClick: () -> Unit, onHeartClick: (CheckView) -> Unit) {
        val binding = binding.layoutContent
        // The match ignores case. "featured" shows PRO, "silver" shows FEATURED, and "top" shows
        // SPOTLIGHT. Any other value, or a null outstanding, hides the badge.
        vendor?.outstanding?.lowercase()?.let {
            when (it) {
                "featured" -> "PRO"
                "silver" -> "FEATURED"
                "top" -> "SPOTLIGHT"
                else -> null
            }
        }?.let { type ->
            binding.txtVendorType.text = type
            binding.txtVendorType.visible()
        } ?: binding.txtVendorType.gone()

        // A null count hides the icon, the same as a count of zero.
        binding.img3dTour.visibleOrGone(vendor?.num3DTours?.let { it > 0 } ?: false)
        binding.imgVideo.visibleOrGone(vendor?.numVideos?.let { it > 0 } ?: false)

        with(binding.btnFavorite) {
            // Sets the check state from isFavorite. The click hands the CheckView itself to
            // onHeartClick, so the caller decides what to do with it.
            setChecked(vendor?.isFavorite == true, false)
            setSafeOnClickListener {
                onHeartClick.invoke(this)
            }
        }
        binding.txtTitle.text = vendor?.companyName
        vendor
            ?.reviews
            ?.let { reviews ->

                binding.txtRating.run {
                    // The rating text appears only for a ratio above zero. A null or zero ratio
                    // hides it, even though getRating would format it as 0.0.
                    if (
                        reviews.reviewsRatio?.let { it > 0 } == true
                    ) {
                        visible()
                        text = getRating(vendor).toString()
                    } else {
                        gone()
                    }
                }
                binding.numberRating.run {
                    reviews
                        .apply {
                            // The count is shown only when reviewsVisibleForVendor is true and
                            // numReviews is neither null, empty nor "0". It is then parsed to an
                            // Int: "12" becomes "(12)". A value that does not parse, such as
                            // "12a", hides the view instead.
                            if (
                                true == this.reviewsVisibleForVendor &&
                                this.numReviews
                                    ?.takeIf { it != "0" }
                                    .let {
                                        it.isNullOrEmpty().not()
                                    }
                            ) {
                                try {
                                    val count = this.numReviews?.toInt() ?: 0
                                    visible()
                                    text = String.format("(%d)", count)
                                } catch (e: NumberFormatException) {
                                    gone()
                                }
                            } else {
                                gone()
                            }
                        }
                }
                // The separator dot is needed only when at least one of the two rating views is
                // shown.
                binding.txtDot.visibleOrGone(binding.txtRating.isVisible || binding.numberRating.isVisible)

            }

        // Posted so that bindLocation runs later on the UI thread, after the view has been laid
        // out. It reads numberReviewContainer.width then; before layout that width is 0.
        binding.numberReviewContainer.post {
            bindLocation(vendor, binding)
        }
        vendor?.let {
            // A null discount counts as zero and hides the chip. For example, a discount of 15
            // shows "-15%".
            if ((it.discount?.toInt() ?: 0) > 0) {
                binding.txtDiscount.text = "-${it.discount}%"
                with(binding.txtDiscount) { visible() }
            } else {
                with(binding.txtDiscount) { gone() }
            }
            // A null or zero promo count hides the promo text and icon. Exactly one uses the
            // promo_code_text string, and any other count uses promo_carousel_button. Both strings
            // are formatted with numPromos.
            if ((it.numPromos?.toInt() ?: 0) == 0) {
                with(binding.txtPromoCode) { gone() }
                with(binding.imgPromoCode) { gone() }
            } else if (it.numPromos?.toInt() == 1) {
                binding.txtPromoCode.text = binding.txtPromoCode.context.getString(StringResources.promo_code_text, it.numPromos)
                with(binding.txtPromoCode) { visible() }
                with(binding.imgPromoCode) { visible() }
            } else {
                binding.txtPromoCode.text = binding.txtPromoCode.context.getString(StringResources.promo_carousel_button, it.numPromos)
                with(binding.txtPromoCode) { visible() }
                with(binding.imgPromoCode) { visible() }
            }

            // The row that holds the discount and promo views is hidden when both of them are
            // gone.
            with(binding.promoCodeLinearLayout) {
                visibleOrGone(binding.txtPromoCode.isVisible || binding.txtDiscount.isVisible)
            }
        }

        binding.txtDescription.visibleOrGone(vendor?.companySummary.isNullOrEmpty().not())

        with(binding.txtDescription) {
            // The expanded flag is stored on the vendor object, so a vendor the user has already
            // expanded opens fully on the next bind. It then gets no expand handler.
            if (vendor?.isVendorSnippetExpanded == true) {
                setVendorSnippetExpanded { true }
                setMaxLines(Integer.MAX_VALUE)
                setOnExpandClick(null)
            } else {
                setVendorSnippetExpanded { vendor.isVendorSnippetExpanded }
                setMaxLines(maxSnippetLines)
                // When the user expands the snippet, the flag is stored on the vendor before the
                // lines are lifted. The text is set again so it is laid out with no line limit.
                setOnExpandClick {
                    vendor?.isVendorSnippetExpanded = true
                    setMaxLines(Integer.MAX_VALUE)
                    setText(vendor?.companySummary)
                }
            }
            // This runs after the line limit and handlers are set, in both the expanded and
            // collapsed cases.
            setText(vendor?.companySummary)

            setOnTextClick(onTextClick)
        }

        // The guest icon follows whether guests is empty, but the guest text is written only when
        // it is present.
        if (vendor?.guests.isNullOrEmpty()) {
            with(binding.imgGuestAmount) { gone() }
        } else {
            with(binding.imgGuestAmount) { visible() }
            binding.txtGuestAmount.text = vendor?.guests
        }

        // Whether a price is shown depends only on price. The priceText label is written alongside
        // it and can be null.
        if (vendor?.price.isNullOrEmpty()) {
            with(binding.imgPrice) { gone() }
        } else {
            with(binding.imgPrice) { visible() }
            binding.txtPriceText.text = vendor?.priceText
            binding.txtPriceAmount.text = vendor?.price
        }

        with(binding.btnContent) {
            setOnClickListener {
                sendClickTracking(vendorsDirectoryView, vendor, it)
            }
        }

        // Copies the URL list and adds the link background, when there is one, as the last page.
        // For example, urls [a, b] with background c give [a, b, c], and the indicator count is
        // then 3. A null images object or URL list yields null here.
        val images: MutableList<String>? = vendor
            ?.images
            ?.let {
                it.urlList
                    ?.toMutableList()
                    ?.apply {
                        it.link
                            ?.background
                            ?.let(::add)
                    }
            }

        // Without an image list the pager gets a single page holding mainPhoto, which may itself
        // be null.
        val finalImages = images ?: listOf(vendor?.mainPhoto)

        binding.imgVendor.run {
            adapter = LastPhotoPagerAdapter(
                finalImages,
                vendor?.images?.link?.title,
                vendor?.images?.link?.icon,
                onTextClick
            )
        }
        // The indicator is synced to the new adapter's current item and page count right after the
        // adapter is replaced.
        binding.pageIndicator.selection = binding.imgVendor.currentItem
        binding.pageIndicator.count = binding.imgVendor.adapter?.count ?: 0
        // The old listener is removed before the new one is added. Otherwise, each rebind of the
        // same view would leave one more listener attached to the pager.
        pageChangeListener?.let { binding.imgVendor.removeOnPageChangeListener(it) }
        pageChangeListener = PageChangeListener(binding).also { binding.imgVendor.addOnPageChangeListener(it) }
        binding.txtNextAvailability.text = vendor
            ?.availability?.label
        // The availability row is shown whenever an availability object exists, even if its label
        // is null.
        binding.nextAvailabilityConstraint.visibleOrGone(vendor?.availability != null)
        // 12 dp is converted to pixels. The details block gets this as its top margin only when
        // the guest, price or availability row is visible; otherwise the margin is 0.
        val margin = 12F.toPx().toInt()
        // The cast requires the details container to sit inside a LinearLayout. Any other parent
        // type would throw here, and bind's catch would stop the rest of the binding.
        binding.detailsContainer.layoutParams = ((binding.detailsContainer.layoutParams) as LinearLayout.LayoutParams).apply { setMargins(0, if (binding.imgGuestAmount.isVisible || binding.imgPrice.isVisible || binding.nextAvailabilityConstraint.isVisible) margin else 0, 0, 0) }
    }

    private fun bindSuggestButton(suggestButton: DirectoryLink?, vendorsDirectoryView: VendorsDirectoryView?) {
        suggestButton?.let { button ->
            val title = button.title
            // A counter is added in brackets after the title. For example, "Hotels" with counter
            // "3" becomes "Hotels (3)".
            val text = if (button.counter.isNullOrEmpty()) {
                title
            } else {
                "$title (${button.counter})"
            }
            binding.layoutSuggestButton.btnSuggest.apply {
                this.text = text
                setOnClickListener {
                    openDirectoryLink(button, vendorsDirectoryView, it)
                }
            }

        }
    }

    private fun bindPinLocation(vendor: Provider.Vendor) {
        binding.layoutPinLocation.txtTitle.text = vendor.pinLocationText
        binding.run {
            root.context.let {
                // The drawable is looked up by the name held in pinLocationIcon. A zero id skips
                // setImageResource, so the image view keeps its current image.
                val resId = it.getResourceIdFromDrawable(vendor.pinLocationIcon)
                if (resId != 0) {
                    layoutPinLocation.imgPin.setImageResource(resId)
                }
            }
        }
    }

    private fun bindNearItem(nearItem: Provider.Vendor.Item?, vendorsDirectoryView: VendorsDirectoryView) {
        nearItem?.let { item ->
            val itemTitle = item.title.orEmpty()
            // Starts as the title alone, with the special text color and unchanged size spanning
            // the whole title.
            var text: SpannableString = SpannableString(itemTitle)
            text.setSpan(
                ForegroundColorSpan(binding.root.context.color(ColorDimenIds.COLOR_SPECIAL_TEXT)),
                0,
                itemTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text.setSpan(RelativeSizeSpan(1f), 0, itemTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            item.counter.let { counter ->
                if (counter.isNullOrEmpty().not()) {
                    // The counter follows the title after four spaces
                    val counterColorStart = itemTitle.length + 4
                    val counterColorEnd = itemTitle.length + 4 + counter!!.length
                    // The string is rebuilt with the counter appended, replacing the earlier
                    // SpannableString. The counter range then gets the subsidiary color and 0.8 of
                    // the text size.
                    text = SpannableString("$itemTitle    $counter")
                    text.setSpan(ForegroundColorSpan(binding.root.context.color(ColorDimenIds.COLOR_SUBSIDIARY_TEXT)), counterColorStart, counterColorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.setSpan(RelativeSizeSpan(0.8f), counterColorStart, counterColorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            binding.layoutNearItem.run {
                // Clicking anywhere in the row opens the item's URL.
                root.setOnClickListener {
                    openItemLink(item, vendorsDirectoryView, it)
                }
                txtTitle.text = text
            }
        }


    }

    companion object {

        private fun hidePlaceholder(binding: VendorHeaderBinding) {
            binding.imgPlaceholder.gone()
        }

        private fun showPlaceholder(binding: VendorHeaderBinding) {
            binding.imgPlaceholder.visible()
        }

        /**
         * Copies each field of the vendor's click tracking into a Click object. A null
         * trackingParams or click leaves every field null. The button URL is passed with the
         * wrapped params to openTrackedUrl, even when the URL is null.
         */
        private fun sendClickTracking(presenter: VendorsDirectoryView, vendor: Provider.Vendor, view: View) {
            val url: String? = vendor.buttonUrl
            val trackingParams: Provider.TrackingParams? = vendor.trackingParams
            presenter.openTrackedUrl(url, ProvidersTrackingParams(Click(trackingParams?.click?.companyId, trackingParams?.click?.storeFrontId, trackingParams?.click?.originId, trackingParams?.click?.category, trackingParams?.click?.action, trackingParams?.click?.label, trackingParams?.click?.value, trackingParams?.click?.nonInteractor, trackingParams?.click?.customDimensions)))
        }

        /**
         * Builds the same "category · town, province" text as bindHeader, but for the content card
         * and from a nullable vendor.
         */
        private fun bindLocation(item: Provider.Vendor?, vendorContentBinding: VendorContentBinding) {
            var categoryAndTown: String? = ""
            if (item?.categoryName.isNullOrEmpty().not()) {
                categoryAndTown += item?.categoryName
            } else {
                categoryAndTown = ""
            }
            if (item?.townName.isNullOrEmpty().not()) {
                categoryAndTown += if (categoryAndTown.isNullOrEmpty().not()) " · " + item?.townName else item?.townName
                if (item?.provinceName.isNullOrEmpty()
                        .not()
                ) {
                    categoryAndTown += if (categoryAndTown.isNullOrEmpty().not()) ", " + item?.provinceName else item?.provinceName
                }
            }

            // The line is hidden when the text is null or empty, which happens when there is
            // neither a category nor a town.
            if (categoryAndTown?.isEmpty() != false) {
                vendorContentBinding.txtLocalization.gone()
            } else {
                // Indent the first line so the text continues after the review container
                categoryAndTown = if (vendorContentBinding.numberReviewContainer.width > 0) " · $categoryAndTown" else categoryAndTown
                val leadingMarginSpan = LeadingMarginSpan.Standard(vendorContentBinding.numberReviewContainer.width, 0)
                val sp = SpannableString(categoryAndTown)
                sp.setSpan(leadingMarginSpan, 0, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val txtLocalization = vendorContentBinding.run { txtLocalization }
                txtLocalization.text = sp
                txtLocalization.visible()
            }
        }

        private fun openDirectoryLink(link: DirectoryLink, vendorsDirectoryView: VendorsDirectoryView?, it: View) {
            // Nothing is opened for a null or empty URL. The view argument is not read.
            if (link.url.isNullOrEmpty().not()) {
                vendorsDirectoryView?.openLink(link.url!!)
            }
        }

        private fun openItemLink(item: Provider.Vendor.Item, vendorsDirectoryView: VendorsDirectoryView?, it: View) {
            // Works the same way as openDirectoryLink, but for a nearby item's URL.
            if (item.url.isNullOrEmpty().not()) {
                vendorsDirectoryView?.openLink(item.url!!)
            }
        }
    }

    /**
     * Keeps the page indicator in step with the photo pager. Of its three callbacks, only page
     * selection does any work. It holds the content binding it was made for, which is why
     * bindCardContent replaces it on every bind.
     */
    class PageChangeListener(private val binding: VendorContentBinding) : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // The indicator count was already set in bindCardContent, so only the selected
            // position changes here.
            binding.pageIndicator.selection = position
        }
    }
}
