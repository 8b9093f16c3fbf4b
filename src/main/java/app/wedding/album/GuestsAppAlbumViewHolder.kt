/*
 * Holds one album card. bindImage records the URL and loads it into imgItem only when it is
 * non-null. The click listener, set once in init, calls whatever onClick holds at tap time, so
 * rebinding only swaps the lambda.
 */
package app.wedding.album

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAlbumBinding
import com.bravatec.android.lib.android.extensions.loadUrl

class GuestsAppAlbumViewHolder(
    private val binding: ItemAlbumBinding
) : RecyclerView.ViewHolder(binding.root) {

    var imageUrl: String? = null
    var onClick: (() -> Unit)? = null

    init {
        binding.imgItem.setOnClickListener { onClick?.invoke() }
    }

    fun bindImage(value: String?) {
        imageUrl = value
        value?.let { binding.imgItem.loadUrl(it) }
    }
}
