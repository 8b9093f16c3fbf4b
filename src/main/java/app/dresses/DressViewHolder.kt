package app.dresses

import androidx.recyclerview.widget.RecyclerView
import app.databinding.DressItemBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class DressViewHolder(val viewBinding: DressItemBinding) : RecyclerView.ViewHolder(viewBinding.root) {

  private var imageUrl: String? = null

  fun setImageUrl(value: String?) {
    // A null URL clears the field and the previously loaded image in the view.
    imageUrl = value?.also {
      viewBinding.imgDress.loadUrl(it)
    }
    if (value == null) viewBinding.imgDress.setImageDrawable(null)

  }
}
