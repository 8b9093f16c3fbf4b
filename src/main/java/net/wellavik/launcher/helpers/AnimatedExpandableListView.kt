package net.wellavik.launcher.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

/**
 * The more menu's expandable list. The list's groups expand and collapse at once (the library's
 * height animation is not kept).
 */
class AnimatedExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExpandableListView(context, attrs) {

    fun expandGroupWithAnimation(groupPos: Int): Boolean = expandGroup(groupPos)

    fun collapseGroupWithAnimation(groupPos: Int): Boolean = collapseGroup(groupPos)

    /**
     * The list's adapter: its children are given through the "animated" members.
     */
    abstract class AnimatedExpandableListAdapter : BaseExpandableListAdapter() {

        abstract fun getAnimatedChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View

        abstract fun getAnimatedChildrenCount(groupPosition: Int): Int

        final override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View = getAnimatedChildView(groupPosition, childPosition, isLastChild, convertView, parent)

        final override fun getChildrenCount(groupPosition: Int): Int = getAnimatedChildrenCount(groupPosition)
    }
}
