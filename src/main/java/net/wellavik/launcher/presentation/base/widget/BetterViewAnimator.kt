/*
 * Extends ViewAnimator so that it picks its visible child by view ID rather than by index. Setting
 * state maps it to one of three child IDs: error, loading or content. Measurement follows only the
 * shown child.
 */
package net.wellavik.launcher.presentation.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewAnimator
import net.wellavik.launcher.R
import app.card.state.ScreenState

class BetterViewAnimator(
    context: Context, attrs: AttributeSet
) : ViewAnimator(context, attrs) {
    /**
     * Initial and Loading show the loading child. Empty, Content, Success and Success2 show the
     * content child. Error is matched with is, so any Error instance shows the error child.
     */
    var state: ScreenState = ScreenState.Empty
        set(value) {
            field = value
            displayedChildId =
                when (value) {
                    is ScreenState.Error -> R.id.error
                    ScreenState.Loading -> R.id.loading
                    ScreenState.Empty, ScreenState.Content -> R.id.content
                    ScreenState.Initial -> R.id.loading
                    ScreenState.Success, ScreenState.Success2 -> R.id.content
                }
        }
    var displayedChildId: Int
        get() = getChildAt(displayedChild).id
        set(id) {
            displayedId = id

            if (displayedChildId == id) {
                return
            }

            val count = childCount
            for (i in 0 until count) {
                if (getChildAt(i).id == id) {
                    displayedChild = i
                    return
                }
            }
            val name = resources.getResourceEntryName(id)
            throw IllegalArgumentException("No view with ID $name")
        }
    private var displayedId: Int = R.id.content

    init {
        // With this false, only the displayed child is measured, so a hidden child cannot enlarge
        // the view.
        setMeasureAllChildren(false)
    }
}
