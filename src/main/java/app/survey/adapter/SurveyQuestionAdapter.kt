/*
 * Shows a fixed list of UiItem entries in a RecyclerView, using one row layout per item kind.
 * getItemViewType maps each item's subtype to an ItemViewTypes constant, and onCreateViewHolder
 * turns that constant into the matching view binding and holder. onBindViewHolder then matches the
 * holder class back to its item and hands both to a private bind helper. The inflater is cached
 * from the first parent seen and reused for every later row.
 */
package app.survey.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ItemViewTypes
import app.ui.state.UiItem
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ClickableTextItemBinding
import databinding.NavigableTextItemBinding
import databinding.PlainTextItemBinding
import databinding.UserAvatarItemBinding
import viewholders.ClickableTextViewHolder
import viewholders.NavigableTextViewHolder
import viewholders.PlainTextViewHolder
import viewholders.UserAvatarViewHolder
import app.ui.common.UnknownViewHolder

class SurveyQuestionAdapter(
    private val items: List<UiItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on the first onCreateViewHolder call; because it is lateinit, reading it before that
     * call throws.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the first parent's context is used to build the inflater; later rows reuse it
        // instead of creating a new one.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return when (viewType) {
            ItemViewTypes.USER_AVATAR -> UserAvatarItemBinding
                .inflate(layoutInflater, parent, false)
                .let(::UserAvatarViewHolder)

            ItemViewTypes.PLAIN_TEXT -> PlainTextItemBinding
                .inflate(layoutInflater, parent, false)
                .let(::PlainTextViewHolder)

            ItemViewTypes.NAVIGABLE_TEXT -> NavigableTextItemBinding
                .inflate(layoutInflater, parent, false)
                .let(::NavigableTextViewHolder)

            ItemViewTypes.CLICKABLE_TEXT -> ClickableTextItemBinding
                .inflate(layoutInflater, parent, false)
                .let(::ClickableTextViewHolder)

            // Any other view type is inflated as a layout resource id
            else -> layoutInflater.inflate(viewType, parent, false).let(::UnknownViewHolder)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class rather than on the item, so an UnknownViewHolder matches
        // no branch and gets no binding.
        when (holder) {
            is UserAvatarViewHolder -> {
                // If the item at this position is not the expected subtype, binding is skipped and
                // the holder keeps whatever it showed before.
                val commentItem = items[position] as? UiItem.UserAvatar ?: return

                bindCommentItem(holder, commentItem)
            }

            is PlainTextViewHolder -> {
                val optionItem = items[position] as? UiItem.PlainText ?: return

                bindOptionItem(holder, optionItem)
            }

            is NavigableTextViewHolder -> {
                val ratingItem = items[position] as? UiItem.NavigableText ?: return

                bindRatingItem(holder, ratingItem)
            }

            is ClickableTextViewHolder -> {
                val footerItem = items[position] as? UiItem.ClickableText ?: return

                bindFooterItem(holder, footerItem)
            }
        }
    }

    /**
     * Because this when is used as an expression, it must cover every UiItem subtype, so adding a
     * subtype requires a view type here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is UiItem.UserAvatar -> ItemViewTypes.USER_AVATAR
        is UiItem.PlainText -> ItemViewTypes.PLAIN_TEXT
        is UiItem.NavigableText -> ItemViewTypes.NAVIGABLE_TEXT
        is UiItem.ClickableText -> ItemViewTypes.CLICKABLE_TEXT
    }

    override fun getItemCount(): Int = items.count()

    private fun bindFooterItem(holder: ClickableTextViewHolder, item: UiItem.ClickableText) = with(holder) {
        bindText(item.text)

        // The listener is replaced on every bind, so a recycled row calls the onClick of the item
        // it now shows rather than an earlier item's.
        itemView.setSafeOnClickListener { invokePrimaryAction(item, it) }
    }

    private fun bindCommentItem(holder: UserAvatarViewHolder, item: UiItem.UserAvatar) = with(holder) {
        bindUserName(item.userName)
        bindAvatarColor(item.avatarColor)
        bindAvatarUrl(item.avatarUrl)
    }

    private fun bindRatingItem(holder: NavigableTextViewHolder, item: UiItem.NavigableText) = with(holder) {
        bindIcon(item.icon)
        bindText(item.text)

        // As with the clickable row, rebinding replaces the listener so the current item's onClick
        // runs.
        itemView.setSafeOnClickListener { invokeSecondaryAction(item, it) }

        bindShowNavigationIcon(item.showNavigationIcon)
    }

    private fun bindOptionItem(holder: PlainTextViewHolder, item: UiItem.PlainText) = with(holder) {
        bindText(item.text)
    }

    private companion object {
        /**
         * Runs the item's own onClick callback on each click of the row.
         */
        fun invokePrimaryAction(item: UiItem.ClickableText, view: View) {
            item.onClick.invoke()
        }

        fun invokeSecondaryAction(item: UiItem.NavigableText, view: View) {
            item.onClick.invoke()
        }
    }
}
