/*
 * Row holder with no binding logic of its own; it only publishes its layout resource through
 * LAYOUT_RES.
 */
package app.checklist.viewholders

import android.view.View
import app.resources3.LayoutRes
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder

class ChecklistViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    companion object {
        val LAYOUT_RES = LayoutRes.checklist
    }
}
