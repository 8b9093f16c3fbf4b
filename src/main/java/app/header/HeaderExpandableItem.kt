/*
 * Renders an expandable group header and rotates its arrow to match the expanded state. bindView
 * stores the row view and then applies the data. Each setter writes to a field and, if a view is
 * bound, to the matching child view. The edit icon's click listener forwards to the data's
 * onEditClick callback, if one is set.
 */
package app.header

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseExpandableItem
import app.adapter.BaseSectionableItem
import app.resources.LayoutIds
import app.resources.ResIds
import com.bravatec.android.lib.android.extensions.visibleOrGone

/**
 * An expandable header item showing a title, an optional item count and an edit icon.
 * @param data The information to be carried to this view
 * @param items the items that are inside this group
 */
open class HeaderExpandableItem(
    private val data: HeaderExpandableData,
    private val items: List<BaseSectionableItem>,
) : BaseExpandableItem(items) {

    private var title: String? = null
    private var editVisible: Boolean = false
    private var boundView: View? = null

    init {
        boundView?.findViewById<ImageView>(ResIds.editIcon)?.setOnClickListener {
            data.onEditClick?.invoke()
        }
    }

    override fun bindView(
        view: View?,
        position: Int,
    ) {
        // This must be set before bindData, because setTitle and setEditVisible find their child
        // views through boundView.
        boundView = view
        view?.findViewById<ImageView>(ResIds.editIcon)?.setOnClickListener {
            data.onEditClick?.invoke()
        }
        bindData(data)
    }

    private fun bindData(data: HeaderExpandableData) {
        setTitle(data.title)
        // The count suffix is built from the title just set, so rebinding does not repeat it. For
        // example, "Tasks" with a count of 3 shows "Tasks (3)", and the default -1 shows just
        // "Tasks".
        data.count.takeIf { it >= 0 }?.let {
            setTitle("$title ($it)")
        }
        setEditVisible(data.canEdit)
    }

    private fun setEditVisible(isVisible: Boolean) {
        editVisible = isVisible
        boundView?.findViewById<ImageView>(ResIds.editIcon)?.visibleOrGone(editVisible)
    }

    override fun getLayoutRes(): Int = LayoutIds.itemHeaderExpandable

    override fun onReset() {
        animateArrow()
    }

    override fun isExpanded(): Boolean {
        // A group with no items is never reported as expanded, so its arrow stays in the collapsed
        // position.
        return super.isExpanded() && items.isNotEmpty()
    }

    private fun setTitle(title: String) {
        this.title = title
        boundView?.findViewById<TextView>(ResIds.titleText)?.text = this.title
    }

    /**
     * Rotates the arrow icon according to the expanded state
     */
    protected fun animateArrow(animDuration: Int = 300) {
        boundView?.findViewById<ImageView>(ResIds.arrowIcon)?.let {
            // Expanded rotates the arrow from -90 to 0 degrees, and collapsed rotates it from 0 to
            // -90 degrees, over animDuration milliseconds.
            when (isExpanded()) {
                true -> ObjectAnimator.ofFloat(it, View.ROTATION, -90f, 0f).setDuration(animDuration.toLong()).start()
                false -> ObjectAnimator.ofFloat(it, View.ROTATION, 0f, -90f).setDuration(animDuration.toLong()).start()
            }
        }
    }

    @Suppress("EmptyFunctionBlock")
    protected fun finalize() {
        boundView = null
    }

    companion object
}
