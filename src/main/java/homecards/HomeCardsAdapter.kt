/*
 * Shows the home screen as a RecyclerView of cards, one per string key in a mutable list, and
 * turns each card's taps into navigation and analytics events. The key decides the view type, the
 * view type decides which holder onCreateViewHolder builds and which load it starts on that card's
 * view model, and onBindViewHolder reads that view model's latest result and state into the
 * holder. Each bind records the holder against its view model, so outside code can later reach the
 * bound holder. Clicks end up as one-shot events and tracking origins posted on the shared
 * HomeScreenViewModel. Preloaded results should be set before holders are created, so the two
 * cards that check for an existing result skip their fetch.
 */
package homecards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import budget.BudgetListener
import app.budget3.BudgetEntity
import app.card.state.HomeScreenViewModel
import app.card.state.ScreenState
import cards.detailed.DetailedCardPresenter
import app.checklist.ChecklistCard as ChecklistCardViewHolder
import app.ui.common.UnknownViewHolder
import app.thread.ui.ThreadSectionViewHolder
import app.sections.SectionViewHolder as DealsSectionViewHolder
import ui.NestedListHolder
import app.wedding.guestlayer.GuestLayerCardViewHolder
import app.cards.guestlist.GuestListCardViewHolder
import app.home.card2.HomeCardHolder
import app.cards.header.HeaderCardViewHolder
import app.inbox.InboxCard
import app.home.card.BasicCardViewHolder
import app.cards.recommendedvendors.RecommendedVendorsCardViewHolder
import home.card.HomeBasicCardHolder
import talsano.card.CardViewHolder as ReviewAppCardViewHolder
import app.reviewcard.CardViewHolder
import app.reviewcard.bindCard
import cards.basic.BasicCardPresenter
import dashboard.navigation.ListSectionHolder
import app.cards.unreadmessages.UnreadMessagesCardViewHolder
import app.cards.vendorsmanager.VendorsManagerCardViewHolder
import app.cards.website.WeddingWebsiteCardViewHolder
import checklist.viewmodel.CheckListCardViewModel
import app.communitycard.CommunityCardContract
import app.countdown.HomeScreenState
import databinding.BasicCardBinding
import databinding.DetailedCardBinding
import databinding.ChecklistCardBinding
import databinding.ThreadSectionBinding
import app.sections.databinding.SectionBinding
import bindings.NestedListBinding
import app.databinding.ElnoRiaCardBinding
import app.databinding.GuestListCardBinding
import databinding.HomeCardBinding
import app.databinding.HeaderCardBinding
import databinding.InboxCardBinding
import databinding.CardContentBinding
import app.databinding.CardBinding
import dashboardbinding.ListSectionBinding
import app.databinding.UnreadMessagesCardBinding
import app.databinding.VendorsCarouselCardBinding
import app.databinding.VendorsManagerCardBinding
import app.databinding.WeddingWebsiteCardBinding
import app.deals.DealsEntity
import deals.viewmodel.DealsViewModel
import dresses.card.DressesCardViewModel
import app.ui.feedback.OneShotEvent
import guestlist.card.GuestListCardViewModel
import guests.GuestsAppEntity
import guests.card.viewmodel.GuestsAppCardViewModel
import home.shop.card.ShopCardViewModel
import app.homescreen.community.CommunityEntity
import app.home.HomeViewModelContract
import app.inbox.entity.InboxEntity
import app.searched.card.SearchedVendorsCardViewHolder
import searched.vendors.SearchedVendorsViewModel
import realwedding.ShareRealWeddingEntity
import registry.card.RegistryCardViewModel
import net.wellavik.launcher.R
import review.ReviewCard
import dresses.viewmodel.DressesLoader as ReviewAppCardViewModel
import tools.stats.ToolsStatsLoader
import app.tools.stats.ItemAction
import app.tracking.TrackingParams2
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.getMap
import app.ui.review.ReviewCardViewModel
import vendor.search.SearchedVendorCategory
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorItemEntity
import app.vendor2.RecommendedVendorCategoryEntity
import app.vendor2.RecommendedVendorEntity
import app.vendor2.RecommendedVendorItemEntity
import app.vendors.card.RecommendedVendorsCardViewModel
import app.vendors.entity.CardEntity
import app.viewmodel.card.MyVendorCardViewModel
import app.viewmodel.state.StatefulViewModel
import website.WebsiteEntity
import website.WebsiteItemEntity
import websites.card.WebsitesCardViewModel
import app.wedding.sharerealwedding.ShareRealWeddingViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import discussion.DiscussionDialog
import homescreen.adapter.HomeScreenCardAdapterConfig
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.presentation.homescreen.model.preloadedcards.PreloadedCards

/**
 * Holds no card data of its own beyond the key list and preloaded cards. Each card's content comes
 * from the injected view model's resultLiveData and state at bind time, and user actions go out
 * through sharedViewModel or the listener fields set by the owner.
 */
