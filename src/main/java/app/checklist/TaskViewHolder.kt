/*
 * Shows one checklist task row. The row has a check box, a name struck through when completed, a
 * formatted date coloured when overdue, a capitalized category, and a dot shown only between a
 * visible date and category. Click listeners are set once in init and call whatever callbacks bind
 * last stored, so a recycled holder routes clicks to its current task. playCompletionAnimation
 * animates the strike and the check and passes its end callback to the check view.
 */
package app.checklist

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.StringRes
import app.text.capitalize
import checklist.ChecklistItemEntity
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.TaskItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class TaskViewHolder(private val binding: TaskItemBinding) :
    RecyclerView.ViewHolder(binding.root), AccessibleView {

    /**
     * Read when clicked, so each bind swaps in the callbacks for the task now shown.
     */
    var onTaskChecked: (() -> Unit)? = null
    var onTaskSelected: (() -> Unit)? = null

    init {
        binding.check.setSafeOnClickListener { onTaskChecked?.invoke() }

        binding.root.run {
            setSafeOnClickListener { onTaskSelected?.invoke() }
            describeForAccessibility()
        }
    }

    fun bind(
        task: ChecklistItemEntity,
        onTaskChecked: () -> Unit,
        onTaskSelected: () -> Unit,
    ) {
        binding.apply {
            // No animation here; the animated check is left to playCompletionAnimation.
            check.setChecked(isChecked = task.completed, animate = false)

            taskName.apply {
                text = task.name
                if (task.completed) {
                    strikeText(text.length)
                }
            }

            taskDate.run {
                // Only overdue == true picks the overdue colour; false or null keep the default.
                textColor(ColorRes.taskDateOverdue.takeIf { task.overdue == true } ?: ColorRes.taskDateDefault)
                task.date?.let {
                    text = it.formatDate()
                    // A null date hides the view; a date of 0 or below formats to null and is
                    // hidden too.
                    visibleOrGone(it > 0)
                } ?: gone()
            }

            taskCategory.text = task.category?.capitalize()
            taskCategory.visibleOrGone(!task.category.isNullOrEmpty())

            // Must follow the two visibility updates above, since it reads them.
            interpunct.visibleOrGone(taskDate.isVisible && taskCategory.isVisible)
        }

        this.onTaskChecked = onTaskChecked
        this.onTaskSelected = onTaskSelected
    }

    fun playCompletionAnimation(onAnimationEnd: () -> Unit) {
        binding.taskName.animateStrike(true)
        binding.check.setChecked(isChecked = true, onAnimationEnd = onAnimationEnd)
    }

    // The receiver is a timestamp in seconds.
    private fun Long.formatDate(): String? {
        // Seconds become milliseconds, e.g. 60 gives 60000, then print as full month name and
        // two-digit day in the resource locale.
        return if (this > 0) {
            SimpleDateFormat(
                "MMMM dd",
                Locale(
                    binding.root.resources.getString(StringRes.localeLanguage),
                    binding.root.resources.getString(StringRes.localeCountry)
                )
            ).format(
                Date(
                    TimeUnit.SECONDS.toMillis(this)
                )
            )
        } else null
    }
}
