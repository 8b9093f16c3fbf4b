/*
 * Fills a RecyclerView with home-screen cards, each row named by a string key. getItemViewType
 * turns the key into a LayoutIds value through viewType, onCreateViewHolder inflates that value
 * and builds the matching holder with flags and tracking events from config, and binding is handed
 * to the PreloadedCardsActions factory. Vendor cards report clicks by posting to the lazily made
 * output LiveData. setItems replaces the list, drops keys viewType does not know and gives the
 * factory its preloaded cards.
 */
package homescreen.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.databinding.CardBinding
import app.databinding.CardBinding2
import app.databinding.CategoriesBinding
import app.databinding.CheckListBinding
import app.databinding.DealsViewBinding
import app.databinding.ElnoRiaCardBinding
import app.databinding.GuestListScreenBinding
import app.databinding.GuestsAppStateBinding
import app.databinding.LoadingStateBinding
import app.databinding.RegistryBinding
import app.databinding.ReviewCardBinding
import app.databinding.StateLayoutBinding
import app.databinding.TasksBinding
import app.databinding.CardListBinding
import app.databinding.VendorListBinding
import databinding.WebsitesLayoutBinding as WebsiteBinding
import app.databinding.ElnoRiaCardBinding as WeddingGuestLayerBinding
import app.guestlayer.view.GuestLayerCardViewHolder
import app.guestlist2.GuestListViewHolder
import app.guests.cards.GuestsAppViewHolder
import app.guide.cards.CardListViewHolder
import app.homescreen.websites.WebsitesViewHolder
import app.summary.SummaryViewHolder
import app.ui.deals.DealsViewHolder
import app.ui.gesture.LayoutIds
import app.ui.preloadedcards.PreloadedCardsActions
import app.ui.vendorlist.VendorListViewHolder
import app.dresses.DressesListViewHolder
import checklist.ui.CategoryTabsViewHolder
import checklist.ui2.ChecklistViewHolder
import checklist.ui3.CheckListCardViewHolder
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import app.reviewcard.CardViewHolder as ReviewVendorViewHolder
import vendor.search.SearchedVendorCategory
import vendors.ui.CategoriesViewHolder
import app.vendors.entity.CardEntity
import app.ui.common.UnknownViewHolder

/**
 * setItems changes items in place, so a list passed in by the caller changes with it; duplicate
 * keys are kept and give duplicate rows.
 */