class  HomeCardsAdapter(
    private val items: MutableList<String> = ArrayList(),
    private val isUserLogged : LiveData<Boolean>,
    private val homeScreenState : HomeScreenState,
    private val config: HomeScreenCardAdapterConfig,
    private val sharedViewModel: HomeScreenViewModel,
    private val analyticsUtils: AnalyticsUtils,
    private val toolsStatsCardViewModel: ToolsStatsLoader,
    private val myVendorViewModel: MyVendorCardViewModel,
    private val shopCardViewModel: ShopCardViewModel,
    private val checkListCardViewModel: CheckListCardViewModel,
    private val guestListCardViewModel: GuestListCardViewModel,
    private val registryCardViewModel: RegistryCardViewModel,
    private val dressesCardViewModel: DressesCardViewModel,
    private val searchedVendorsCardViewModel:SearchedVendorsViewModel,
    private val recommendedVendorsCardViewModel: RecommendedVendorsCardViewModel,
    private val reviewAppCardViewModel: ReviewAppCardViewModel,
    private val dealsViewModel: DealsViewModel,
    private val guestsAppCardViewModel: GuestsAppCardViewModel,
    private val realWeddingCardViewModel: ShareRealWeddingViewModel,
    private val reviewVendorsCardViewModel: ReviewCardViewModel,
    private val weddingWebsiteViewModel: WebsitesCardViewModel,
    private val budgetCardViewModel: BudgetListener,
    private val inboxCardViewModel: HomeViewModelContract,
    private val communityCardViewModel: CommunityCardContract
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Created from the first parent passed to onCreateViewHolder and reused afterwards, so every
    // later holder is inflated with that first parent's context.
    private lateinit var layoutInflater: LayoutInflater

    // Gets the item view and its current adapter position on each bind, before the card-specific
    // binding runs, and only when the item view is a ViewGroup.
    private var onViewBoundListener: ((view: ViewGroup, position: Int) -> Unit)? = null

    // These listeners are read when onCreateViewHolder or a click runs, not copied at
    // construction. The header actions, though, are passed to HeaderCardViewHolder as they are
    // when it is built, so setting them later does not reach an existing header holder.
    private var onHeaderActionListener: (() -> Unit)? = null
    private var onSecondaryActionListener: (() -> Unit)? = null
    private var onRefreshListener: (() -> Unit)? = null
    private var onVendorClickListener: ((vendor: CardEntity) -> Unit)? = null
    private var onVendorSelectedListener: ((vendor: CardEntity) -> Unit)? = null
    private var onUrlClickListener: ((url: String) -> Unit)? = null
    private var onItemIdClickListener: ((itemId: String) -> Unit)? = null
    private var onCategoryClickListener: ((category: SearchedVendorCategory) -> Unit)? = null
    private var onLayerClickListener: (() -> Unit)? = null

    // Set through setPreloadedCards or setItems and read by the guest layer card when it is
    // created and bound.
    private var preloadedCards: PreloadedCards? = null

    // Starts with each card view model except sharedViewModel mapped to null. A bind overwrites
    // the entry with the holder it just bound, so with duplicate keys or recycled holders the
    // entry is the most recently bound one. Nothing in this class sets an entry back to null.
    private val holdersByViewModel: MutableMap<StatefulViewModel<*>, RecyclerView.ViewHolder?> = mutableMapOf(
        toolsStatsCardViewModel to null,
        myVendorViewModel to null,
        shopCardViewModel to null,
        checkListCardViewModel to null,
        guestListCardViewModel to null,
        registryCardViewModel to null,
        dressesCardViewModel to null,
        searchedVendorsCardViewModel to null,
        recommendedVendorsCardViewModel to null,
        reviewAppCardViewModel to null,
        dealsViewModel to null,
        guestsAppCardViewModel to null,
        realWeddingCardViewModel to null,
        reviewVendorsCardViewModel to null,
        weddingWebsiteViewModel to null,
        budgetCardViewModel to null,
        inboxCardViewModel to null,
        communityCardViewModel to null
    )

    // An empty key list gives zero cards, and nothing is created or fetched.
    override fun getItemCount(): Int {
        return items.size
    }

    // A known key returns its String hash code, and onCreateViewHolder switches on those numbers.
    // An unknown key such as "promo" returns -1. No branch matches that, so it gets
    // UnknownViewHolder with the empty layout. Two items with the same key share one view type.
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when (item) {
            "downloadGuestApp",
            "reviewCard",
            "elnoRiaCard",
            "venueRecommendations",
            "budget",
            "forums",
            "reviewVendor",
            "guestList",
            "registry",
            "vendorsManager",
            "shop",
            "deals",
            "inbox",
            "tasks",
            "myDresses",
            "quaneLix",
            "norneVik",
            "unreadMessages",
            "headerPhoto",
            "website",
            "shareNordeBex" ->

            item.hashCode()

            else -> {
                // The non-local return exits getItemViewType directly with -1, which gives the
                // same result as yielding -1 from the when.
                return -1
            }
        }
    }

    // Matches the holder by its class, and the first matching branch wins. The header holder,
    // UnknownViewHolder and any other unmatched holder get only the onViewBoundListener call. Each
    // branch captures the result value as it was at bind time, so its click lambdas act on that
    // snapshot until the holder is bound again.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // adapterPosition is used instead of the position argument, so the listener sees the
        // holder's current position, which can be RecyclerView.NO_POSITION.
        with(holder.itemView) {
            (this as? ViewGroup)?.let { viewGroup ->
                onViewBoundListener?.invoke(viewGroup, holder.adapterPosition)
            }
        }

        when (holder) {
            is ListSectionHolder -> {
                // Registering the holder first means the view model's map entry points at this
                // holder even when there is no result to bind yet.
                holdersByViewModel[toolsStatsCardViewModel] = holder
                // A missing result or state gives null here. The state then falls back to
                // ScreenState.Initial, and the bind step is skipped.
                val quaneLix = toolsStatsCardViewModel.resultLiveData.value?.value
                holder.state = toolsStatsCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshToolsStatsCard() }
                quaneLix?.let { with(holder) { it.bind() } }
                holder.setOnItemClickListener { url, type -> onToolsStatsClick(url, type) }
            }
            is GuestLayerCardViewHolder -> {
                // Read again on each bind, so a preloaded guest layer set after creation still
                // drives the click, and a null guest layer makes the click do nothing.
                val guestLayer = preloadedCards?.guestLayer
                holder.itemView.setOnClickListener { guestLayer?.onButtonClick?.invoke() }
            }
            is UnreadMessagesCardViewHolder -> {
                // Reads the current LiveData value once, so later changes reach the card only
                // through a rebind.
                holder.setText(homeScreenState.unreadMessages.value)
                holder.setOnClick { onLayerClickListener?.invoke() }
                holder.setOnClose {
                    // The position is read when the close tap happens, not at bind time. A holder
                    // already detached reports NO_POSITION and is left alone instead of removing
                    // the wrong item.
                    holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { removeItemAt(it) }
                }
            }
            is VendorsManagerCardViewHolder -> {
                // The retry and see-all actions are set even while loading. See-all is attached
                // only when a result exists and opens its url through openUrl without a tracking
                // origin.
                holdersByViewModel[myVendorViewModel] = holder
                val vendorsManager = myVendorViewModel.resultLiveData.value?.value
                holder.setState(myVendorViewModel.state.value?.value ?: ScreenState.Initial)
                holder.setOnRetry { refreshMyVendorCard() }
                if (vendorsManager != null) {
                    holder.bind(vendorsManager)
                    holder.setOnSeeAllClick {
                        sharedViewModel.openUrl.postValue(OneShotEvent(vendorsManager.url))
                    }
                }
            }
            is BasicCardPresenter -> {
                // Registers the shop holder. Its retry re-fetches, and its tap runs web-view click
                // tracking before opening the button URL.
                holdersByViewModel[shopCardViewModel] = holder
                val shop = shopCardViewModel.resultLiveData.value?.value
                holder.state = shopCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshShopCard() }
                shop?.let { with(holder) { it.bind(config.isRetina) } }
                // Both steps depend on the shop snapshot. With no result, the tap does nothing.
                // With a result lacking tracking JavaScript, it still opens buttonUrl without a
                // tracking origin.
                holder.onTapAction = {
                    shop
                        ?.buttonClickTracking
                        ?.click
                        ?.javascript
                        ?.let {
                            analyticsUtils.trackInWebView(it)
                        }
                    shop
                        ?.buttonUrl
                        ?.let { openUrlWithTracking(it) }
                }
            }
            is ChecklistCardViewHolder -> {
                // The checklist callbacks are attached only when a checklist result exists, so a
                // card still in Initial state accepts only the retry click.
                holdersByViewModel[checkListCardViewModel] = holder
                val checklist = checkListCardViewModel.resultLiveData.value?.value
                holder.state = checkListCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshCheckListCard() }
                if (checklist != null) {
                    // Runs before bindChecklist on each bind that has a checklist, so the previous
                    // state holder is released before new rows are bound.
                    holder.getStateHolder().release()
                    holder.bindChecklist(checklist)
                    holder.setOnTitleChanged {
                        openUrlWithAltTracking(checklist.actionUrl, config.trackingEvents.checklist)
                    }
                    // The tracking origin is chosen before toggleItem runs. A signed-in user's
                    // tap reports completeChecklist and all others report checklist.
                    holder.setOnTaskChanged { item ->
                        onItemIdClickListener?.invoke(item.id.toString())
                        // The listener call comes first, then the origin post, then updateItem, so
                        // the owner learns the item id before the view model changes the item.
                        val tracking = config.trackingEvents
                        sharedViewModel.trackingOrigin.postValue(
                            tracking.completeChecklist.takeIf { holder.getIsUserLogged().value == true }
                                ?: tracking.checklist
                        )
                        checkListCardViewModel.updateItem(item)
                    }
                    // When the user is not signed in, the tapped link is ignored: the card's own
                    // URL opens instead, with no new tracking origin.
                    holder.setOnTaskTitleChanged { url ->
                        if (holder.getIsUserLogged().value == true) {
                            openUrlWithAltTracking(url, config.trackingEvents.checklist)
                        } else {
                            openUrlWithAltTracking(checklist.actionUrl)
                        }
                    }
                }
            }
            is GuestListCardViewHolder -> {
                // Same load, retry, bind pattern as the vendors manager card, with bind taking
                // config.isRetina as well.
                holdersByViewModel[guestListCardViewModel] = holder
                val guestList = guestListCardViewModel.resultLiveData.value?.value
                holder.setState(guestListCardViewModel.state.value?.value ?: ScreenState.Initial)
                holder.setOnRetry { refreshGuestListCard() }
                guestList?.let { holder.bind(it, config.isRetina) }
                // Attached whether or not a result exists. The tracking JavaScript is sent to the
                // web view before linkUrl opens, and a null guestList makes the click do nothing.
                holder.setOnClick {
                    guestList
                        ?.linkClickTracking
                        ?.click
                        ?.javascript
                        ?.let {
                            analyticsUtils.trackInWebView(it)
                        }
                    guestList
                        ?.linkUrl
                        ?.let { openUrlWithTracking(it) }
                }
            }
            is HomeBasicCardHolder -> {
                // Unlike the shop card, the registry tap sends no web-view tracking. It opens the
                // URL with the registry origin.
                holdersByViewModel[registryCardViewModel] = holder
                val registry = registryCardViewModel.resultLiveData.value?.value
                holder.state = registryCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshRegistryCard() }
                registry?.let { with(holder) { it.bind(config.isRetina) } }
                // A null registry or url makes the tap do nothing, and then no origin is posted
                // either.
                holder.onTapAction = {
                    registry
                        ?.url
                        ?.let { openUrlWithTracking(it, config.trackingEvents.registry) }
                }
            }
            is NestedListHolder -> {
                // The button opens buttonLink with the dressesList origin. Each item callback
                // opens the given URL with the dressClick origin and does not depend on the
                // dresses snapshot.
                holdersByViewModel[dressesCardViewModel] = holder
                val dresses = dressesCardViewModel.resultLiveData.value?.value
                holder.state = dressesCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshDressesCard() }
                dresses?.let { holder.bindSection(it) }
                holder.setOnButtonClick = {
                    dresses
                        ?.buttonLink
                        ?.let { openUrlWithTracking(it, config.trackingEvents.dressesList) }
                }
                // Set whether or not a result exists, so items shown from an earlier bind stay
                // clickable.
                holder.setItemCallback = { openUrlWithTracking(it, config.trackingEvents.dressClick) }
            }
            is SearchedVendorsCardViewHolder -> {
                // Two separate LiveData feed this card: the result with the view model's current
                // selected category, and the category list. Either can be bound without the other.
                holdersByViewModel[searchedVendorsCardViewModel] = holder
                val vendors = searchedVendorsCardViewModel.resultLiveData.value?.value
                val vendorItems = searchedVendorsCardViewModel.categories.value?.value
                holder.setState(searchedVendorsCardViewModel.state.value?.value ?: ScreenState.Initial)
                // The retry depends on the holder's selectedCategory when it is tapped, not on
                // what was selected at bind time.
                holder.setOnRetry { refreshSearchedVendorsCard(holder) }
                vendors?.let { holder.bind(it, searchedVendorsCardViewModel.selected) }
                vendorItems?.let { holder.setItems(it) }
                // A tap opens the selected category's URL when there is one, else the vendor
                // snapshot's actionUrl.
                holder.setOnClick { onSearchedVendorsCardClick(holder, vendors) }
                holder.setOnViewAllClick { onSearchedVendorsSelect(holder) }
                holder.setOnCategoryClick { category -> onCategoryClick(searchedVendorsCardViewModel, category) }
                holder.setOnItemClick { item -> onDetailsClick(item) }
            }
            is RecommendedVendorsCardViewHolder -> {
                holdersByViewModel[recommendedVendorsCardViewModel] = holder
                val pelraNix = recommendedVendorsCardViewModel.resultLiveData.value?.value
                val vendorItems = recommendedVendorsCardViewModel.vendorsLiveData.value?.value
                holder.setState(recommendedVendorsCardViewModel.state.value?.value ?: ScreenState.Initial)
                holder.setOnRetry { refreshRecommendedVendorsCard() }
                // Binds with the view model's current vendor category.
                // onRecommendedVendorCategoryClick replaces it before fetching, so the next bind
                // shows the new selection.
                pelraNix?.let { holder.bind(it, recommendedVendorsCardViewModel.vendor) }
                vendorItems?.let { holder.setItems(it) }
                holder.setOnClick { onRecommendedVendorsClick(pelraNix) }
                holder.setOnCategoryClick { category ->
                    onRecommendedVendorCategoryClick(recommendedVendorsCardViewModel, category)
                }
                holder.setOnItemClick { item -> onRecommendedVendorDetailsClick(item) }
            }
            is ReviewAppCardViewHolder -> {
                // Both actions only post a one-shot flag on sharedViewModel after optional
                // web-view tracking, and the screen owner decides what the flag does.
                holdersByViewModel[reviewAppCardViewModel] = holder
                val reviewApp = reviewAppCardViewModel.resultLiveData.value?.value
                holder.state = reviewAppCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshReviewAppCard() }
                reviewApp?.let { with(holder) { it.bind() } }
                // With no result, the tracking step is skipped but the primary event is still
                // posted with true.
                holder.onActionClick = {
                    reviewApp
                        ?.primaryTracking
                        ?.click
                        ?.javascript
                        ?.let {
                            analyticsUtils.trackInWebView(it)
                        }
                    sharedViewModel.reviewAppPrimaryAction.postValue(OneShotEvent(true))
                }
                // Same order as the primary action, using the secondary tracking and event.
                holder.onTitleClick = {
                    reviewApp
                        ?.secondaryTracking
                        ?.click
                        ?.javascript
                        ?.let {
                            analyticsUtils.trackInWebView(it)
                        }
                    sharedViewModel.reviewAppSecondaryAction.postValue(OneShotEvent(true))
                }
            }
            is DealsSectionViewHolder -> {
                // The action click opens the deals linkUrl with no origin. An item click posts the
                // dealOptIn origin and loads the deal at that position.
                holdersByViewModel[dealsViewModel] = holder
                val deals = dealsViewModel.resultLiveData.value?.value
                holder.state = dealsViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshDeals() }
                deals?.let { holder.bindSection(it) }
                holder.actionClickListener = { onDealsClick(deals) }
                // The position comes from the holder, and onDealsPositionChanged passes it to
                // loadDeal as is.
                holder.itemClickListener = { newPosition -> onDealsPositionChanged(newPosition) }
            }
            is HomeCardHolder -> {
                holdersByViewModel[guestsAppCardViewModel] = holder
                val guestsApp = guestsAppCardViewModel.resultLiveData.value?.value
                holder.state = guestsAppCardViewModel.state.value?.value ?: ScreenState.Initial
                // Read once per bind. Retry and card click both use this snapshot, so a change to
                // guestsAppFeedbackShown reaches them only after the next bind.
                val feedbackShown = sharedViewModel.guestsAppFeedbackShown.value == true
                holder.onClick = { refreshGuestsApp(feedbackShown) }
                guestsApp?.let { with(holder) { it.bindDetail(config.isRetina) } }
                // feedbackShown decides the path. When true, tracking JavaScript is sent and
                // linkUrl opens without an origin. When false, linkUrl opens with the
                // downloadGuestApp origin.
                holder.setOnCardClick { onGuestsAppCardClick(feedbackShown, guestsApp) }
            }
            is BasicCardViewHolder -> {
                // Follows the shared state, retry, bind pattern, and a tap opens buttonUrl without
                // an origin.
                holdersByViewModel[realWeddingCardViewModel] = holder
                val realWedding = realWeddingCardViewModel.resultLiveData.value?.value
                holder.state = realWeddingCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshRealWeddingCard() }
                realWedding?.let { with(holder) { it.bind(config.isRetina) } }
                holder.onTapAction = { onRealWeddingClick(realWedding) }
            }
            is CardViewHolder -> {
                // No retry lambda is set on this card. When there is no result, only the state is
                // applied and no callbacks are attached.
                holdersByViewModel[reviewVendorsCardViewModel] = holder
                val reviewVendor = reviewVendorsCardViewModel.resultLiveData.value?.value
                holder.state = reviewVendorsCardViewModel.state.value?.value ?: ScreenState.Initial
                // The first callback receives a rating and turns it into a URL, and the second
                // opens the card's URL. Both use the reviewVendor captured at bind time.
                reviewVendor?.let { holder.bindCard(it, { rating -> onReviewVendorRatingChanged(reviewVendor, rating.toFloat()) }, { onReviewVendorClick(reviewVendor) }) }
            }
            is WeddingWebsiteCardViewHolder -> {
                // Every click here uses the weddingWebsite origin. Each opens a different link of
                // the website snapshot, and a null website makes each click do nothing.
                holdersByViewModel[weddingWebsiteViewModel] = holder
                val website = weddingWebsiteViewModel.resultLiveData.value?.value
                holder.setState(weddingWebsiteViewModel.state.value?.value ?: ScreenState.Initial)
                holder.setOnRetry { refreshWeddingWebsiteCard() }
                website?.let { holder.bind(it) }
                holder.setOnOpenClick { onWeddingWebsiteOpen(website) }
                // An item with its own link opens that link, and one without falls back to the
                // website's main link.
                holder.setOnItemClick { item -> onWeddingWebsiteItemClick(website, item) }
                holder.setOnDetailsClick { onWeddingWebsiteDetailsClick(website) }
                holder.setOnLinkClick { onWeddingWebsiteLinkClick(website) }
            }
            is DetailedCardPresenter -> {
                // Shares the retry and bind shape of the shop card, but the tap only opens
                // buttonUrl with no tracking at all.
                holdersByViewModel[budgetCardViewModel] = holder
                val budget = budgetCardViewModel.resultLiveData.value?.value
                holder.state = budgetCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshBudgetCard() }
                budget?.let { with(holder) { it.bind(config.isRetina) } }
                holder.onTapAction = { onBudgetCardClick(budget) }
            }
            is InboxCard -> {
                // The action click uses the inbox button, and an item click gets a text value that
                // is opened as a URL when non-empty.
                holdersByViewModel[inboxCardViewModel] = holder
                val inbox = inboxCardViewModel.resultLiveData.value?.value
                holder.state = inboxCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshInboxCard() }
                inbox?.let { with(holder) { it.bind() } }
                // Attached even with no result, in which case the click does nothing.
                holder.setOnActionClick { onInboxCardClick(inbox) }
                holder.setOnItemClick { onInboxTextClick(it) }
            }
            is ThreadSectionViewHolder -> {
                // Besides the avatar and item clicks, the create-post action builds a dialog from
                // the community snapshot's post actions.
                holdersByViewModel[communityCardViewModel] = holder
                val community = communityCardViewModel.resultLiveData.value?.value
                holder.state = communityCardViewModel.state.value?.value ?: ScreenState.Initial
                holder.onClick = { refreshCommunityCard() }
                community?.let { with(holder) { it.bindThread() } }
                holder.setOnAvatarClickListener { onCommunityCardClick(community) }
                holder.setOnItemClickListener { onCommunityTextClick(it) }
                // The holder itself is passed so the dialog can take its context from the holder's
                // root view.
                holder.setOnCreatePostClickListener { showDiscussionTypesDialog(holder, community) }
            }
        }
    }

    // Every card branch except the header, guest layer, unread messages and unknown ones starts a
    // load on its view model as a side effect, so a card whose holder is created again fetches
    // again.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Checked so that the inflater is created only once, from the first parent.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // View types are the hash codes of the item keys returned by getItemViewType
        return when (viewType) {
            1169947557 -> {
                val binding = HeaderCardBinding.inflate(layoutInflater, parent, false)
                HeaderCardViewHolder(
                    isUserLogged,
                    homeScreenState.headerPhotoVisible,
                    homeScreenState.headerTitle,
                    homeScreenState.headerSubtitle,
                    homeScreenState.headerPhotoUrl,
                    homeScreenState.headerDescription,
                    homeScreenState.headerButtonText,
                    binding,
                    onHeaderActionListener,
                    onSecondaryActionListener
                )
            }
            -1285479225 -> {
                // Fetches only when no result has been set yet, so a result set earlier by
                // setPreloadedCards is not fetched over.
                toolsStatsCardViewModel.takeIf { it.resultLiveData.value == null }?.get()
                ListSectionHolder(ListSectionBinding.inflate(layoutInflater, parent, false))
            }
            // Takes the guest layer preloaded at creation time, while the bind branch reads
            // preloadedCards again.
            933433714 -> GuestLayerCardViewHolder(ElnoRiaCardBinding.inflate(layoutInflater, parent, false), preloadedCards?.guestLayer)
            1155447323 -> UnreadMessagesCardViewHolder(UnreadMessagesCardBinding.inflate(layoutInflater, parent, false))
            -552489726 -> {
                myVendorViewModel.takeIf { it.resultLiveData.value == null }?.get()
                // The callbacks wrap the listener fields in lambdas, so they call whatever
                // listener is set when the tap happens, not the one set at creation. A null URL in
                // the last callback opens nothing.
                VendorsManagerCardViewHolder(
                    VendorsManagerCardBinding.inflate(layoutInflater, parent, false),
                    { onRefreshListener?.invoke() },
                    { vendorItem -> onVendorClickListener?.invoke(vendorItem) },
                    { vendorItem -> onVendorSelectedListener?.invoke(vendorItem) },
                    { url -> onUrlClickListener?.invoke(url) },
                    { url: String? -> url?.let { openUrlWithTracking(it) } }
                )
            }
            // Card branches from here start their load unconditionally, without checking for an
            // existing result.
            3529462 -> {
                refreshShopCard()
                BasicCardPresenter(BasicCardBinding.inflate(layoutInflater, parent, false))
            }
            110132110 -> {
                refreshCheckListCard()
                ChecklistCardViewHolder(ChecklistCardBinding.inflate(layoutInflater, parent, false), isUserLogged)
            }
            -888428906 -> {
                refreshGuestListCard()
                GuestListCardViewHolder(GuestListCardBinding.inflate(layoutInflater, parent, false))
            }
            -690212803 -> {
                refreshRegistryCard()
                HomeBasicCardHolder(app.card.basic.BasicCardBinding.inflate(layoutInflater, parent, false))
            }
            268891609 -> {
                refreshDressesCard()
                NestedListHolder(NestedListBinding.inflate(layoutInflater, parent, false))
            }
            1532674736 -> {
                // Fetches with no category. The selected-category fetch happens only on retry or a
                // category click.
                searchedVendorsCardViewModel.get()
                SearchedVendorsCardViewHolder(VendorsCarouselCardBinding.inflate(layoutInflater, parent, false))
            }
            -1818625685 -> {
                refreshRecommendedVendorsCard()
                RecommendedVendorsCardViewHolder(VendorsCarouselCardBinding.inflate(layoutInflater, parent, false))
            }
            -1896646008 -> {
                refreshReviewAppCard()
                ReviewAppCardViewHolder(CardContentBinding.inflate(layoutInflater, parent, false))
            }
            95457671 -> {
                refreshDeals()
                DealsSectionViewHolder(SectionBinding.inflate(layoutInflater, parent, false))
            }
            -2051143215 -> {
                // Uses the same feedback flag read as the bind branch, here read at creation time.
                refreshGuestsApp(sharedViewModel.guestsAppFeedbackShown.value == true)
                HomeCardHolder(HomeCardBinding.inflate(layoutInflater, parent, false))
            }
            1443557666 -> {
                refreshRealWeddingCard()
                BasicCardViewHolder(BasicCardBinding.inflate(layoutInflater, parent, false))
            }
            -1063147840 -> {
                refreshReviewVendorsCard()
                // Binds an inflated layout by resource id instead of using inflate, so that layout
                // must contain the views CardBinding expects, or bind throws.
                CardViewHolder(CardBinding.bind(layoutInflater.inflate(R.layout.review_vendor_card, parent, false)))
            }
            1224335515 -> {
                refreshWeddingWebsiteCard()
                WeddingWebsiteCardViewHolder(WeddingWebsiteCardBinding.inflate(layoutInflater, parent, false))
            }
            -1378177211 -> {
                refreshBudgetCard()
                DetailedCardPresenter(DetailedCardBinding.inflate(layoutInflater, parent, false))
            }
            100344454 -> {
                refreshInboxCard()
                InboxCard(InboxCardBinding.inflate(layoutInflater, parent, false))
            }
            -1268770958 -> {
                refreshCommunityCard()
                ThreadSectionViewHolder(ThreadSectionBinding.inflate(layoutInflater, parent, false))
            }
            else -> UnknownViewHolder(layoutInflater.inflate(R.layout.item_empty, parent, false))
        }
    }

    // Posts the summaryClick event first, then the origin for the item type, then the URL. For
    // example, a BUDGET item posts budgetSummary and then opens the URL. An action outside the
    // five listed passes null, so no origin is posted and the previous origin stays.
    private fun onToolsStatsClick(url: String, type: ItemAction) {
        postTrackingEvent(config.trackingEvents.summaryClick)
        val tracking = config.trackingEvents
        // The origin is chosen from the action, not from the URL.
        openUrlWithTracking(
            url,
            when (type) {
                ItemAction.VENDOR -> tracking.vendorsSummary
                ItemAction.BUDGET -> tracking.budgetSummary
                ItemAction.CHECKLIST -> tracking.checklistSummary
                ItemAction.GUEST_LIST -> tracking.guestsSummary
                ItemAction.WEBSITE -> tracking.websiteSummary
                else -> null
            }
        )
    }

    // When feedbackShown is true, tracking JavaScript taken from the params map is sent before the
    // URL opens. When it is false, no web-view tracking is sent, and the URL carries the
    // downloadGuestApp origin.
    private fun onGuestsAppCardClick(feedbackShown: Boolean, guests: GuestsAppEntity?) {
        if (feedbackShown) {
            guests
                ?.linkClickTracking
                ?.getMap()
                ?.click
                ?.javascript
                ?.let {
                    analyticsUtils.trackInWebView(it)
                }
            guests
                ?.linkUrl
                ?.let { openUrlWithTracking(it) }
        }
        else {
            guests
                ?.linkUrl
                ?.let {
                    openUrlWithTracking(
                        url = it,
                        trackingValue = config.trackingEvents.downloadGuestApp
                    )
                }
        }
    }

    // A null entity or link does nothing, and no origin is posted.
    private fun onDealsClick(deals: DealsEntity?) {
        deals
            ?.linkUrl
            ?.let { openUrlWithTracking(it) }
    }

    // The origin is posted before the load, so it is already pending when loadDeal runs.
    private fun onDealsPositionChanged(position: Int) {
        sharedViewModel.trackingOrigin.postValue(config.trackingEvents.dealOptIn)
        dealsViewModel.loadDeal(position)
    }

    // Opens without an origin. A null entity or URL does nothing.
    private fun onRealWeddingClick(realWedding: ShareRealWeddingEntity?) {
        realWedding?.buttonUrl?.let { openUrlWithTracking(it) }
    }

    private fun onReviewVendorClick(reviewVendor: ReviewCard?) {
        reviewVendor?.url?.let { openUrlWithTracking(url = it) }
    }

    // Appends the rating to the card URL as text. A rating of 4 becomes 4.0f, so "x" + 4.0f gives
    // "x4.0".
    private fun onReviewVendorRatingChanged(reviewVendor: ReviewCard?, rating: Float) {
        reviewVendor?.url?.let { openUrlWithTracking(url = it + rating) }
    }

    // The edit link, the main link and the share link each go through the same call with the
    // weddingWebsite origin.
    private fun onWeddingWebsiteDetailsClick(website: WebsiteEntity?) {
        website?.editLink?.url?.let { openUrlWithTracking(url = it, trackingValue = config.trackingEvents.weddingWebsite) }
    }

    private fun onWeddingWebsiteOpen(website: WebsiteEntity?) {
        website?.link?.url?.let { openUrlWithTracking(url = it, trackingValue = config.trackingEvents.weddingWebsite) }
    }

    private fun onWeddingWebsiteLinkClick(website: WebsiteEntity?) {
        website?.shareLink?.url?.let { openUrlWithTracking(url = it, trackingValue = config.trackingEvents.weddingWebsite) }
    }

    // The item's own URL wins. When the item has none, the website's main URL is used, and if both
    // are null nothing opens.
    private fun onWeddingWebsiteItemClick(website: WebsiteEntity?, item: WebsiteItemEntity) {
        (item.link?.url ?: website?.link?.url)
            ?.let { openUrlWithTracking(url = it, trackingValue = config.trackingEvents.weddingWebsite) }
    }

    // No origin and no web-view tracking, unlike the other detailed cards.
    private fun onBudgetCardClick(budget: BudgetEntity?) {
        budget?.buttonUrl?.let { openUrlWithTracking(it) }
    }

    // Null and empty text are both ignored. Any other text is opened as a URL without an origin.
    private fun onInboxTextClick(text: String?) {
            text
            ?.takeIf { it.isNotEmpty() }
            ?.let { openUrlWithTracking(it) }
    }

    // Opens the button URL first and sends the web-view tracking second. An empty URL skips the
    // opening step, but the tracking still runs when its JavaScript exists.
    private fun onInboxCardClick(inbox: InboxEntity?) {
        inbox
            ?.button
            ?.url
            ?.takeIf { it.isNotEmpty() }
            ?.let { openUrlWithTracking(it) }

            // Goes through getMap on the tracking params, while the community card below reads
            // click directly.
            inbox
            ?.button
            ?.trackingParams
            ?.getMap()
            ?.click
            ?.javascript
            ?.let {
                analyticsUtils.trackInWebView(it)
            }
    }

    private fun onCommunityTextClick(text: String?) {
            text
            ?.takeIf { it.isNotEmpty() }
            ?.let { openUrlWithTracking(it) }
    }

    // Same order as the inbox card: the URL opens first if it is non-empty, and then the tracking
    // JavaScript is sent.
    private fun onCommunityCardClick(community: CommunityEntity?) {
            community
            ?.communityButton
            ?.url
            ?.takeIf { it.isNotEmpty() }
            ?.let { openUrlWithTracking(it) }

        community
            ?.communityButton
            ?.trackingParams
            ?.click
            ?.javascript
            ?.let { analyticsUtils.trackInWebView(it) }
    }

    // Builds a new dialog on each tap. A null community gives an empty call-to-action text and an
    // empty item list, and the dialog is still shown.
    private fun showDiscussionTypesDialog(holder: ThreadSectionViewHolder, community: CommunityEntity?) {
        // The selection listener opens the chosen URL only when it is non-empty and dismisses the
        // dialog in both cases. The ignore callback does nothing.
        val discussionDialog = DiscussionDialog(
            context = holder
                .binding
                .root
                .context,
            ctaText = community
                ?.postActions
                ?.title
                .orEmpty(),
            listener = { dialog, url, _ ->

                url.ifEmpty { null }?.let { openUrlWithTracking(it) }
                dialog.dismiss()
            },
            listenerIgnore = { /*Do nothing*/ }
        )

        // Null text, url or color on an item becomes an empty string, so each post action maps to
        // one DiscussionType.
        val discussionTypes = community
            ?.postActions
            ?.items
            ?.map {
                DiscussionType(
                    text = it.text.orEmpty(),
                    url = it.url.orEmpty(),
                    color = it.color.orEmpty(),
                    tracking = ""
                )
            }.orEmpty()

        // Items are set before show, so the dialog opens with the list already filled.
        discussionDialog.setItems(discussionTypes)

        discussionDialog.show()
    }

    // Reads the holder's selection at click time. For example, with a category selected its
    // categoryURL opens even if the vendor has an actionUrl.
    private fun onSearchedVendorsCardClick(it: SearchedVendorsCardViewHolder, vendor: SearchedVendorEntity?) {
        (it.selectedCategory?.categoryURL ?: vendor?.actionUrl)
        ?.let { url -> openUrlWithTracking(url) }
    }

    // With no selected category, the view-all click does nothing.
    private fun onSearchedVendorsSelect(it: SearchedVendorsCardViewHolder) {
        it.selectedCategory?.let { category -> onCategoryClickListener?.invoke(category) }
    }


    // The origin is posted before the URL event. When trackingValue is null, no origin is posted
    // and whatever origin was set before stays in place.
    private fun openUrlWithTracking(url: String, trackingValue: String? = null) {
        if (trackingValue != null) {
            sharedViewModel.trackingOrigin.postValue(trackingValue)
        }
        // Each URL is wrapped in its own OneShotEvent.
        sharedViewModel.openUrl.postValue(OneShotEvent(url))
    }

    // Same origin rule as openUrlWithTracking, but the URL goes to navigateToUrl instead of
    // openUrl, so the owner can handle the two routes differently.
    private fun openUrlWithAltTracking(url: String, trackingValue: String? = null) {
        if (trackingValue != null) {
            sharedViewModel.trackingOrigin.postValue(trackingValue)
        }
        sharedViewModel.navigateToUrl.postValue(OneShotEvent(url))
    }

    // Name and label default to null. The only call here passes just the event.
    private fun postTrackingEvent(event: String, name: String? = null, label: String? = null) {
        sharedViewModel.trackEvent.postValue(TrackingParams2(event, name, label))
    }

    private fun postTrackingValue(value: String) {
        sharedViewModel.trackingValue.postValue(value)
    }

    // The selection is stored on the view model before tracking and fetching, so a bind that runs
    // after the fetch shows this category as selected.
    private fun onCategoryClick(it: SearchedVendorsViewModel, category: SearchedVendorCategory) {
        it.selected = category
        category
            .trackingParams
            ?.click
            ?.javascript
            ?.let {
                analyticsUtils.trackInWebView(it)
            }
        // Fetches by the category's thumb and category ids, the same pair
        // refreshSearchedVendorsCard uses when retrying with a selection.
        it.get(category.thumbId, category.categoryId)
    }

    // Order is: web-view event, then opening the URL with the vendor-details origin (the items'
    // tracking carries no tracking value for postTrackingValue).
    private fun onDetailsClick(item: SearchedVendorItemEntity) {
        item
            .trackingParams
            ?.click
            ?.javascript
            ?.let {
                analyticsUtils.trackInWebView(it)
            }
        openUrlWithTracking(item.url, config.trackingEvents.recommendationClick)
    }

    // Stores the selection first, then fetches for it. Unlike the searched vendors card, no
    // web-view tracking is sent.
    private fun onRecommendedVendorCategoryClick(it: RecommendedVendorsCardViewModel, category: RecommendedVendorCategoryEntity) {
        it.vendor = category
        it.get(category.thumbId, category.categoryId)
    }

    // Uses the same recommendationClick origin as the searched vendor items.
    private fun onRecommendedVendorDetailsClick(item: RecommendedVendorItemEntity) {
        openUrlWithTracking(item.url, config.trackingEvents.recommendationClick)
    }

    // A null entity or actionUrl does nothing, and no origin is posted.
    private fun onRecommendedVendorsClick(pelraNix: RecommendedVendorEntity?) {
        val url = pelraNix
            ?.actionUrl
        url
            ?.let {
                openUrlWithTracking(it)
            }
    }

    // The list is changed before the notification, so getItemCount already reflects the removal
    // when RecyclerView reacts. The position must be valid, or removeAt throws.
    private fun removeItemAt(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    // Returns the live map typed as read-only, so callers see later binds without getting a copy.
    fun getHoldersByViewModel(): Map<StatefulViewModel<*>, RecyclerView.ViewHolder?> = holdersByViewModel

    private fun refreshMyVendorCard() {
        myVendorViewModel.get()
    }

    private fun refreshReviewAppCard() {
        reviewAppCardViewModel.get()
    }

    private fun refreshWeddingWebsiteCard() {
        weddingWebsiteViewModel.get()
    }

    private fun refreshShopCard() {
        shopCardViewModel.get()
    }

    private fun refreshRealWeddingCard() {
        realWeddingCardViewModel.get()
    }

    private fun refreshDeals() {
        dealsViewModel.get()
    }

    // The boolean is forwarded as is, and callers pass whether guest app feedback was shown.
    private fun refreshGuestsApp(param: Boolean) {
        guestsAppCardViewModel.checkAppInstalled(param)
    }

    private fun refreshDressesCard() {
        dressesCardViewModel.get()
    }

    // Uses fetchItems, unlike the other cards' get calls.
    private fun refreshCheckListCard() {
        checkListCardViewModel.fetchItems()
    }

    private fun refreshReviewVendorsCard() {
        reviewVendorsCardViewModel.get()
    }

    private fun refreshRecommendedVendorsCard() {
        recommendedVendorsCardViewModel.get()
    }

    private fun refreshToolsStatsCard() {
        toolsStatsCardViewModel.get()
    }

    private fun refreshBudgetCard() {
        budgetCardViewModel.get()
    }

    private fun refreshInboxCard() {
        inboxCardViewModel.get()
    }

    private fun refreshCommunityCard() {
        communityCardViewModel.get()
    }

    private fun refreshGuestListCard() {
        guestListCardViewModel.get()
    }

    private fun refreshRegistryCard() {
        registryCardViewModel.get()
    }

    // Retries the selected category when the holder has one, else does the default fetch that
    // onCreateViewHolder also uses.
    private fun refreshSearchedVendorsCard(it: SearchedVendorsCardViewHolder) {
        searchedVendorsCardViewModel.let { searchedVendorsViewModel ->
            val category = it.selectedCategory
            if (category != null) {
                searchedVendorsViewModel.get(category.thumbId, category.categoryId)
            } else {
                searchedVendorsViewModel.get()
            }
        }
    }

    // Replaces the contents of the same list object, so a list passed to the constructor is
    // cleared too. No change notification is posted here, so the caller has to notify the adapter.
    fun setItems(items: Iterable<String>, preloadedCards: PreloadedCards?) {
        this.items.run {
            clear()
            addAll(items)
        }
        // Runs after the keys are replaced, and the results it sets are in place before any holder
        // created for the new keys checks for them.
        setPreloadedCards(preloadedCards)
    }

    // Each setter only stores the lambda. Passing null turns the related action off, and lambdas
    // built in onCreateViewHolder pick up the new value on their next call.
    fun setOnViewBoundListener(listener: ((view: ViewGroup, position: Int) -> Unit)?) {
        onViewBoundListener = listener
    }

    fun setOnHeaderActionListener(listener: (() -> Unit)?) {
        onHeaderActionListener = listener
    }

    fun setOnSecondaryActionListener(listener: (() -> Unit)?) {
        onSecondaryActionListener = listener
    }

    fun setOnRefreshListener(listener: (() -> Unit)?) {
        onRefreshListener = listener
    }

    fun setOnVendorClickListener(listener: ((vendor: CardEntity) -> Unit)?) {
        onVendorClickListener = listener
    }

    fun setOnVendorSelectedListener(listener: ((vendor: CardEntity) -> Unit)?) {
        onVendorSelectedListener = listener
    }

    fun setOnUrlClickListener(listener: ((url: String) -> Unit)?) {
        onUrlClickListener = listener
    }

    fun setOnItemIdClickListener(listener: ((itemId: String) -> Unit)?) {
        onItemIdClickListener = listener
    }

    fun setOnCategoryClickListener(listener: ((category: SearchedVendorCategory) -> Unit)?) {
        onCategoryClickListener = listener
    }

    fun setOnLayerClickListener(listener: (() -> Unit)?) {
        onLayerClickListener = listener
    }

    // Writes with LiveData.setValue, so this must run on the main thread. The result is set before
    // its loaded state (Loading, which the card view models post with their result and the holders
    // show as content). A null value clears preloadedCards but leaves results already in the view
    // models.
    fun setPreloadedCards(value: PreloadedCards?) {
        // Each part is optional. A missing part leaves that view model's current result and state
        // as they were.
        value
            ?.quaneLix
            ?.let {
                toolsStatsCardViewModel.resultLiveData.value = OneShotEvent(it)
                toolsStatsCardViewModel.state.value = OneShotEvent(ScreenState.Loading)
            }
        value
            ?.vendorsManager
            ?.let {
                myVendorViewModel.resultLiveData.value = OneShotEvent(it)
                myVendorViewModel.state.value = OneShotEvent(ScreenState.Loading)
            }
        // Stored last, so the guest layer card reads the same value on its next creation or bind.
        preloadedCards = value
    }

    companion object
}
