/*
 * Wraps a thumbnail-image binding for one RecyclerView row. Each setter passes its URL, which may
 * be null, to the loadUrl extension on the matching big or small image view, then stores the same
 * URL in a private field.
 */
package app.homescreen.websites

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import app.homescreen.websites.ThumbnailImageBinding

class ThumbnailImageViewHolder(private val viewBinding: ThumbnailImageBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {
    private var bigImageUrl: String? = null
    private var smallImageUrl: String? = null

    fun setBigImageUrl(bigImageUrl: String?) {
        viewBinding.bigImage.loadUrl(bigImageUrl)
        this.bigImageUrl = bigImageUrl
    }

    fun setSmallImageUrl(smallImageUrl: String?) {
        viewBinding.smallImage.loadUrl(smallImageUrl)
        this.smallImageUrl = smallImageUrl
    }
}
