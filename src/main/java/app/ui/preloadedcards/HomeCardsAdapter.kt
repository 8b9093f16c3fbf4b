package app.ui.preloadedcards

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.card.state.HomeScreenViewModel
import app.device.util.DeviceAppHelper
import app.dresses.DressesListViewHolder
import app.dresses.fillDressesList
import app.guestlayer.view.GuestLayerCardViewHolder
import app.guestlayer.view.bindCard
import app.guestlist2.GuestListViewHolder
import app.guestlist2.bindGuestListCard
import app.guests.cards.GuestsAppViewHolder
import app.guests.cards.bind
import app.guide.cards.CardListViewHolder
import app.guide.cards.bindCard
import app.homescreen.websites.WebsitesViewHolder
import app.homescreen.websites.bindWebsitesEntity
import app.reviewcard.CardViewHolder as ReviewVendorViewHolder
import app.reviewcard.bindCard
import app.summary.SummaryViewHolder
import app.summary.bindSummaryCard
import app.tracking.TrackingParams2
import app.ui.card2.CardViewHolder as ContestViewHolder
import app.ui.card2.bindCard
import app.ui.deals.DealsViewHolder
import app.ui.deals.bind
import app.ui.feedback.OneShotEvent
import app.ui.vendorlist.VendorListViewHolder
import app.ui.vendorlist.bindEntity
import app.vendors.card.RecommendedVendorsCardViewModel
import app.viewmodel.card.MyVendorCardViewModel
import app.viewmodel.state.StatefulViewModel
import app.wedding.sharerealwedding.ShareRealWeddingViewModel
import checklist.ui.CategoryTabsViewHolder
import checklist.ui.bindCategoryCard
import checklist.ui2.ChecklistViewHolder
import checklist.ui2.bindCard
import checklist.ui3.CheckListCardViewHolder
import checklist.ui3.bind
import checklist.viewmodel.CheckListCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import dresses.card.DressesCardViewModel
import guestlist.card.GuestListCardViewModel
import guests.card.viewmodel.GuestsAppCardViewModel
import home.shop.card.ShopCardViewModel
import homescreen.adapter.HomeScreenCardAdapterConfig
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams
import searched.vendors.SearchedVendorsViewModel
import deals.viewmodel.DealsViewModel
import app.ui.review.ReviewCardViewModel
import registry.card.RegistryCardViewModel
import reward.card.RewardCardViewModel
import tools.stats.ToolsStatsLoader
import vendors.ui.CategoriesViewHolder
import vendors.ui.bindCategoriesCard
import websites.card.WebsitesCardViewModel
import kotlin.jvm.functions.Function3

/**
 * The V1 home feed's card binder (homescreen/adapter/HomeScreenCardAdapter.kt), which the V1 home
 * screen resolves as `named("hscFactoryV1")` with its owner and its activity-wide view model. No
 * file of the tree holds it: written from its callers. Each card's holder is bound from its card
 * view model, which it asks to load the first time its card is bound; a later result binds the
 * card shown again. Taps and tracking go to the screen through [cardsViewModel].
 */
