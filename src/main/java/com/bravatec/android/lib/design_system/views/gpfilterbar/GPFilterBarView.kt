/*
 * Shows filter chips in a horizontal, non-reversed list by wiring a GPFilterBarAdapter and a
 * LinearLayoutManager in init. Callers feed items through replace and hear taps through
 * onItemSelected. The adapter updates checked states itself before the callback fires.
 */
package com.bravatec.android.lib.design_system.views.gpfilterbar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.extension.addHorizontalSpace
import com.bravatec.android.lib.design_system.extension.toPx
import com.bravatec.android.lib.design_system.views.gpfilterbar.accessibility.GPFilterBarAccessibility
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarAdapter
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem

class GPFilterBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), GPFilterBarAccessibility {

    /**
     * Created lazily on first access. The lambda reads onItemSelected at tap time, so a listener
     * set after construction is used, and a null one is skipped.
     */
    private val itemsAdapter: GPFilterBarAdapter by lazy {
        GPFilterBarAdapter(
            onItemSelected = {
                onItemSelected?.invoke(it)
            }
        )
    }

    var onItemSelected: ((item: GPFilterBarItem) -> Unit)? = null
    /**
     * Forwarded to the adapter, but each view holder copies the prefix when it is created, so
     * holders built earlier keep the older value.
     */
    override var itemAccessibilityPrefix: String = ""
        set(value) {
            field = value
            itemsAdapter.itemAccessibilityPrefix = value
        }

    init {
        addHorizontalSpace(16.toPx, 0, 8.toPx)
        adapter = itemsAdapter
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    fun replace(items: List<GPFilterBarItem>) = itemsAdapter.replace(items)
}
