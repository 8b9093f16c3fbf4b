package app.cards.guestlist

import android.widget.TextView
import app.cards.CardStateViewHolder
import app.databinding.GuestListCardBinding
import app.guestlist.entity.GuestListEntity
import com.bravatec.android.lib.android.extensions.loadUrl

/** The card feed's guest list card: its image, title, description, one row per count and its link. */
internal class GuestListCardViewHolder(private val binding: GuestListCardBinding) : CardStateViewHolder(binding.root) {

    fun bind(guestList: GuestListEntity, isRetina: Boolean) = with(binding) {
        image.loadUrl(if (isRetina) guestList.retinaImageUrl else guestList.originalImageUrl)
        title.text = guestList.title
        description.text = guestList.description
        items.removeAllViews()
        guestList.items.forEach { item ->
            items.addView(TextView(root.context).apply { text = "${item.title} ${item.counter}" })
        }
        link.text = guestList.linkTitle
    }

    fun setOnClick(action: () -> Unit) {
        binding.link.setOnClickListener { action() }
    }
}
