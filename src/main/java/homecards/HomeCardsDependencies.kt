package homecards

import androidx.lifecycle.LiveData
import app.card.state.HomeScreenViewModel
import app.communitycard.CommunityCardContract
import app.countdown.HomeScreenState
import app.home.HomeViewModelContract
import app.ui.review.ReviewCardViewModel
import app.vendors.card.RecommendedVendorsCardViewModel
import app.viewmodel.card.MyVendorCardViewModel
import app.wedding.sharerealwedding.ShareRealWeddingViewModel
import budget.BudgetListener
import checklist.viewmodel.CheckListCardViewModel
import dresses.card.DressesCardViewModel
import dresses.viewmodel.DressesLoader
import guestlist.card.GuestListCardViewModel
import guests.card.viewmodel.GuestsAppCardViewModel
import home.shop.card.ShopCardViewModel
import searched.vendors.SearchedVendorsViewModel
import deals.viewmodel.DealsViewModel
import registry.card.RegistryCardViewModel
import tools.stats.ToolsStatsLoader
import websites.card.WebsitesCardViewModel

/**
 * What the card-based home screen (app/di/factories/HomeScreenFragment.kt) hands the feed's Koin
 * factory (app/di5/CoreModuleKt.kt): the signed-in flag, the header state, the shared view model
 * and the cards' view models. No file of the tree holds it: written from those two callers.
 */
class HomeCardsDependencies(
    val isUserLogged: LiveData<Boolean>,
    val homeScreenState: HomeScreenState,
    val sharedViewModel: HomeScreenViewModel,
    val toolStatsProvider: ToolsStatsLoader,
    val myVendorsCardViewModel: MyVendorCardViewModel,
    val shopCardViewModel: ShopCardViewModel,
    val checkListCardViewModel: CheckListCardViewModel,
    val guestListCardViewModel: GuestListCardViewModel,
    val registryCardViewModel: RegistryCardViewModel,
    val dressesCardViewModel: DressesCardViewModel,
    val searchedVendorsViewModel: SearchedVendorsViewModel,
    val recommendedVendorsCardViewModel: RecommendedVendorsCardViewModel,
    val dressesDataFetcher: DressesLoader,
    val dealsViewModel: DealsViewModel,
    val storeListCardViewModel: GuestsAppCardViewModel,
    val shareRealWeddingCardViewModel: ShareRealWeddingViewModel,
    val reviewCardViewModel: ReviewCardViewModel,
    val websitesCardViewModel: WebsitesCardViewModel,
    val budgetListener: BudgetListener,
    val homeViewModel: HomeViewModelContract,
    val communityCardViewModel: CommunityCardContract,
)
