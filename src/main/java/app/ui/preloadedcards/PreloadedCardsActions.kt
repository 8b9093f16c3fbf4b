/*
 * Contract for a preloaded-cards component: it holds an optional cards model, binds a RecyclerView
 * holder, and takes user actions such as tracked URL launches, card scrolling and dismissal.
 */
package app.ui.preloadedcards

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards

interface PreloadedCardsActions {

    var preloadedCards: PreloadedCards?

    fun bindViewHolder(viewHolder: RecyclerView.ViewHolder)
    fun onCardsShown()
    fun trackCustomEvent(event: String, key: String? = null, value: String? = null)
    fun launchUrl(url: String, tracking: String? = null)
    fun launchUrlWithSession(url: String, tracking: String? = null)
    fun scrollToCard(position: Int)
    fun dismiss()
}
