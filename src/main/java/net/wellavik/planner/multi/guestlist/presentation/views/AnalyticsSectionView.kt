/*
 * A vertical LinearLayout that inflates a layout holding a title and a RecyclerView, then forwards
 * the adapter, layout manager and title to them. Callers need to set both the adapter and the
 * layout manager, because a RecyclerView with no layout manager lays out no items.
 */
package net.wellavik.planner.multi.guestlist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.TripleBinding
import resources.GuestSelectionLayouts

class AnalyticsSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    fun layoutRes(): Int = GuestSelectionLayouts.analyticsSectionLayout

    var viewBinding: TripleBinding? = null

    init {
        tag = layoutRes()
        orientation = VERTICAL
        viewBinding = TripleBinding.bind(inflate(context, layoutRes(), this))
    }

    /**
     * These return null while there is no binding, and assignments are dropped in that case.
     */
    var adapter: RecyclerView.Adapter<*>?
        get() = viewBinding?.recyclerView?.adapter
        set(value) {
            viewBinding?.recyclerView?.adapter = value
        }

    var layoutManager: RecyclerView.LayoutManager?
        get() = viewBinding?.recyclerView?.layoutManager
        set(value) {
            viewBinding?.recyclerView?.layoutManager = value
        }

    var title: String?
        get() = viewBinding?.title?.text.toString()
        set(value) {
            // When the binding or its title view is missing, the value is silently ignored.
            viewBinding?.title?.let {
                it.setText(value)
            }
        }
}
