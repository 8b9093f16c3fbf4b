/*
 * Lays out the vendor list as a header row at position zero, one card per vendor and a loading
 * footer at the last position, so vendor indices are adapter positions minus one. Each holder kind
 * lazily builds a helper (card binder, header holder or progress holder) on first bind and
 * delegates the work to it. Binding the last vendor card asks the presenter to show vendor
 * details, and a card tap hides the city list and asks the presenter to remove a vendor.
 */
package app.vendors.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.VendorCardBinding
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.planner.ui.views.check.CheckView
import providers.VendorsPresenter
import resources.LayoutIds
import user.UserProvider

class VendorsAdapter(
    private val vendorsPresenter: VendorsPresenter,
    private val onHeartClick: (Int, CheckView) -> Unit,
    private val userProvider: UserProvider,
    private val isFlavorUS: Boolean,
    private val hasCovid19Announcement: Boolean,
    private val preferencesProvider: PreferencesProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class VendorViewHolder(val binding: VendorCardBinding) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        /**
         * Built once per holder on first bind and reused when the holder is recycled.
         */
        private val cardHolder by lazy {
            createCardHolder(this)
        }

        init {
            itemView.setOnClickListener(this)
        }

        private fun createCardHolder(holder: VendorViewHolder) =
            VendorCardBinder(binding = holder.binding)

        private fun notifyCardClick() {
            // Card taps reported by the binder go through the same path as a tap on the row
            // itself.
            onClick(binding.root)
        }

        private fun notifyHeartClick(position: Int, view: CheckView) {
            onHeartClick(position, view)
        }

        /**
         * position is the vendor index, already shifted by one for the header.
         */
        fun bind(position: Int) {
            cardHolder.bind(getVendor(position),
                vendorsPresenter,
                { notifyCardClick() },
                { notifyHeartClick(position, it) })
            onItemBound(position)
        }

        override fun onClick(view: View) {
            vendorsPresenter.setCityListVisible(false)
            vendorsPresenter.removeVendor(adapterPosition)
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val holder by lazy {
            createHeaderHolder(itemView)
        }

        private fun createHeaderHolder(view: View) =
            VendorsHeaderViewHolder(
                vendorsPresenter = vendorsPresenter,
                itemView = view,
                userProvider = userProvider,
                isFlavorUS = isFlavorUS,
                hasCovid19Announcement = hasCovid19Announcement,
                preferencesProvider = preferencesProvider
            )

        fun bind() {
            // A failure while counting or binding the header is printed and swallowed, leaving the
            // header as it was.
            try {
                holder.bindCompanyCount(vendorsPresenter.getVendorsTotal())
            } catch (exception: Throwable) {
                exception.printStackTrace()
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val holder by lazy {
            createProgressHolder(itemView)
        }

        private fun createProgressHolder(view: View) = ProgressHolder(view)

        fun bind() {
            holder.bind(vendorsPresenter)
        }
    }

    // One extra row for the header and one for the loading footer
    override fun getItemCount(): Int {
        // With 10 vendors this gives 12 rows: header at 0, vendors at 1 to 10, footer at 11; with
        // none it gives 2.
        return vendorsPresenter.getVendorCount() + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            // Position 0 is tested first, so the header wins; with zero vendors itemCount is 2 and
            // position 1 is the footer.
            itemCount - 1 -> VIEW_TYPE_PROGRESS
            else -> VIEW_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Vendor rows are shifted back by one, so adapter position 3 binds vendor 2.
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> (holder as HeaderViewHolder).bind()
            VIEW_TYPE_PROGRESS -> (holder as LoadingViewHolder).bind()
            else -> (holder as VendorViewHolder).bind(position - 1)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val headerView = LayoutInflater.from(viewGroup.context).inflate(
                    LayoutIds.x,
                    viewGroup,
                    false
                )
                HeaderViewHolder(headerView)
            }
            VIEW_TYPE_PROGRESS -> {
                val progressView = LayoutInflater.from(viewGroup.context).inflate(
                    LayoutIds.J,
                    viewGroup,
                    false
                )
                LoadingViewHolder(progressView)
            }
            else -> {
                val inflater = LayoutInflater.from(viewGroup.context)
                val binding = VendorCardBinding.inflate(inflater, viewGroup, false)
                VendorViewHolder(binding)
            }
        }
    }

    fun refreshLastItem() {
        // Rebinding the footer makes ProgressHolder query hasVendors again and update its
        // visibility.
        notifyItemChanged(itemCount - 1)
    }

    private fun getVendor(position: Int): Provider.Vendor? = vendorsPresenter.getVendor(position)

    private fun onItemBound(itemPosition: Int) {
        // With 10 vendors this matches index 9; it runs each time that card is bound, including
        // rebinds after scrolling.
        if (itemPosition == vendorsPresenter.getVendorCount() - 1) {
            vendorsPresenter.showVendorDetails()
        }
    }

    /**
     * These values tie getItemViewType to onCreateViewHolder and onBindViewHolder; any other type
     * creates a vendor card.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_NORMAL = 1
        const val VIEW_TYPE_PROGRESS = 2
    }
}
