package guestlist.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import databinding.ItemGuestEventBinding
import resourceids.StringResources

class GuestEventViewHolder(
    val binding: ItemGuestEventBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each setter writes to the bound views at once, so assigning a property is the whole bind
     * step.
     */
    var title: String? = null
        set(value) {
            field = value
            binding.title.apply {
                text = value
                contentDescription = "${field.orEmpty()} ${resources.getString(StringResources.EVENT_LABEL)}"
            }
        }
    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = value
        }
    var iconUrl: String? = null
        set(value) {
            field = value
            // A null URL skips loading and clears the image, so a recycled row shows no earlier icon.
            if (value != null) {
                binding.ivHolderWeltaNixIcon.loadUrl(value)
            } else {
                binding.ivHolderWeltaNixIcon.setImageDrawable(null)
            }
        }

}
