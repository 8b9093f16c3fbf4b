/*
 * Shows one navigation row. Binding a ToolsStatsItemEntity sets the title, the subtitle from the
 * entity's reminder, and an icon derived from its type through iconResFor. Each value goes through
 * a private setter that writes straight into the bound views.
 */
package dashboard.navigation

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.tools.stats.ToolsStatsItemEntity
import dashboardbinding.ItemBinding

internal class NavItemViewHolder(
    private val viewBinding: ItemBinding
) : RecyclerView.ViewHolder(viewBinding.root) {

    @DrawableRes
    var iconRes: Int? = null
        private set(@DrawableRes value) {
            field = value
            // A null value leaves the image view as it was, so a recycled row keeps whatever image
            // it last showed.
            value?.let { viewBinding.icon.setImageResource(value) }
        }

    var title: String? = null
        private set(value) {
            field = value
            viewBinding.title.text = value
        }

    var subtitle: String? = null
        private set(value) {
            field = value
            viewBinding.subtitle.text = value
        }

    fun ToolsStatsItemEntity.bind() {
        // The unqualified title and reminder on the right are read from the entity receiver, not
        // from this holder.
        this@NavItemViewHolder.title = title
        this@NavItemViewHolder.subtitle = reminder
        iconRes = type.iconResFor()
    }
}
