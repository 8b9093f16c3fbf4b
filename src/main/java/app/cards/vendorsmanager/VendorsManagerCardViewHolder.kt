package app.cards.vendorsmanager

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.cards.CardStateViewHolder
import app.databinding.VendorsManagerCardBinding
import app.vendors.entity.CardEntity
import com.bravatec.android.lib.android.extensions.visibleOrGone
import vendors.MyVendors

/**
 * The card feed's vendors manager: hired of total, the search button, one row per category (the
 * vendor's name, or the category to browse while none is hired; its add button where one can be
 * added), the contest banner and the see-all button.
 */
internal class VendorsManagerCardViewHolder(
    private val binding: VendorsManagerCardBinding,
    searchAction: () -> Unit,
    private val onItemSelected: (CardEntity) -> Unit,
    private val onPlusAction: (CardEntity) -> Unit,
    private val onBrowseAction: (String) -> Unit,
    private val onClickBanner: (String?) -> Unit
) : CardStateViewHolder(binding.root) {

    init {
        binding.search.setOnClickListener { searchAction() }
    }

    fun bind(myVendors: MyVendors) = with(binding) {
        title.text = myVendors.title
        progress.text = "${myVendors.hired}/${myVendors.total}"
        vendors.removeAllViews()
        myVendors.vendors.forEach { vendor ->
            val row = LinearLayout(root.context)
            row.addView(TextView(root.context).apply {
                text = vendor.name.ifEmpty { vendor.categoryName }
                setOnClickListener {
                    if (vendor.name.isEmpty()) onBrowseAction(vendor.categoryUrl) else onItemSelected(vendor)
                }
            })
            if (vendor.canAdd) row.addView(Button(root.context).apply { text = "+"; setOnClickListener { onPlusAction(vendor) } })
            vendors.addView(row)
        }
        contest.visibleOrGone(myVendors.contest != null)
        contest.text = myVendors.contest?.let { "${it.text} ${it.linkTitle}" }
        contest.setOnClickListener { onClickBanner(myVendors.contest?.linkUrl) }
        seeAll.text = myVendors.buttonText
    }

    fun setOnSeeAllClick(action: () -> Unit) {
        binding.seeAll.setOnClickListener { action() }
    }
}
