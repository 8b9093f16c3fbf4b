/*
 * Displays one TaskItem in one of two layout variants inside a row, choosing the variant by
 * ChecklistAdapter.isAnalyticsEnabled(). The init block looks up the child views once in the
 * chosen container. Each bind call fills those views, replaces the click listeners and sets
 * pending, which getSwipeFlags reads when the row is swiped. A check tap runs the strike and check
 * animations before telling the adapter. Releasing a row schedules an adapter update, with a delay
 * that depends on the adapter's action state. A highlighted item gets a one-second background
 * flash through an RxJava timer, which is held in highlightDisposable.
 */
package checklist.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import checklist.items.ChecklistAdapter
import checklist.items.SwipeAction.SwipeState
import checklist.items.SwipeableItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.ui.views.check.CheckView
import resources.ColorRes
import app.resources3.StringRes
import app.resources3.ViewIdRes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class TaskViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter),
    SwipeableItem.SwipeableViewHolder {

    /**
     * Stays true until bind sees a null or completed item, so a holder that has not been bound yet
     * allows both swipe directions.
     */
    private var pending = true

    /**
     * Holds the timer that restores the default background. It is disposed at the start of every
     * applyHighlight, so a timer from an earlier bind cannot repaint the row after the holder is
     * reused.
     */
    private var highlightDisposable: Disposable? = null

    private var primaryView: View? = view.findViewById(ViewIdRes.primaryLayout)
    private var secondaryView: View? = view.findViewById(ViewIdRes.secondaryLayout)

    /**
     * Each of these may be null when the container or the id is absent, and every use goes through
     * a safe call.
     */
    private var checkView: CheckView?
    private var titleView: TextView?
    private var essentialView: TextView?
    private var categoryView: TextView?
    private var dateView: TextView?
    private var categoryLabelView: TextView?
    private var postponedView: TextView?

    init {
        // Child views are looked up in whichever layout variant is active
        val container = if (ChecklistAdapter.isAnalyticsEnabled()) primaryView else secondaryView
        checkView = container?.findViewById(ViewIdRes.check)
        titleView = container?.findViewById(ViewIdRes.title)
        essentialView = container?.findViewById(ViewIdRes.essential)
        categoryView = container?.findViewById(ViewIdRes.category)
        dateView = container?.findViewById(ViewIdRes.date)
        categoryLabelView = container?.findViewById(ViewIdRes.categoryLabel)
        postponedView = container?.findViewById(ViewIdRes.postponed)
        // Only the active container is shown. The other one is set to gone, so the two variants
        // never appear together.
        primaryView?.visibleOrGone(ChecklistAdapter.isAnalyticsEnabled())
        secondaryView?.visibleOrGone(!ChecklistAdapter.isAnalyticsEnabled())
    }

    private fun animateCompleted(onAnimationEnd: () -> Unit) {
        titleView?.animateStrike(true)
        checkView?.setChecked(true, onAnimationEnd = onAnimationEnd)
    }

    internal fun animateUncompleted(onAnimationEnd: () -> Unit) {
        titleView?.animateStrike(false)
        checkView?.setChecked(false, onAnimationEnd = onAnimationEnd)
    }

    internal open fun bind(item: TaskItem?, hasDateRange: Boolean) {
        // Unlike animateCompleted, this call passes false and no end callback.
        checkView?.setChecked(item?.isCompleted == true, false)
        titleView?.text = item?.title
        if (item?.isCompleted == true) {
            titleView?.strikeText()
        }
        if (ChecklistAdapter.isAnalyticsEnabled()) {
            categoryView?.text = item?.category?.text
            if (item != null) {
                primaryView?.apply {
                    applyHighlight(this, item)
                }
            }
        } else {
            dateView?.textColor(
                if (item?.isOverdue == true) {
                    ColorRes.overdue
                } else {
                    ColorRes.dateDefault
                }
            )

            dateView?.apply {
                // A null item also hides the date, because the let block is skipped and the elvis
                // operator falls back to GONE.
                visibility = item?.let {
                    val date = it.date
                    // The date appears only when it is positive and the list has no date range.
                    // For example, date 0 gives GONE, and a positive date with hasDateRange true
                    // also gives GONE.
                    if (date > 0 && !hasDateRange) {
                        text = formatDate(date)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } ?: View.GONE
            }

            categoryLabelView?.apply {
                val category = item?.category?.text
                text = category
                // An empty or null category hides the label instead of showing a blank one.
                visibleOrGone(!category.isNullOrEmpty())
            }

            essentialView?.visibleOrInvisible(item?.isEssential == true)

            if (item != null) {
                secondaryView?.apply {
                    applyHighlight(this, item)
                }
            }
        }
        postponedView?.visibleOrGone(item?.isPostponed == true)

        bindClickListeners(item)
        // Computed last, after the listeners are bound. It is false for a null item as well as for
        // a completed one.
        pending = item != null && !item.isCompleted
    }

    private fun setDefaultBackground(view: View) {
        view.setBackgroundColor(view.context.color(ColorRes.defaultBackground))
    }

    private fun setHighlightBackground(view: View) {
        view.setBackgroundColor(view.context.color(ColorRes.highlightBackground))
    }

    private fun applyHighlight(view: View, item: TaskItem) {
        // Any earlier timer is cancelled before the new item's background is decided.
        highlightDisposable?.dispose()
        if (item.highlight) {
            setHighlightBackground(view)
            // The highlight is shown once and cleared after one second
            highlightDisposable = Completable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setDefaultBackground(view)
                }
            // Clearing the flag on the item means a later bind of the same item paints the default
            // background instead of flashing again.
            item.highlight = false
        } else {
            setDefaultBackground(view)
        }
    }

    /**
     * The timestamp is treated as seconds and multiplied by 1000 for Date. For example, 86400
     * becomes 86400000 ms and is shown as the month name and two-digit day, using a locale built
     * from string resources. It returns null when the view has no context.
     */
    private fun formatDate(timestamp: Long): String? =
        if (timestamp > 0) {
            itemView.context?.let { context ->
                SimpleDateFormat("MMMM dd",
                        Locale(context.getString(StringRes.localeLanguage), context.getString(StringRes.localeCountry)))
                    .format(Date(timestamp * 1000))
            }
        } else {
            null
        }

    override fun onItemReleased(position: Int) {
        super.onItemReleased(position)
        (mAdapter as? ChecklistAdapter)?.let { adapter ->
            adapter.postDelayedUpdate(
                delay = when (adapter.actionState) {
                    // NONE posts the update with no delay. Every other swipe or check state waits
                    // 400 ms before the adapter update runs.
                    SwipeState.NONE -> 0L
                    SwipeState.CHECK_TAPPED -> 400L
                    SwipeState.SWIPE_RIGHT -> 400L
                    SwipeState.SWIPE_LEFT -> 400L
                    SwipeState.UNDO -> 400L
                },
                adapter = adapter
            )
        }
    }

    private fun bindClickListeners(item: TaskItem?) {
        // Listeners are replaced on each bind and capture that bind's item. With a null item, a
        // row click does nothing.
        itemView.setOnClickListener {
            item?.let {
                (mAdapter as? ChecklistAdapter)?.onTaskClicked(it.taskId)
            }
        }
        checkView?.setOnClickListener {
            (mAdapter as? ChecklistAdapter)?.let { adapter ->
                if (adapter.scrollToPending) {
                    // The tap only acts while adapter.scrollToPending is true. Clearing that flag
                    // and disabling swipe makes later taps on this listener do nothing while the
                    // flag stays false.
                    item?.let { taskItem ->
                        adapter.scrollToPending = false
                        adapter.setSwipeEnabled(false)
                        fun updateCompletion() {
                            // Passes the completion state from before the tap, and is called only
                            // when the check animation reports its end.
                            adapter.onCheckClicked(taskItem.taskId, taskItem.isCompleted)
                        }
                        if (!taskItem.isCompleted) {
                            animateCompleted(::updateCompletion)
                        } else {
                            animateUncompleted(::updateCompletion)
                            titleView?.text = taskItem.title
                        }
                    }
                }
            }
        }
    }

    /**
     * These views are looked up on each call across the whole itemView, not inside the active
     * container.
     */
    override fun getFrontView(): View =
        itemView.findViewById(ViewIdRes.frontView)

    override fun getRearLeftView(): View =
        itemView.findViewById(ViewIdRes.rearLeftView)

    override fun getRearRightView(): View =
        itemView.findViewById(ViewIdRes.rearRightView)

    override fun getBackView(): View? =
        itemView.findViewById(ViewIdRes.backView)

    override fun getRearOptionsView(): View? =
        itemView.findViewById(ViewIdRes.rearOptionsView)

    // Completed tasks can only be swiped to the left
    override fun getSwipeFlags(): Int =
        if (pending) {
            // For example, a pending task can be swiped LEFT or RIGHT, while a completed task
            // (pending false) can only be swiped LEFT.
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.LEFT
        }
}
