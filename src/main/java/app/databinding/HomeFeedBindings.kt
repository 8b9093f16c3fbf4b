package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder.layouts.DealsCheckMarkLayout
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/*
 * View bindings of the V1 home feed's cards (homescreen.adapter.HomeScreenCardAdapter) and of their
 * rows, written from the holders that read them; each on its layout under res/layout.
 */

/** The deals card (layout/prile_vo.xml, app.ui.deals.DealsViewHolder). */
class DealsViewBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val title: TextView = root.findViewById(R.id.deals_card_title)
    val tvSubtitle: TextView = root.findViewById(R.id.deals_card_subtitle)
    val txtViewAll: TextView = root.findViewById(R.id.deals_card_view_all)
    val rvDeals: RecyclerView = root.findViewById(R.id.deals_card_list)
    val layoutCheckMark: DealsCheckMarkLayout = root.findViewById(R.id.deals_card_check_mark_layout)
    val checkMark: StateCardErrorLayout = root.findViewById(R.id.deals_card_check_mark)
    val customContainer: CardStateView = root.findViewById(R.id.deals_card_state)

    companion object {
        fun bind(view: View) = DealsViewBinding(view)
    }
}

/** The deals card's check mark (layout/deals_check_mark_layout.xml, its DealsCheckMarkLayout). */
class DealsCheckMarkLayoutBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val tvTitle: TextView = root.findViewById(R.id.deals_check_mark_title)
    val tvSubtitle: TextView = root.findViewById(R.id.deals_check_mark_subtitle)
    val ivIcon: ImageView = root.findViewById(R.id.deals_check_mark_icon)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            DealsCheckMarkLayoutBinding(inflater.inflate(R.layout.deals_check_mark_layout, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}

/** The vendors manager card (layout/vendors_manager_card.xml, app.ui.vendorlist.VendorListViewHolder). */
class VendorListBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val tvTitle: TextView = root.findViewById(R.id.vendor_list_title)
    val clBanner: View = root.findViewById(R.id.vendor_list_banner)
    val ivSearch: ImageView = root.findViewById(R.id.vendor_list_search)
    val rvVendorList: RecyclerView = root.findViewById(R.id.vendor_list_items)
    val pbProgress: ProgressBar = root.findViewById(R.id.vendor_list_progress)
    val tvProgress: TextView = root.findViewById(R.id.vendor_list_progress_text)
    val actionView: StateCardErrorLayout = root.findViewById(R.id.vendor_list_action)
    val stateView: CardStateView = root.findViewById(R.id.vendor_list_state)

    companion object {
        fun bind(view: View) = VendorListBinding(view)
    }
}

/** A vendor of the vendors manager card (layout/preloaded_card.xml, app.ui.vendorlist.SelectableCardViewHolder). */
class PreloadedCardBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val ivImage: ImageView = root.findViewById(R.id.preloaded_card_image)
    val ivPlaceholder: ImageView = root.findViewById(R.id.preloaded_card_placeholder)
    val ivIcon: ImageView = root.findViewById(R.id.preloaded_card_icon)
    val ivAdd: ImageView = root.findViewById(R.id.preloaded_card_add)
    val ivCheck: ImageView = root.findViewById(R.id.preloaded_card_check)
    val tvTitle: TextView = root.findViewById(R.id.preloaded_card_title)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            PreloadedCardBinding(inflater.inflate(R.layout.preloaded_card, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}

/** A dress of the dresses card (layout/dress_item.xml, app.dresses.DressViewHolder). */
class DressItemBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val imgDress: ImageView = root.findViewById(R.id.dress_item_image)

    companion object {
        fun inflate(inflater: LayoutInflater) = DressItemBinding(inflater.inflate(R.layout.dress_item, null, false))
    }
}

/** The dresses card's add row (layout/title_item.xml, app.dresses.TitleViewHolder). */
class TitleItemBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val titleView: TextView = root.findViewById(R.id.title_item_text)

    companion object {
        fun inflate(inflater: LayoutInflater) = TitleItemBinding(inflater.inflate(R.layout.title_item, null, false))
    }
}

/** The recommended vendors card (layout/venue_recommendations_card.xml, vendors.ui.CategoriesViewHolder). */
class CategoriesBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val tvTitle: TextView = root.findViewById(R.id.categories_card_title)
    val tvViewAll: TextView = root.findViewById(R.id.categories_card_view_all)
    val tlCategories: TabLayout = root.findViewById(R.id.categories_card_tabs)
    val rvItems: RecyclerView = root.findViewById(R.id.categories_card_items)
    val lyError: StateCardErrorLayout = root.findViewById(R.id.categories_card_error)
    val lyState: CardStateView = root.findViewById(R.id.categories_card_state)

    companion object {
        fun bind(view: View) = CategoriesBinding(view)
    }
}

/** The tools stats card (layout/quane_lix_card.xml, app.guide.cards.CardListViewHolder). */
class CardListBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val list: RecyclerView = root.findViewById(R.id.card_list_items)
    val card: StateCardErrorLayout = root.findViewById(R.id.card_list_error)
    val state: BetterViewAnimator = root.findViewById(R.id.card_list_state)

    companion object {
        fun bind(view: View) = CardListBinding(view)
    }
}

/** A row of the tools stats card (layout/quane_lix_item.xml, app.guide.cards.CardItemViewHolder). */
class ToolsStatsBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val icon: ImageView = root.findViewById(R.id.quane_lix_item_icon)
    val title: TextView = root.findViewById(R.id.quane_lix_item_title)
    val subtitle: TextView = root.findViewById(R.id.quane_lix_item_subtitle)

    companion object {
        fun inflate(inflater: LayoutInflater) = ToolsStatsBinding(inflater.inflate(R.layout.quane_lix_item, null, false))
    }
}

/** A row of the guest list card (layout/guest_list_item.xml, its GuestListItemLayout). */
class GuestListItemBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val imgIcon: ImageView = root.findViewById(R.id.guest_list_item_icon)
    val counter: TextView = root.findViewById(R.id.guest_list_item_counter)
    val title: TextView = root.findViewById(R.id.guest_list_item_title)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            GuestListItemBinding(inflater.inflate(R.layout.guest_list_item, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}

/** The created website's part of the website card (layout/websites_created.xml, its WebsitesCreatedLayout). */
class WebsitesCreatedBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val title: TextView = root.findViewById(R.id.websites_created_title)
    val textSubtitle: TextView = root.findViewById(R.id.websites_created_subtitle)
    val urlTitle: TextView = root.findViewById(R.id.websites_created_url)
    val imageContainer: FrameLayout = root.findViewById(R.id.websites_created_image)
    val copyContainer: View = root.findViewById(R.id.websites_created_copy_container)
    val copyButton: TextView = root.findViewById(R.id.websites_created_copy)
    val editButton: TextView = root.findViewById(R.id.websites_created_edit)
    val shareButton: TextView = root.findViewById(R.id.websites_created_share)

    companion object {
        /** The layout is a merge: its views go straight into parent. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            WebsitesCreatedBinding(inflater.inflate(R.layout.websites_created, parent, true))
    }
}
