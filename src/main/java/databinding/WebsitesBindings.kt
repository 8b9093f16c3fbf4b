package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesCreatedLayout
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesCustomLayout
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesEmptyLayout
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/*
 * View bindings of the V1 home feed's website card (app.homescreen.websites.WebsitesViewHolder) and
 * of its three parts, written from the holder and the parts' layouts that read them.
 */

/** The website card (layout/website_card.xml): its empty, customizing and created parts, action and state. */
class WebsitesLayoutBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val layoutEmptyState: WebsitesEmptyLayout = root.findViewById(R.id.website_card_empty)
    val layoutCustom: WebsitesCustomLayout = root.findViewById(R.id.website_card_custom)
    val layoutCreated: WebsitesCreatedLayout = root.findViewById(R.id.website_card_created)
    val layoutAction: StateCardErrorLayout = root.findViewById(R.id.website_card_action)
    val layoutState: CardStateView = root.findViewById(R.id.website_card_state)

    companion object {
        fun bind(view: View) = WebsitesLayoutBinding(view)
    }
}

/** The customizing website's part (layout/websites_custom.xml, a merge into WebsitesCustomLayout). */
class WebsitesCustomLayoutBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val textTitle: TextView = root.findViewById(R.id.websites_custom_title)
    val textSubtitle: TextView = root.findViewById(R.id.websites_custom_subtitle)
    val imageContainer: FrameLayout = root.findViewById(R.id.websites_custom_image)
    val button: TextView = root.findViewById(R.id.websites_custom_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            WebsitesCustomLayoutBinding(inflater.inflate(R.layout.websites_custom, parent, true))
    }
}

/** The no-website part (layout/websites_empty.xml, WebsitesEmptyLayout): the templates to start from. */
class WebsitesEmptyLayoutBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val textTitle: TextView = root.findViewById(R.id.websites_empty_title)
    val tvSubtitle: TextView = root.findViewById(R.id.websites_empty_subtitle)
    val recyclerView: RecyclerView = root.findViewById(R.id.websites_empty_items)
    val button: TextView = root.findViewById(R.id.websites_empty_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            WebsitesEmptyLayoutBinding(inflater.inflate(R.layout.websites_empty, parent, false).also { if (attachToParent) parent.addView(it) })
    }
}
