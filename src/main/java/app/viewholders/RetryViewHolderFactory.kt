package app.viewholders

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R

/** Builds the retry row shown at the end of a paged list when a page failed to load; a tap runs onRetry. */
object RetryViewHolderFactory {
    fun create(parent: ViewGroup, onRetry: () -> Unit): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(Button(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setText(R.string.retry)
            setOnClickListener { onRetry() }
        }) {}
}
