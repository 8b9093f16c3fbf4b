/*
 * Binds one vendor category card into a list row: images, name, summary, like count and an add or
 * added icon, followed by click handlers and accessibility text. bind runs the bind steps first
 * and sets the accessibility descriptions last, because those descriptions read text set earlier.
 * Whether the card can be added decides the name weight, the icon, its tint, the icon's click
 * handler and its description.
 */
package app.vendors.ui

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.DrawableRes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.loadMipmap
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import vendorbinding.VendorItemBinding
import vendormodel.CardEntity

class VendorViewHolder(
    viewBinding: VendorItemBinding,
    private val onBrowseAction: (String) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root),
    VendorAccessibility {

    private val binding: VendorItemBinding = viewBinding

    private fun onItemClick(function: (CardEntity) -> Unit, vendor: CardEntity, v: View) {
        function(vendor)
    }

    private fun onPlusClick(function: (CardEntity) -> Unit, vendor: CardEntity, v: View) {
        function(vendor)
    }

    private fun onBrowseClick(vendor: CardEntity, v: View) {
        onBrowseAction(vendor.categoryId())
    }

    fun bind(
        vendor: CardEntity,
        onItemSelected: (CardEntity) -> Unit,
        onPlusAction: (CardEntity) -> Unit,
    ) {
        vendor.bindImages()
        vendor.bindName()
        vendor.bindDescription()
        vendor.bindExtras()
        vendor.bindIcon()

        with(binding.root) {
            setSafeOnClickListener { onItemClick(onItemSelected, vendor, it) }
        }

        // Holders are reused, so the icon listener is cleared when adding is not possible.
        // Otherwise a listener from an earlier card would stay attached.
        if (vendor.canAdd()) {
            with(binding.endIcon) {
                setSafeOnClickListener { onPlusClick(onPlusAction, vendor, it) }
            }
        } else {
            with(binding.endIcon) {
                setOnClickListener(null)
            }
        }

        // This call must follow bindName and bindExtras, because the descriptions read the name
        // and count text those steps set.
        binding.setVendorCategoryDescriptions(vendor.categoryName(), vendor.canAdd())
    }

    private fun CardEntity.bindName() {
        with(binding.name) {
            text = categoryName()
            // The base typeface is first reduced to its normal form, then the style argument makes
            // categories that are already added bold.
            setTypeface(
                Typeface.create(typeface, Typeface.NORMAL),
                if (canAdd()) Typeface.NORMAL else Typeface.BOLD
            )
        }
    }

    private fun CardEntity.bindIcon() = binding.endIcon.run {
        setImageResource(
            if (canAdd()) DrawableRes.addVendorIcon
            else DrawableRes.vendorAddedIcon
        )
        setColorFilter(
            context.color(
                if (canAdd()) ColorRes.addVendorIconTint
                else ColorRes.vendorAddedIconTint
            )
        )
    }

    private fun CardEntity.bindExtras() = with(binding) {
        // The extras row shows only when the summary is empty. The heart, dot and count show only
        // for a positive like count, so zero likes hides all three.
        this.extraContainer.visibleOrGone(summary().isEmpty())
        this.heart.visibleOrGone(likesCount() > 0)
        this.interpunct.visibleOrGone(likesCount() > 0)
        this.count.visibleOrGone(likesCount() > 0)
        this.count.text = likesCount().toString()
        this.browse.setSafeOnClickListener { onBrowseClick(this@bindExtras, it) }
    }

    private fun CardEntity.bindImages() {
        binding.categoryIcon.loadMipmap(categoryIconRes())
        binding.image.loadUrl(imageUrl())
    }

    private fun CardEntity.bindDescription() {
        binding.description.text = summary()
        binding.description.visibleOrGone(summary().length > 0)
    }
}
