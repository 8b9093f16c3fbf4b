package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

// View bindings of the card feed's own cards (homecards/HomeCardsAdapter.kt), in no file: written
// from their holders with the layouts they inflate. The cards with a loading state hold
// res/layout/card_state.xml and their content (card_content), which app.cards.CardStateViewHolder reads.

/** View binding of res/layout/header_card.xml, the card feed's header (app.cards.header.HeaderCardViewHolder). */
class HeaderCardBinding private constructor(
    private val rootView: View,
    val photo: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val description: TextView,
    val button: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderCardBinding =
            bind(inflater.inflate(R.layout.header_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = HeaderCardBinding(
            view,
            view.findViewById(R.id.header_card_photo),
            view.findViewById(R.id.header_card_title),
            view.findViewById(R.id.header_card_subtitle),
            view.findViewById(R.id.header_card_description),
            view.findViewById(R.id.header_card_button),
        )
    }
}

/** View binding of res/layout/unread_messages_card.xml, the unread-messages card (app.cards.unreadmessages.UnreadMessagesCardViewHolder). */
class UnreadMessagesCardBinding private constructor(
    private val rootView: View,
    val text: TextView,
    val close: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UnreadMessagesCardBinding =
            bind(inflater.inflate(R.layout.unread_messages_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = UnreadMessagesCardBinding(
            view,
            view.findViewById(R.id.unread_messages_text),
            view.findViewById(R.id.unread_messages_close),
        )
    }
}

/** View binding of res/layout/feed_vendors_manager_card.xml, the vendors manager (app.cards.vendorsmanager.VendorsManagerCardViewHolder). */
class VendorsManagerCardBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val progress: TextView,
    val search: Button,
    val vendors: LinearLayout,
    val contest: TextView,
    val seeAll: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorsManagerCardBinding =
            bind(inflater.inflate(R.layout.feed_vendors_manager_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = VendorsManagerCardBinding(
            view,
            view.findViewById(R.id.vendors_manager_title),
            view.findViewById(R.id.vendors_manager_progress),
            view.findViewById(R.id.vendors_manager_search),
            view.findViewById(R.id.vendors_manager_vendors),
            view.findViewById(R.id.vendors_manager_contest),
            view.findViewById(R.id.vendors_manager_see_all),
        )
    }
}

/** View binding of res/layout/feed_guest_list_card.xml, the guest list card (app.cards.guestlist.GuestListCardViewHolder). */
class GuestListCardBinding private constructor(
    private val rootView: View,
    val image: ImageView,
    val title: TextView,
    val description: TextView,
    val items: LinearLayout,
    val link: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestListCardBinding =
            bind(inflater.inflate(R.layout.feed_guest_list_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = GuestListCardBinding(
            view,
            view.findViewById(R.id.guest_list_card_image),
            view.findViewById(R.id.guest_list_card_title),
            view.findViewById(R.id.guest_list_card_description),
            view.findViewById(R.id.guest_list_card_items),
            view.findViewById(R.id.guest_list_card_link),
        )
    }
}

/** View binding of res/layout/wedding_website_card.xml, the wedding website card (app.cards.website.WeddingWebsiteCardViewHolder). */
class WeddingWebsiteCardBinding private constructor(
    private val rootView: View,
    val thumb: ImageView,
    val title: TextView,
    val description: TextView,
    val visits: TextView,
    val items: LinearLayout,
    val open: Button,
    val details: Button,
    val link: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WeddingWebsiteCardBinding =
            bind(inflater.inflate(R.layout.wedding_website_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = WeddingWebsiteCardBinding(
            view,
            view.findViewById(R.id.wedding_website_thumb),
            view.findViewById(R.id.wedding_website_title),
            view.findViewById(R.id.wedding_website_description),
            view.findViewById(R.id.wedding_website_visits),
            view.findViewById(R.id.wedding_website_items),
            view.findViewById(R.id.wedding_website_open),
            view.findViewById(R.id.wedding_website_details),
            view.findViewById(R.id.wedding_website_link),
        )
    }
}

/** View binding of res/layout/vendors_carousel_card.xml, the vendor carousels (app.searched.card.SearchedVendorsCardViewHolder, app.cards.recommendedvendors.RecommendedVendorsCardViewHolder). */
class VendorsCarouselCardBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val categories: LinearLayout,
    val items: LinearLayout,
    val action: Button,
    val viewAll: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorsCarouselCardBinding =
            bind(inflater.inflate(R.layout.vendors_carousel_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = VendorsCarouselCardBinding(
            view,
            view.findViewById(R.id.vendors_carousel_title),
            view.findViewById(R.id.vendors_carousel_categories),
            view.findViewById(R.id.vendors_carousel_items),
            view.findViewById(R.id.vendors_carousel_action),
            view.findViewById(R.id.vendors_carousel_view_all),
        )
    }
}
