package net.wellavik.launcher.helpers

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * The more menu's expandable list. The list's groups expand and collapse at once (the library's
 * height animation is not kept).
 */
class AnimatedExpandableListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExpandableListView(context, attrs)
