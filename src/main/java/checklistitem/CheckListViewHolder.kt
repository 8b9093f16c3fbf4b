package checklistitem

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.CheckListItemBinding

/**
 * A task row of the home screen's checklist card (checklist2.CheckListCardAdapter): its check,
 * name and period; the check and the row each run their own action.
 */
class CheckListViewHolder(private val checkListCardView: CheckListItemBinding) : RecyclerView.ViewHolder(checkListCardView.root) {

    fun setCompleted(completed: Boolean) = checkListCardView.cvCheck.setChecked(completed, false)

    fun setName(name: String) {
        checkListCardView.tvName.text = name
    }

    fun setPeriod(period: String) {
        checkListCardView.tvPeriod.text = period
    }

    fun setCheckAction(action: () -> Unit) = checkListCardView.cvCheck.setOnClickListener { action() }

    fun setAction(action: () -> Unit) = checkListCardView.root.setSafeOnClickListener { action() }

    /** Checks the row with its animation, then runs [onEnd]. */
    fun playCheckAnimation(onEnd: () -> Unit) = checkListCardView.cvCheck.setChecked(true, true, onEnd)
}
