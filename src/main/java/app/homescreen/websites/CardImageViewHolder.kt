/*
 * Wraps a card-image binding for one RecyclerView row. Each setter hands its URL, which may be
 * null, to the loadUrl extension on the big or small image view, then records that URL in a
 * private field.
 */
package app.homescreen.websites

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.loadUrl
import app.homescreen.websites.CardImageBinding

class CardImageViewHolder(private val viewBinding: CardImageBinding) : RecyclerView.ViewHolder(viewBinding.root) {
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
