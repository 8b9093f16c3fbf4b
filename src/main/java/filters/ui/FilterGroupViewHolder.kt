/*
 * Header row of a filter group: it swaps the row background and rotates an arrow between 0 and 180
 * degrees to mark collapsed or expanded, and shows the group title plus an optional current-filter
 * name. The expandable-list library calls collapse and expand when the group is toggled, and those
 * animate; bindSelectedName sets the arrow with no animation each time the row is bound. A
 * selected group hides the header content and shows the empty view instead.
 */
package filters.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import app.filters.FilterGroupSection
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import resources.DrawableIds
import resources.ViewIds

class FilterGroupViewHolder(itemView: View) : GroupViewHolder(itemView) {

    var container: FrameLayout? = null
    var titleView: TextView? = null
    var selectedNameView: TextView? = null
    var arrowView: View? = null
    var emptyView: TextView? = null

    /**
     * Views are looked up once; a missing id leaves its field null, and the later safe calls then
     * skip it.
     */
    init {
        bindViews()
    }

    private fun bindViews() {
        container = itemView.findViewById(ViewIds.groupContainer)
        titleView = itemView.findViewById(ViewIds.groupTitle)
        selectedNameView = itemView.findViewById(ViewIds.groupSelectedName)
        arrowView = itemView.findViewById(ViewIds.groupArrow)
        emptyView = itemView.findViewById(ViewIds.groupEmpty)
    }

    override fun collapse() {
        collapseArrow(false)
    }

    /**
     * Expands with the 300 ms animation; this is the counterpart of collapse.
     */
    override fun expand() {
        expandArrow(false)
    }

    fun collapseArrow(firstDrawing: Boolean) {
        itemView.background = itemView.context.drawable(DrawableIds.groupCollapsedBackground)
        // The pivot is the arrow's own centre, half its width and half its height.
        val animation: Animation = RotateAnimation(
            180f, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // firstDrawing gives a zero-length animation, so a freshly bound row jumps straight to its
        // end angle.
        animation.duration = if (firstDrawing) 0L else 300L
        // Keeps the arrow at its end angle after the animation finishes instead of snapping back.
        animation.fillAfter = true
        arrowView?.startAnimation(animation)
    }

    fun expandArrow(firstDrawing: Boolean) {
        itemView.background = itemView.context.drawable(DrawableIds.groupExpandedBackground)
        val animation: Animation = RotateAnimation(
            0f, 180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = if (firstDrawing) 0L else 300L
        animation.fillAfter = true
        arrowView?.startAnimation(animation)
    }

    fun bind(group: FilterGroupSection, selectedItemName: String) {
        // For a selected group the title and name views are not updated at all.
        if (group.selected) {
            container?.gone()
            emptyView?.visible()
        } else {
            emptyView?.gone()
            container?.visible()
            setTitle(group.name)
            bindSelectedName(group, selectedItemName)
        }
    }

    fun setTitle(name: String?) {
        titleView?.text = name
    }

    fun bindSelectedName(group: FilterGroupSection?, name: String?) {
        // The name is not shown when it matches the first filter of the group
        val firstFilterName = group?.items?.takeIf { it.size > 0 }?.get(0)?.name
        // Example: items named All and Red; name Red is shown with the arrow drawn expanded, while
        // name All or an empty name hides the label and draws it collapsed.
        val shouldShowSelectedName: String? = name.takeIf { firstFilterName != it }
        if (!shouldShowSelectedName.isNullOrEmpty()) {
            selectedNameView?.let {
                it.visible()
                it.text = shouldShowSelectedName
            }
            expandArrow(true)
        } else {
            selectedNameView?.gone()
            collapseArrow(true)
        }
    }
}
