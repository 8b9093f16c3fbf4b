/*
 * Binds a fixed list of post-signup buttons into RecyclerView card rows with an image, an optional
 * title and subtitle, and a click that passes the item's URL to a callback. onBindViewHolder hands
 * each item to its CardViewHolder, whose bind resets every view it touches so recycled rows keep
 * nothing from their earlier item.
 */
package guestlist.card

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.icons.IconRes
import app.postsignup.PostSignupButton
import app.postsignup.PostSignupLayer
import app.ui.colors.ColorIds
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import guestlist.card.databinding.CardItemBinding

/**
 * onItemClick may be null; rows with a URL then still take clicks, but nothing is invoked.
 */
internal class CardListAdapter(
    private val itemList: List<PostSignupButton>,
    private val onItemClick: ( (url: String, analyticsData: PostSignupLayer.AnalyticsEvent2?) -> Unit )?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * SRC_IN paints the placeholder colour over the icon while keeping its shape.
     */
    private fun applyPlaceholderTint(view: ImageView) {
        view.setImageResource(IconRes.placeholder)
        val tintColor = view.context.color(ColorIds.placeholderTint)
        view.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CardViewHolder(binding)
    }

    /**
     * Holders of any other type are left unbound by the safe cast.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as? CardViewHolder)?.bind(itemList[position])
    }

    inner class CardViewHolder(
        viewBinding: CardItemBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        val binding: CardItemBinding = viewBinding

        fun bind(item: PostSignupButton) {
            with(binding) {
                val imageView = binding.image
                // The filter is cleared first because a recycled row may still carry the
                // placeholder tint.
                item.image?.let {
                    binding.image.clearColorFilter()
                    binding.image.setImageResource(it)
                } ?: applyPlaceholderTint(imageView)

                val titleView = binding.title
                // Null and empty titles both hide the view, and the subtitle follows the same
                // rule.
                item.title?.takeIf { it.isNotEmpty() }?.let {
                    titleView.visible()
                    titleView.text = it
                } ?: titleView.gone()

                val subtitleView = binding.subtitle
                item.subtitle?.takeIf { it.isNotEmpty() }?.let {
                    subtitleView.visible()
                    subtitleView.text = it
                } ?: subtitleView.gone()

                val rootView = binding.root
                // Clearing first stops an item without a URL from keeping the previous item's
                // click handler.
                rootView.setOnClickListener(null)
                item.url?.let { url ->
                    rootView.setSafeOnClickListener { onItemClick?.invoke(url, item.clickTracking) }
                }
            }
        }
    }
}
