package di.strategies.views

import androidx.appcompat.widget.Toolbar

/**
 * A tab screen with its own toolbar, whose content height the main screen sets.
 */
interface ToolbarScreen {
    fun getToolbar(): Toolbar?

    fun setContentHeight(newHeight: Int)
}
