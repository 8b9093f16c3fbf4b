/*
 * RecyclerView holder base that switches an item between caller-supplied content and the loading
 * and error layouts of a bound skeleton view. Setting state shows one of those three views and
 * hides the other two. It then shows the surrounding skeleton card only when loading or error is
 * visible. The click callback, message text and accessibility description pass straight through to
 * the bound views.
 */
package app.survey.skeleton

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.SkeletonViewBinding
import app.resources2.StringRes
import app.card.state.ScreenState

internal abstract class SkeletonViewHolder(
    itemView: View,
    private val contentView: View,
    private val loadingViewHeight: Int,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The item layout must contain a view tagged "skeletonView" shaped as SkeletonViewBinding
     * expects; binding happens once per holder.
     */
    private val viewBinding = SkeletonViewBinding.bind(itemView.findViewWithTag("skeletonView"))

    /**
     * Gives the loading container a minimum height of loadingViewHeight pixels; the layout params
     * are read and set back unchanged, which also requests a new layout.
     */
    init {
        viewBinding.loadingContainer.apply {
            val layoutParams = this.layoutParams
            minimumHeight = loadingViewHeight
            this.layoutParams = layoutParams
        }
    }

    var onClick: (() -> Unit)?
        get() = viewBinding.errorAction.onClick
        set(value) {
            viewBinding.errorAction.onClick = value
        }

    /**
     * A property initializer does not run the custom setter, so visibilities stay as inflated
     * until the first assignment.
     */
    open var state: ScreenState = ScreenState.Empty
        set(value) {
            val layouts = mutableListOf(viewBinding.loading, viewBinding.error)
            val layoutsToGone = mutableListOf(contentView).apply {
                addAll(layouts)
            }
            // Picks the view to show and removes it from the hide list. For example, Error shows
            // the error layout and hides content and loading, while Loading, Success and Content
            // show the content view.
            val layoutToVisible = when (value) {
                ScreenState.Empty -> viewBinding.loading
                ScreenState.Loading -> contentView
                is ScreenState.Error -> viewBinding.error
                ScreenState.Success2 -> viewBinding.loading
                ScreenState.Initial -> viewBinding.loading
                ScreenState.Success, ScreenState.Content -> contentView
            }.also {
                layoutsToGone.remove(it)
            }
            layoutToVisible.visible()
            layoutsToGone.forEach { it.gone() }
            // The skeleton card stays visible only while the loading or error layout is shown
            viewBinding.skeletonCard.visibleOrGone(layouts.any { it.visibility == View.VISIBLE })
            field = value
        }

    var message: String?
        get() = viewBinding.messageText.text.toString()
        set(value) {
            viewBinding.messageText.run {
                text = value
                visibleOrGone(!value.isNullOrEmpty())
            }
            // Rebuilt on every set as the message, a space, then the localized suffix; for example
            // "Retry" gives "Retry " followed by the suffix text.
            messageDescription = "$value ${itemView.context.getString(StringRes.messageDescriptionSuffix)}"
        }

    var messageDescription: String?
        get() = viewBinding.messageText.contentDescription.toString()
        set(value) {
            viewBinding.messageText.contentDescription = value
        }
}
