/*
 * Item animator that lets the checklist adapter release its pending update once an item animation
 * finishes.
 */
package checklist.ui2

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import checklist2.CheckListCardAdapter

class ChecklistItemAnimator(
    private val adapter: CheckListCardAdapter
) : DefaultItemAnimator() {

    override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
        adapter.releaseUpdate()
    }
}