internal open class HomeScreenCardAdapter(
  private val items: MutableList<String> = mutableListOf(),
  private val factory: PreloadedCardsActions,
  private val config: HomeScreenCardAdapterConfig
) : RecyclerView.Adapter<ViewHolder>() {
  /**
   * Built on first use and reused afterwards, so observers attached to its LiveData keep getting
   * every later post.
   */
  val output by lazy { output() }
  /**
   * Taken from the first parent's context in onCreateViewHolder and reused for every later
   * inflation.
   */
  private lateinit var layoutInflater: LayoutInflater
  /** How many cards from the end a further page would be asked for (V1's screen sets it; the feed has one page). */
  var visibleThreshold = 0
  override fun getItemCount() = items.size
  /**
   * Unknown keys fall back to LayoutIds.emptyCard; setItems already removes them, so only keys
   * given through the constructor can reach it.
   */
  override fun getItemViewType(position: Int) =
    viewType(items[position]) ?: LayoutIds.emptyCard
  /**
   * position is not forwarded: the factory gets only the holder, so what a row shows depends on
   * the holder's type and the factory's state.
   */
  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) = factory.bindViewHolder(holder)
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    // Lazy initialisation
    if (!::layoutInflater.isInitialized) layoutInflater =
      LayoutInflater.from(parent.context)
    // viewType is used directly as the layout resource, so each LayoutIds value from viewType must
    // name a layout that the matching binding can bind.
    val inflated = layoutInflater.inflate(viewType, parent, false)
    // A viewType with no branch here gets an UnknownViewHolder around the inflated view.
    return when (viewType) {
      LayoutIds.shopCard -> SummaryViewHolder(StateLayoutBinding.bind(inflated), retina = config.isRetina)
      // Uses the same binding class as elnoRiaCard but a different holder class.
      LayoutIds.shareRealWeddingCard -> GuestLayerCardViewHolder(ElnoRiaCardBinding.bind(inflated))
      LayoutIds.reviewCard -> app.ui.card.CardViewHolder(ReviewCardBinding.bind(inflated))
      LayoutIds.myDressesCard -> DressesListViewHolder(
        LoadingStateBinding.bind(inflated),
        config.trackingEvents.dressesList, config.trackingEvents.dressClick
      )
      LayoutIds.contestCard -> app.ui.card2.CardViewHolder(
        binding = CardBinding2.bind(inflated),
        trackingEvent = config.trackingEvents.rewards,
        isRetina = config.isRetina,
        isWideDensityScreen = config.isWideDensityScreen
      )
      LayoutIds.downloadGuestAppCard -> GuestsAppViewHolder(
        GuestsAppStateBinding.bind(inflated),
        config.trackingEvents.downloadGuestApp, config.isRetina
      )
      LayoutIds.dealsCard -> DealsViewHolder(
        DealsViewBinding.bind(inflated),
        config.trackingEvents.dealOptIn
      )
      LayoutIds.registryCard -> CheckListCardViewHolder(
        RegistryBinding.bind(inflated),
        config.trackingEvents.registry, config.isRetina
      )
      LayoutIds.reviewVendorCard -> ReviewVendorViewHolder(CardBinding.bind(inflated))
      LayoutIds.guestListCard -> GuestListViewHolder(
        GuestListScreenBinding.bind(inflated),
        retina = config.isRetina
      )
      // Once built, the checklist is made editable only when config says the user is logged in.
      LayoutIds.tasksCard -> ChecklistViewHolder(
        TasksBinding.bind(inflated),
        config.trackingEvents.completeChecklist, config.trackingEvents.checklist
      )
          .apply { setEditable(config.isUserLogged) }
      LayoutIds.websiteCard -> WebsitesViewHolder(
        WebsiteBinding.bind(inflated),
        config.trackingEvents.weddingWebsite
      )
      // Opening search posts true to output; a team item click posts the clicked CardEntity.
      LayoutIds.vendorsManagerCard -> VendorListViewHolder(
        VendorListBinding.bind(inflated),
        { output.notifyVendorSearchDialog() },
        { output.postTeamItemClick(it) }
      )
      LayoutIds.toolsStatsCard -> CardListViewHolder(
              CardListBinding.bind(inflated),
              config.trackingEvents.summaryClick, config.trackingEvents.vendorsSummary,
              config.trackingEvents.budgetSummary, config.trackingEvents.checklistSummary,
              config.trackingEvents.guestsSummary, config.trackingEvents.websiteSummary
      )
      LayoutIds.venueRecommendationsCard -> CategoriesViewHolder(
        CategoriesBinding.bind(inflated),
        config.trackingEvents.recommendationClick
      )
      LayoutIds.searchedVendorsCard -> CategoryTabsViewHolder(
        CheckListBinding.bind(inflated),
        config.trackingEvents.recommendationClick, { output.postCategoryClick(it) }
      )
      // guestLayer is read when the holder is created, not when bound, so a holder made before
      // setItems supplies preloaded cards gets null and keeps that value when recycled.
      LayoutIds.elnoRiaCard -> app.wedding.guestlayer.GuestLayerCardViewHolder(
        WeddingGuestLayerBinding.bind(inflated),
        elnoRiaCard = factory.preloadedCards?.guestLayer
      )
      else -> UnknownViewHolder(inflated)
    }
  }
  /**
   * Returns null for an unknown key, which is what setItems filters on. Keys need not match the id
   * name: "shareNordeBex", for example, gives shareRealWeddingCard.
   */
  private fun viewType(layout: String) =
    when (layout) {
      "downloadGuestApp" -> LayoutIds.downloadGuestAppCard
      "reviewCard" -> LayoutIds.reviewCard
      "elnoRiaCard" -> LayoutIds.elnoRiaCard
      "venueRecommendations" -> LayoutIds.venueRecommendationsCard
      "reviewVendor" -> LayoutIds.reviewVendorCard
      "guestList" -> LayoutIds.guestListCard
      "registry" -> LayoutIds.registryCard
      "vendorsManager" -> LayoutIds.vendorsManagerCard
      "shop" -> LayoutIds.shopCard
      "deals" -> LayoutIds.dealsCard
      "tasks" -> LayoutIds.tasksCard
      "myDresses" -> LayoutIds.myDressesCard
      "quaneLix" -> LayoutIds.toolsStatsCard
      "contest" -> LayoutIds.contestCard
      "norneVik" -> LayoutIds.searchedVendorsCard
      "website" -> LayoutIds.websiteCard
      "shareNordeBex" -> LayoutIds.shareRealWeddingCard
      else -> null
    }
  private fun output() = HomeScreenCardAdapterOutput()
  /**
   * postValue hands the value to the main thread, so several posts before it runs leave observers
   * only the last.
   */
  private fun HomeScreenCardAdapterOutput.notifyVendorSearchDialog() {
    openVendorSearch.postValue(true)
  }
  private fun HomeScreenCardAdapterOutput.postTeamItemClick(item: CardEntity) {
    openVendorTeamItem.postValue(item)
  }
  private fun HomeScreenCardAdapterOutput.postCategoryClick(category: SearchedVendorCategory) {
    openVendorSearchDialog.postValue(category)
  }
  /**
   * Example: ["tasks", "foo", "deals", "tasks"] becomes ["tasks", "deals", "tasks"], since foo has
   * no view type. The factory is then dismissed, given the new preloaded cards and told the cards
   * are shown, in that order.
   */
  fun setItems(
    items: Iterable<String>,
    preloadedCards: PreloadedCards?
  ) {
    this.items.clear()
    this.items.addAll(items.mapNotNull { it.takeIf { viewType(it) != null } })
    factory.dismiss()
    factory.preloadedCards = preloadedCards
    factory.onCardsShown()
  }
  /**
   * Passes value straight to factory.scrollToCard without checking it against items.
   */
  fun updateValue(value: Int) {
    factory.scrollToCard(value)
  }
}
