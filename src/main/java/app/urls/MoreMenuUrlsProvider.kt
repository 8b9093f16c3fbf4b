package app.urls

import app.urls.MoreMenuModels.HideBarRule
import app.urls.MoreMenuModels.StackBottomRule

/**
 * The URL rules that come with the more menu: on which pages the bars hide (and how), and which
 * pages stack at the bottom. The panel sets them each time the menu loads and clears them when
 * it fails.
 */
class MoreMenuUrlsProvider {

    var hideBarsUrls: List<HideBarRule> = emptyList()
        private set

    var stackBottomRules: List<StackBottomRule> = emptyList()
        private set

    fun updateHideBarRules(rules: List<HideBarRule>) {
        hideBarsUrls = rules
    }

    fun updateStackBottomRules(rules: List<StackBottomRule>) {
        stackBottomRules = rules
    }

    fun resetHideBarRules() {
        hideBarsUrls = emptyList()
    }

    fun resetStackBottomRules() {
        stackBottomRules = emptyList()
    }
}
