/*
 * Represents the website loading state; its only case holds the loaded website info.
 */
package app.result2

import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

sealed class WebsiteState {
    class Loaded(val websiteInfo: WeddingWebsite) : WebsiteState()
}
