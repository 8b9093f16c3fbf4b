package checklist.items

import android.os.Handler
import android.os.Looper
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter

/**
 * The swipeable checklist's pending action: the positions to scroll back to, the last user action
 * (check tap, swipe, undo) and whether the next update scrolls or is put off.
 */
interface SwipeAction {
    var primaryPosition: Int
    var secondaryPosition: Int
    var actionState: SwipeState
    var scrollToPending: Boolean

    fun onCheckClicked(taskId: Int, currentCompletionState: Boolean)

    /**
     * Once the user's action has played out (after [delay] ms), the list takes updates again:
     * swiping is back on and the next update scrolls.
     */
    fun postDelayedUpdate(delay: Long, adapter: FlexibleAdapter<*>) {
        Handler(Looper.getMainLooper()).postDelayed({
            actionState = SwipeState.NONE
            scrollToPending = true
            adapter.setSwipeEnabled(true)
        }, delay)
    }

    enum class SwipeState { NONE, CHECK_TAPPED, SWIPE_LEFT, SWIPE_RIGHT, UNDO }
}
