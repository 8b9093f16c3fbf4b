/*
 * Adapts checklist items to a RecyclerView, turning taps, check toggles, swipes and URL requests
 * into the constructor's callbacks. A swipe records its kind in actionState, clears
 * scrollToPending and disables swiping until the touch helper goes idle. After each data update,
 * onPostUpdate either scrolls near a saved position and clears it, or, with no scroll pending,
 * posts a delayed update timed by actionState.
 */
package checklist.items

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.capabilities.Dismissible
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import swipe.SwipeableViewHolder

internal class ChecklistAdapter(
    items: List<IFlexible<*>>? = null,
    private val onTaskClickedAction: (Int) -> Unit,
    private val onCheckClickedAction: (Int, Boolean) -> Unit,
    private val onTaskSwipedRightAction: (taskId: Int, position: Int) -> Unit,
    private val onTaskSwipedLeftAction: (taskId: Int, position: Int) -> Unit,
    private val requestOpenUrlAction: (url: String) -> Unit,
    private val pullToRefreshLayout: SwipeRefreshLayout? = null
) : FlexibleAdapter<IFlexible<*>>(items), SwipeAction {

    companion object {
        /**
         * Rows added to a restored position, e.g. primary 10 among 20 items scrolls to 14.
         */
        private const val SPACING: Int = 4
        var analytics: Dismissible?=null

        // Evaluates the analytics flag, but the result is always true
        fun refreshAndEnable(): Boolean {
            isAnalyticsEnabled()
            return true
        }
        fun isStickyEnabled(): Boolean = refreshAndEnable()
        internal fun isAnalyticsEnabled(): Boolean= analytics?.isDismissible ?: false
    }

    /**
     * Saved scroll targets; -1 means none, and onPostUpdate resets both after scrolling.
     */
    override var primaryPosition: Int = -1
    override var secondaryPosition: Int = -1
    override var actionState: SwipeAction.SwipeState =
        SwipeAction.SwipeState.NONE
    /**
     * True lets the next update scroll; swipe handlers set it false so updates are delayed
     * instead.
     */
    override var scrollToPending: Boolean = true

    private fun setupAdapter(){
        setItemTouchHelperCallback(SwipeableItem(this))
        setAutoCollapseOnExpand(false)
        setLongPressDragEnabled(false)
        setHandleDragEnabled(false)
        // With refreshAndEnable true, these four settings resolve to on, on, on and off.
        setStickyHeaders(refreshAndEnable())
        setAutoScrollOnExpand(refreshAndEnable())
        setSwipeEnabled(refreshAndEnable())
        setPermanentDelete(!refreshAndEnable())
        when(isAnalyticsEnabled()){
            true-> {
                expandItemsAtStartUp()
            }
            false-> {
                expandItemsAtStartUp()
            }
        }
    }

   /**
    * Clears a partial swipe on the tapped row; a row with no laid-out view holder is skipped.
    */
   private fun handleItemClick(recyclerView: RecyclerView,view: View,position: Int):Boolean{
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if(viewHolder is SwipeableViewHolder) {
            viewHolder.resetSwipe()
        }
        return false
    }

    internal fun onTaskClicked(taskId: Int) = onTaskClickedAction.invoke(taskId)

    override fun onCheckClicked(taskId: Int, currentCompletionState: Boolean) {
        // The callback gets the state to switch to. CHECK_TAPPED yields a 400 ms delayed update
        // only while scrollToPending is false.
        actionState = SwipeAction.SwipeState.CHECK_TAPPED
        onCheckClickedAction.invoke(
            taskId,
            currentCompletionState.not()
        )
    }

    internal fun onTaskSwipedLeft(taskId: Int, position: Int) {
        // Swiping stays off until the touch helper reports idle; clearing scrollToPending makes
        // the following update wait 400 ms instead of scrolling.
        actionState = SwipeAction.SwipeState.SWIPE_LEFT
        scrollToPending = false
        setSwipeEnabled(false)
        onTaskSwipedLeftAction.invoke(taskId, position)
    }

    internal fun onTaskSwipedRight(taskId: Int, position: Int) {
        actionState = SwipeAction.SwipeState.SWIPE_RIGHT
        scrollToPending = false
        setSwipeEnabled(false)
        onTaskSwipedRightAction.invoke(taskId, position)
    }

    internal fun onOpenUrl(url: String) = requestOpenUrlAction.invoke(url)

    internal fun updateItems(items: List<IFlexible<*>>?, animate: Boolean) =
        updateDataSet(items, animate)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setupAdapter()

       addListener(OnItemClickListener { view: View, position: Int ->
           handleItemClick(recyclerView, view, position)
       })

        addListener(object : OnItemSwipeListener {
            override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Re-enables swiping only at idle; pull-to-refresh is off during an active swipe
                // and on otherwise.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) setSwipeEnabled(true)
                pullToRefreshLayout?.isEnabled = actionState != ItemTouchHelper.ACTION_STATE_SWIPE
            }

            override fun onItemSwipe(position: Int, direction: Int) {
                // Other directions map to null and nothing runs; the item id narrowed to Int
                // serves as the task id.
                when (direction) {
                    ItemTouchHelper.LEFT -> ::onTaskSwipedLeft
                    ItemTouchHelper.RIGHT -> ::onTaskSwipedRight
                    else -> null
                }?.invoke(getItemId(position).toInt(), position)
            }
        })
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        when (scrollToPending) {
            true -> {
                // Takes a valid primaryPosition, else a valid secondaryPosition, else 0, adding
                // SPACING when still in range. E.g. with 12 items, primary 3 gives 7; primary -1
                // and secondary 10 gives 14, which is out of range, so 10.
                val nextScrollPosition = when {
                    primaryPosition > -1 && primaryPosition < currentItems.size -> primaryPosition
                    secondaryPosition > -1 && secondaryPosition < currentItems.size -> secondaryPosition
                    else -> 0
                }.let {
                    if (it == primaryPosition || it == secondaryPosition) {
                        val nextPosition = it + SPACING
                        if (nextPosition < currentItems.size) nextPosition else it
                    } else {
                        it
                    }
                }

                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(nextScrollPosition)
                primaryPosition = -1
                secondaryPosition = -1
                actionState = SwipeAction.SwipeState.NONE
            }

            false -> postDelayedUpdate(
                delay = when (actionState) {
                    SwipeAction.SwipeState.NONE -> 0L
                    SwipeAction.SwipeState.CHECK_TAPPED,
                    SwipeAction.SwipeState.SWIPE_LEFT,
                    SwipeAction.SwipeState.SWIPE_RIGHT,
                    SwipeAction.SwipeState.UNDO -> 400L
                },
                adapter = this
            )
        }
    }

    override fun postDelayedUpdate(delay: Long, adapter: FlexibleAdapter<*>) {
        super<SwipeAction>.postDelayedUpdate(delay, adapter)
    }
}
