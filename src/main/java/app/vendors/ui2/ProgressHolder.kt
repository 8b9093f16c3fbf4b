/*
 * Tints the footer's progress spinner with a theme color and shows the footer only while the
 * presenter reports no vendors.
 */
package app.vendors.ui2

import android.view.View
import android.widget.ProgressBar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.visibleOrGone
import providers.VendorsPresenter
import resources.ColorDimenIds
import resources.ViewIds

internal class ProgressHolder(val itemView: View) {

    var progressBar: ProgressBar = itemView.findViewById(ViewIds.l1)

    fun bind(presenter: VendorsPresenter) {
        // Any throwable from tinting or from the presenter query is printed and swallowed, so the
        // visibility may keep its earlier state.
        try {
            progressBar.indeterminateDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    itemView.context.color(ColorDimenIds.f),
                    BlendModeCompat.SRC_IN
                )
            )

            val hasVendors = presenter.hasVendors()
            itemView.visibleOrGone(!hasVendors)
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
