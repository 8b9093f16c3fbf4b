/*
 * Shows the checklist progress header, a styled "completed of total" title and a progress bar,
 * both driven by an observed Header. bind() subscribes only when the item's context is a
 * LifecycleOwner, and tints the bar's progress layer once per call.
 */
package app.checklist.viewholders

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resources3.DimenRes
import app.resources3.LayoutRes
import app.resources3.StringRes
import app.resources3.ViewIdRes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.design_system.views.gpprogressbar.GPProgressBar
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import formatting.styleProgressStatus
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class HeaderViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    var titleView: TextView? = view.findViewById(ViewIdRes.headerTitle)
    internal var progressBar: GPProgressBar? = view.findViewById(ViewIdRes.headerProgress)

    fun bind(header: LiveData<Header>) {
        (itemView.context as? LifecycleOwner)?.let { lifecycleOwner ->
            header.observe(lifecycleOwner) { updateHeader(it) }
        }
        // The tint applies only when the bar's drawable is a LayerDrawable with an
        // android.R.id.progress layer. Otherwise nothing is tinted.
        itemView.context?.let {
            (progressBar?.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
                ?.setTint(it.color(DimenRes.progressTint))
        }
    }

    private fun updateHeader(header: Header) {
        // The same counts feed the formatted text and its styling. For example, 3 of 5 fills
        // progressStatus with 3 and 5.
        val progressStatusText = itemView.context.getString(
            StringRes.progressStatus,
            header.completedTasks,
            header.totalTasks,
        )
        titleView?.text =
            styleProgressStatus(progressStatusText, header.completedTasks, header.totalTasks)
        // The max is set before the progress because progress is clamped to the current max. With
        // total 5 and completed 3, the bar fills three fifths.
        progressBar?.max = header.totalTasks
        progressBar?.setProgress(header.completedTasks, true)
    }

    companion object {
        val LAYOUT_RES = LayoutRes.header
    }
}
