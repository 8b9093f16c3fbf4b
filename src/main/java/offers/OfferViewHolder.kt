/*
 * Binds one Offer to a recycler row's title, description, image and checkbox. It keeps the offer's
 * checked flag, the checkbox and this holder's checked field in step, and checkbox changes write
 * back into the Offer before notifying onCheckedChange.
 */
package offers

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.OfferItemBinding
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer

class OfferViewHolder(private val viewBinding: OfferItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    var imageUrl: String? = null
    var checked = false
    var onCheckedChange: ((isChecked: Boolean) -> Unit)? = null

    fun Offer.bind() {
        setTitle(title)
        setDescription(description)
        setImageUrl(image)
        // The listener is set before the stored state is applied, so setting isChecked on the
        // checkbox can fire it and call onCheckedChange during bind, not only on taps.
        viewBinding.checkboxDeal.setOnCheckedChangeListener { _, isChecked ->
            handleCheckedChanged(this@bind, isChecked)
        }
        setCheckedState(this@bind.checked)
    }

    private fun handleCheckedChanged(offer: Offer, isChecked: Boolean) {
        setOfferChecked(offer, isChecked)
        onCheckedChange?.invoke(isChecked)
    }

    private fun setOfferChecked(offer: Offer, check: Boolean) {
        offer.checked = check
        setCheckedState(offer.checked)
    }

    private fun setCheckedState(value: Boolean) {
        viewBinding.checkboxDeal.isChecked = value
        checked = value
    }

    private fun setDescription(value: String?) {
        viewBinding.descriptionDeal.text = value
    }

    /**
     * The JVM name avoids a signature clash with the setter setImageUrl(String?) that the imageUrl
     * property generates.
     */
    @JvmName("bindImageUrl")
    private fun setImageUrl(value: String?) {
        value?.let { viewBinding.imageDeal.loadUrl(it) }
        imageUrl = value
    }

    private fun setTitle(value: String?) {
        viewBinding.titleDeal.text = value
    }
}