class HomeCardsAdapter(
    private val owner: LifecycleOwner,
    private val cardsViewModel: HomeScreenViewModel,
    private val config: HomeScreenCardAdapterConfig,
    private val analyticsUtils: AnalyticsUtils,
    private val deviceAppHelper: DeviceAppHelper,
    private val toolsStatsViewModel: ToolsStatsLoader,
    private val myVendorViewModel: MyVendorCardViewModel,
    private val shopViewModel: ShopCardViewModel,
    private val checkListViewModel: CheckListCardViewModel,
    private val guestListViewModel: GuestListCardViewModel,
    private val registryViewModel: RegistryCardViewModel,
    private val dressesViewModel: DressesCardViewModel,
    private val searchedVendorsViewModel: SearchedVendorsViewModel,
    private val recommendedVendorsViewModel: RecommendedVendorsCardViewModel,
    private val dealsViewModel: DealsViewModel,
    private val guestsAppViewModel: GuestsAppCardViewModel,
    private val realWeddingViewModel: ShareRealWeddingViewModel,
    private val reviewVendorViewModel: ReviewCardViewModel,
    private val rewardViewModel: RewardCardViewModel,
    private val websitesViewModel: WebsitesCardViewModel,
) : PreloadedCardsActions {

    override var preloadedCards: PreloadedCards? = null

    // The holder each card view model was last bound to, and the view models asked to load.
    private val holders = mutableMapOf<StatefulViewModel<*>, RecyclerView.ViewHolder>()
    private val requested = mutableSetOf<StatefulViewModel<*>>()

    init {
        listOf(toolsStatsViewModel, myVendorViewModel, shopViewModel, checkListViewModel, guestListViewModel, registryViewModel,
            dressesViewModel, searchedVendorsViewModel, recommendedVendorsViewModel, dealsViewModel, guestsAppViewModel, realWeddingViewModel,
            reviewVendorViewModel, rewardViewModel, websitesViewModel).forEach { viewModel ->
            viewModel.resultLiveData.observe(owner) { holders[viewModel]?.let(::bindViewHolder) }
        }
        // A task ticked on the checklist card: the card loads again, with its progress and next tasks.
        checkListViewModel.updateLiveData.observe(owner) { event -> event?.consume { if (completed) checkListViewModel.fetchItems(true) } }
        searchedVendorsViewModel.categories.observe(owner) { event ->
            (holders[searchedVendorsViewModel] as? CategoryTabsViewHolder)?.let { holder -> event?.let { holder.setItems(it.value); holder.refreshAdapter() } }
        }
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        when (viewHolder) {
            is CardListViewHolder -> viewHolder.from(toolsStatsViewModel, toolsStatsViewModel::get) { card ->
                bindCard(card) { url, _ -> launchUrl(url, config.trackingEvents.summaryClick) }
            }
            is VendorListViewHolder -> viewHolder.from(myVendorViewModel, myVendorViewModel::get) { card ->
                bindEntity(card) { launchUrl(card.url) }
            }
            is SummaryViewHolder -> viewHolder.from(shopViewModel, shopViewModel::get) { card ->
                bindSummaryCard(card) {
                    card.buttonClickTracking?.click?.javascript?.let { analyticsUtils.trackInWebView(it) }
                    launchUrl(card.buttonUrl)
                }
            }
            is ChecklistViewHolder -> viewHolder.from(checkListViewModel, { checkListViewModel.fetchItems() }) { card ->
                bindCard(card, onItemChecked = { checkListViewModel.updateItem(it) },
                    onItemSelected = { launchUrlWithSession(it, config.trackingEvents.checklist) },
                    newTaskAction = { launchUrlWithSession(card.actionUrl, config.trackingEvents.checklist) },
                    action = { launchUrlWithSession(card.actionUrl, config.trackingEvents.checklist) })
            }
            is GuestListViewHolder -> viewHolder.from(guestListViewModel, guestListViewModel::get) { card ->
                bindGuestListCard(card) { launchUrl(card.linkUrl) }
            }
            is CheckListCardViewHolder -> viewHolder.from(registryViewModel, registryViewModel::get) { card ->
                bind(card) { launchUrl(card.url, config.trackingEvents.registry) }
            }
            is DressesListViewHolder -> viewHolder.from(dressesViewModel, dressesViewModel::get) { card ->
                fillDressesList(card, { card.buttonLink?.let { launchUrl(it, config.trackingEvents.dressesList) } },
                    { card.buttonLink?.let { launchUrl(it, config.trackingEvents.dressesList) } }) { launchUrl(it, config.trackingEvents.dressClick) }
            }
            is CategoryTabsViewHolder -> viewHolder.from(searchedVendorsViewModel, searchedVendorsViewModel::get) { card ->
                bindCategoryCard(card, action = { launchUrl(card.actionUrl) }, errorAction = { searchedVendorsViewModel.get() },
                    nextAction = { launchUrl(it, config.trackingEvents.recommendationClick) },
                    onCategorySelected = object : Function3<String, String, TrackingParams?, Unit> {
                        override fun invoke(categoryId: String, thumbId: String, tracking: TrackingParams?) {
                            tracking?.click?.javascript?.let { analyticsUtils.trackInWebView(it) }
                            searchedVendorsViewModel.get(thumbId, categoryId)
                        }
                    },
                    onItemSelected = { launchUrl(it.url, config.trackingEvents.recommendationClick) })
            }
            is CategoriesViewHolder -> viewHolder.from(recommendedVendorsViewModel, recommendedVendorsViewModel::get) { card ->
                bindCategoriesCard(card, action = { launchUrl(card.actionUrl) }, errorAction = { recommendedVendorsViewModel.get() },
                    onCategorySelected = { id, thumbId -> recommendedVendorsViewModel.get(thumbId, id) },
                    onItemSelected = { launchUrl(it.url, config.trackingEvents.recommendationClick) })
            }
            is DealsViewHolder -> viewHolder.from(dealsViewModel, dealsViewModel::get) { card ->
                bind(card, onItemSelected = { dealsViewModel.loadDeal(it) }) { card.linkUrl?.let { launchUrl(it, config.trackingEvents.dealOptIn) } }
            }
            is GuestsAppViewHolder -> viewHolder.from(guestsAppViewModel,
                { guestsAppViewModel.checkAppInstalled(cardsViewModel.guestsAppFeedbackShown.value == true) }) { card ->
                bind(card) { launchUrl(card.linkUrl, config.trackingEvents.downloadGuestApp) }
            }
            is GuestLayerCardViewHolder -> viewHolder.from(realWeddingViewModel, realWeddingViewModel::get) { card ->
                bindCard(card) { card.buttonUrl?.let { launchUrl(it) } }
            }
            is ReviewVendorViewHolder -> viewHolder.from(reviewVendorViewModel, reviewVendorViewModel::get) { card ->
                bindCard(card, onRated = { rating -> card.url?.let { launchUrl(it + rating) } }, onButtonAction = { card.url?.let { launchUrl(it) } })
            }
            is ContestViewHolder -> viewHolder.from(rewardViewModel, rewardViewModel::get) { card ->
                bindCard(card) { launchUrl(card.url, config.trackingEvents.rewards) }
            }
            is WebsitesViewHolder -> viewHolder.from(websitesViewModel, websitesViewModel::get) { card ->
                val open = { url: String? -> url?.let { launchUrl(it, config.trackingEvents.weddingWebsite) }; Unit }
                bindWebsitesEntity(card, false, { open(card.link?.url) }, { open(it.link?.url ?: card.link?.url) },
                    { open(card.editLink?.url) }, { open(card.shareLink?.url) },
                    { card.shareLink?.url?.let { deviceAppHelper.copyToClipboard(card.title.orEmpty(), it) } })
            }
        }
    }

    /** Binds the holder with its card's result, else asks the view model to load it (once). */
    private fun <H : RecyclerView.ViewHolder, T> H.from(viewModel: StatefulViewModel<T>, load: () -> Unit, bind: H.(T) -> Unit) {
        holders[viewModel] = this
        val card = viewModel.resultLiveData.value?.value
        if (card != null) bind(card) else if (requested.add(viewModel)) load()
    }

    /** The preloaded cards stand for their view models' results, as the home content gives them. */
    override fun onCardsShown() {
        preloadedCards?.quaneLix?.let { toolsStatsViewModel.resultLiveData.value = OneShotEvent(it) }
        preloadedCards?.vendorsManager?.let { myVendorViewModel.resultLiveData.value = OneShotEvent(it) }
    }

    override fun trackCustomEvent(event: String, key: String?, value: String?) =
        cardsViewModel.trackEvent.postValue(TrackingParams2(event, key, value))

    override fun launchUrl(url: String, tracking: String?) {
        tracking?.let { cardsViewModel.trackingOrigin.postValue(it) }
        cardsViewModel.openUrl.postValue(OneShotEvent(url))
    }

    override fun launchUrlWithSession(url: String, tracking: String?) {
        tracking?.let { cardsViewModel.trackingOrigin.postValue(it) }
        cardsViewModel.navigateToUrl.postValue(OneShotEvent(url))
    }

    override fun scrollToCard(position: Int) = cardsViewModel.scrollEvents.postValue(OneShotEvent(position))

    /** The feed's cards are set again: the holders are let go, and a card with no result yet loads anew. */
    override fun dismiss() {
        holders.clear()
        requested.clear()
    }
}
