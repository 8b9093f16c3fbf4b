/*
 * Shows an inbox summary card: a header whose text and click action come from the caller, plus a
 * list of conversations fed through InboxListAdapter. It builds on SkeletonViewHolder, whose state
 * switches between a loading skeleton and the content. Overriding state moves the card's spacing
 * depending on that state. bind fills the message, the list and the header from an InboxEntity.
 */
package app.inbox

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.core.view.updatePadding
import app.card.state.ScreenState
import app.inbox.entity.ConversationEntity
import app.inbox.entity.InboxEntity
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.InboxCardBinding

internal class InboxCard(private val viewBinding: InboxCardBinding) : SkeletonViewHolder(
    itemView = viewBinding.root,
    contentView = viewBinding.content,
    loadingViewHeight = viewBinding.root.resources.getDimensionPixelOffset(DimensRes.h)
) {

    private val adapter = InboxListAdapter()
    private var items: List<ConversationEntity> = emptyList()

    init {
        viewBinding.inboxCardList.adapter = adapter
        // Default message until bind replaces it with the entity's title.
        message = viewBinding.root.context.getString(StringRes.M)
    }

    private fun updateListVisibility(hasItems: Boolean) {
        viewBinding.inboxCardList.visibleOrGone(hasItems)
    }

    override var state: ScreenState
        get() = super.state
        set(value) {
        super.state = value
        // While loading, the spacing sits as top padding inside content with no bottom margin on
        // the container; in any other state it becomes a bottom margin on the container and the
        // padding is removed.
        val isLoading = value == ScreenState.Loading
        viewBinding.container.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            updateMargins(
                bottom = if (isLoading) 0 else viewBinding.root.resources
                    .getDimensionPixelOffset(DimensRes.p)
            )
        }

        viewBinding.content.updatePadding(
            top = if (isLoading) viewBinding.root.resources
                .getDimensionPixelOffset(DimensRes.p)
            else 0
        )
        }

    fun InboxEntity.bind() {
        message = this.title
        // Null conversations become an empty list, which hides the list view.
        setItems(this.conversations ?: emptyList())
        setTitle(this.button?.title)
    }

    fun setTitle(value: String?) {
        viewBinding.header.text = value
    }

    fun setItems(value: List<ConversationEntity>) {
        updateListVisibility(value.isNotEmpty())
        adapter.setItems(value)
        adapter.notifyDataSetChanged()
        // Jumps back to the first row so a replaced list is not shown at an old scroll offset.
        viewBinding.inboxCardList.scrollToPosition(0)
        items = value
    }

    fun setOnActionClick(value: (() -> Unit)?) {
        viewBinding.header.onClick = value
    }

    fun setOnItemClick(value: ((String) -> Unit)?) {
        adapter.setClickListener(value)
    }
}
