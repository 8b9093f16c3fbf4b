package app.viewholders

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** Builds the loading row shown at the end of a paged list while the next page loads. */
object LoadingViewHolderFactory {
    fun create(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ProgressBar(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}
}
