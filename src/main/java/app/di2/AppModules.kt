/*
 * Builds the Koin module that wires the home screen. Service interfaces are created from the
 * passed HttpClient against the lazily supplied base URL, repositories and use cases wrap them,
 * and card view models receive those through type-based get() resolution. The HomeCardsAdapter
 * factory needs a LifecycleOwner and a HomeCardsViewModel passed in at resolution time, and it
 * pulls its remaining arguments from the container; HomeScreenCardAdapter then takes that adapter
 * plus the singleton config. Building the module constructs nothing: each definition runs on its
 * first request for singletons, and on every request for factories and view models.
 */
package app.di2

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import checklist.usecase.CheckListUseCase
import checklist.usecase.GetCheckListUseCaseImpl as CheckListUseCaseImpl
import registry.usecase.RegistryUseCase
import registry.usecase.RegistryUseCaseImpl
import websites.card.WebsitesCardViewModel
import websites.card.WebsitesCardViewModelImpl
import checklist.usecase.CheckListUpdateUseCase as CheckListItemsUseCase
import checklist.usecase.CheckListUpdateUseCaseImpl as CheckListItemsUseCaseImpl
import app.countdown.CountDownTimer as CountDownTimer2
import app.countdown.HomeScreenState
import app.countdown.HomeScreenViewModel
import searched.vendors.SearchedVendorsCardViewModelImpl
import searched.vendors.SearchedVendorsViewModel
import com.bravatec.android.lib.http_client.client.HttpClient
import homescreen.repository.ReviewRepository
import homescreen.repository.ReviewRepositoryImpl
import homescreen.adapter.HomeScreenCardAdapter
import homescreen.adapter.HomeScreenCardAdapterConfig
import homescreen.adapter.TrackingEvents
import accessibility.EditProfileViewModel
import app.usecase.UseCase as CommunityRepository
import app.usecase.CommunityUseCase as CommunityRepositoryImpl
import app.ui.preloadedcards.HomeCardsAdapter
import app.ui.preloadedcards.PreloadedCardsActions
import home.contest.repository.ContestRepository as HomeContestRepository
import home.contest.repository.ContestRepositoryImpl as HomeContestRepositoryImpl
import app.recommended.RecommendedVendorRepository
import app.recommended.RecommendedVendorRepositoryImpl
import app.viewmodel.card.MyVendorCardViewModel
import app.viewmodel.card.MyVendorCardViewModelImpl
import contest.ContestRepository
import contest.ContestRepositoryImpl
import guestlayer.GuestLayerContract
import guestlayer.GuestLayerViewModel
import app.realwedding.RealWeddingShareRepository
import app.realwedding.RealWeddingShareRepositoryImpl
import app.specialoffers.SpecialOffersViewModel
import app.deals2.DealRepository
import app.deals2.DealRepositoryImpl
import app.deals2.DealsRepository
import app.deals2.DealsRepositoryImpl
import app.vendors.card.RecommendedVendorsCardViewModel
import app.vendors.card.RecommendedVendorsCardViewModelImpl
import app.homescreen.vendorsearch.VendorSearchViewModel
import shop.usecase.GetShopUseCase
import shop.usecase.GetShopUseCaseImpl
import checklist.viewmodel.CheckListCardViewModel
import checklist.viewmodel.CheckListCardViewModelImpl
import webpage.viewmodel.WebPageViewModel
import app.dress.repository.DressRepository
import app.dress.repository.DressRepositoryImpl
import app.communitycard.CommunityCardContract
import app.communitycard.CommunityCardViewModelImpl
import registry.card.RegistryCardViewModel
import registry.card.RegistryCardViewModelImpl
import toolsstats.ToolsStatsRepository
import toolsstats.ToolsStatsRepositoryImpl
import flags.FeatureFlags
import guests2.GuestsInstalledSource
import guests2.GuestsRepositoryImpl
import app.ui.review.ReviewCardViewModel
import app.ui.review.ReviewCardViewModelImpl
import app.requestheaders.RequestHeaders
import vendorsearch.mapper.VendorSearchAddMapper
import vendorsearch.mapper.VendorSearchMapper
import deals.viewmodel.DealsViewModel
import deals.viewmodel.DealsViewModelImpl
import app.device.util.DeviceAppHelper
import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import dresses.viewmodel.DressesLoader
import dresses.viewmodel.DressesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import guestlist.usecase.GuestListUseCase as GuestListRepository
import guestlist.usecase.GuestListUseCaseImpl as GuestListRepositoryImpl
import launcher.vendor.VendorRepository
import launcher.vendor.VendorRepositoryImpl
import app.card.state.HomeScreenViewModel as HomeCardsViewModel
import dresses.card.DressesCardViewModel
import dresses.card.DressesCardViewModelImpl
import reward.card.RewardCardViewModel
import reward.card.RewardCardViewModelImpl
import inbox.InboxRepository
import inbox.InboxRepositoryImpl
import websites.WebsitesRepository
import websites.WebsitesRepositoryImpl
import app.wedding.sharerealwedding.ShareRealWeddingCardViewModelImpl
import app.wedding.sharerealwedding.ShareRealWeddingViewModel
import user.UserProvider
import vendor.search2.VendorSearchSource
import app.bottomsheet.HomeItemsProvider
import service.BudgetService as BudgetApi
import service.CheckListService
import service.CommunityService as CommunityApi
import service.ContestService
import service.UserProvider as DealsApi
import service.DressService as DressesApi
import guestlist.usecase.GuestListApi
import service.GuestsService as GuestsApi
import api.HomeApiService
import service.InboxCardService as InboxApi
import homescreenapi.MainService
import profileapi.ProfileApi
import net.wellavik.data.network.services.RealWeddingService
import service.RecommendedVendorService as RecommendedVendorsApi
import service.RegistryService
import api.ReviewService as ReviewApi
import services.VendorSearchService as SearchedVendorsApi
import services.ShopService
import services.ToolsStatsService as ToolsStatsApi
import services.VendorSearchService
import service.WebsitesService as WebsitesApi
import homescreen.mapper.MainDataMapper
import guestlist.card.GuestListCardViewModel
import guestlist.card.GuestListCardViewModelImpl
import home.shop.card.ShopCardViewModel
import home.shop.card.ShopCardViewModelImpl
import vendors.api.DirectoryApi
import vendors.api.FiltersExtendedApi
import homescreen.repository2.MainRepository
import app.vendors.search.CitiesSearchRepository
import app.vendors.search.ExtendedFiltersRepository
import app.vendors.search.FiltersCitiesMapper
import app.vendors.search.FiltersExtendedMapper
import app.vendors.search.VendorsByNameMapper
import app.vendors.search.VendorsByNameRepository
import homescreen.profile.mapper.ProfileAvatarImageMapper
import homescreen.profile.mapper.ProfileCoverImageMapper
import homescreen.profile.mapper.ProfileMapper
import filters.FiltersViewModel
import app.profile.repo.AvatarImageRepository
import app.profile.repo.CoverImageRepository
import app.profile.repo.ProfileRepository
import app.profile.repo.ProfileUpdateRepository
import tools.stats.ToolsStatsLoader
import tools.stats.ToolsStatsViewModel
import guests.card.viewmodel.GuestsAppCardViewModel
import guests.card.viewmodel.GuestsAppCardViewModelImpl
import app.filters2.FiltersMapper as FiltersUiMapper
import org.koin.android.ext.koin.androidContext
import app.budget4.BudgetRepository
import app.budget4.BudgetRepositoryImpl
import app.home.HomeViewModel
import app.home.HomeViewModelContract

/**
 * Both parameters are captured by the definition lambdas rather than used at once, so apiUrl.value
 * is first read when a service-backed definition is resolved, not when this function is called.
 * Each single reads the URL once and keeps the instance it built, so a URL that changes after a
 * service's first resolution is not picked up by that singleton. Calling this function twice
 * yields two independent modules whose singletons are not shared.
 */
fun registerAppModules(httpClient: HttpClient, apiUrl: Lazy<String>): Module = module {
    // The single argument is resolved by its constructor parameter type from whatever modules are
    // loaded. If no definition matches, resolution fails when DeviceAppHelper is first requested,
    // not when the module is loaded.
    single { DeviceAppHelper(get()) }

    // The header value is resolved again on every invocation
    single<() -> String>(named("experimentsProvider")) {
        { RequestHeaders.ExpHeaderSource.encodeExperiments(get<FeatureFlags>()) }
    }

    // The service instance is shared by every definition that resolves DirectoryApi with get(),
    // unlike the services further down that are created inline and held only by one repository.
    single { httpClient.create(DirectoryApi::class.java, apiUrl.value) } bind DirectoryApi::class
    single { FiltersCitiesMapper() }
    single { VendorsByNameMapper() }
    single { httpClient.create(DealsApi::class.java, apiUrl.value) } bind DealsApi::class
    single { httpClient.create(CheckListService::class.java, apiUrl.value) } bind CheckListService::class
    single { httpClient.create(ProfileApi::class.java, apiUrl.value) } bind ProfileApi::class
    single { httpClient.create(VendorSearchService::class.java, apiUrl.value) } bind VendorSearchService::class
    // The FiltersExtendedApi instance and the mapper are built inline, so neither is registered in
    // the container and other definitions cannot resolve them.
    single {
        ExtendedFiltersRepository(
            httpClient.create(FiltersExtendedApi::class.java, apiUrl.value),
            FiltersExtendedMapper()
        )
    }
    // Both arguments are resolved by constructor parameter type, so the parameter order of
    // CitiesSearchRepository decides which registered instances it gets.
    single { CitiesSearchRepository(get(), get()) }
    single { VendorsByNameRepository(get(), VendorsByNameMapper()) }

    // DealsRepositoryImpl and DealRepositoryImpl each take one argument resolved by type. They are
    // bound to separate interfaces, so asking for one interface never yields the other
    // implementation.
    single { DealsRepositoryImpl(get()) } bind DealsRepository::class
    single { DealRepositoryImpl(get()) } bind DealRepository::class
    // From here on, most repositories get their service from an inline httpClient.create call.
    // Each such service instance belongs only to that repository and cannot be resolved on its
    // own; the repository is reachable under the bound interface as well as its concrete type.
    single { WebsitesRepositoryImpl(httpClient.create(WebsitesApi::class.java, apiUrl.value)) } bind WebsitesRepository::class
    single { RegistryUseCaseImpl(httpClient.create(RegistryService::class.java, apiUrl.value)) } bind RegistryUseCase::class
    single { ToolsStatsRepositoryImpl(httpClient.create(ToolsStatsApi::class.java, apiUrl.value)) } bind ToolsStatsRepository::class
    single { ContestRepositoryImpl(httpClient.create(ContestService::class.java, apiUrl.value)) } bind ContestRepository::class
    single {
        RecommendedVendorRepositoryImpl(httpClient.create(RecommendedVendorsApi::class.java, apiUrl.value))
    } bind RecommendedVendorRepository::class
    single { HomeContestRepositoryImpl(httpClient.create(HomeApiService::class.java, apiUrl.value)) } bind HomeContestRepository::class
    single {
        RealWeddingShareRepositoryImpl(httpClient.create(RealWeddingService::class.java, apiUrl.value))
    } bind RealWeddingShareRepository::class
    // MainRepository has no bind, so callers must resolve it by its concrete class.
    single { MainRepository(httpClient.create(MainService::class.java, apiUrl.value), MainDataMapper()) }
    single { ReviewRepositoryImpl(httpClient.create(ReviewApi::class.java, apiUrl.value)) } bind ReviewRepository::class
    // The implementation is exposed to consumers as GuestsInstalledSource, so code asking for a
    // differently named guests interface will not receive this instance.
    single { GuestsRepositoryImpl(httpClient.create(GuestsApi::class.java, apiUrl.value)) } bind GuestsInstalledSource::class
    // Each of the two checklist use cases resolves one dependency by type and is bound to its own
    // interface, which the aliased imports rename.
    single { CheckListUseCaseImpl(get()) } bind CheckListUseCase::class
    single { CheckListItemsUseCaseImpl(get()) } bind CheckListItemsUseCase::class
    single { DressRepositoryImpl(httpClient.create(DressesApi::class.java, apiUrl.value)) } bind DressRepository::class
    single { CommunityRepositoryImpl(httpClient.create(CommunityApi::class.java, apiUrl.value)) } bind CommunityRepository::class
    // The four profile repositories each resolve their first argument by type, and the three that
    // take a mapper build it inline, so those mappers are private to each repository.
    single { ProfileRepository(get(), ProfileMapper()) }
    single { ProfileUpdateRepository(get()) }
    single { CoverImageRepository(get(), ProfileCoverImageMapper()) }
    single { AvatarImageRepository(get(), ProfileAvatarImageMapper()) }
    single { VendorRepositoryImpl(get()) } bind VendorRepository::class
    single { VendorSearchRepository(get(), VendorSearchMapper()) }
    single { VendorSearchAddRepository(get(), VendorSearchAddMapper()) }
    single { GuestListRepositoryImpl(httpClient.create(GuestListApi::class.java, apiUrl.value)) } bind GuestListRepository::class
    // The fully qualified name is needed because app.vendorsearch.VendorSearchRepository is
    // imported under the same simple name. SearchedVendorsApi is an alias of the same
    // services.VendorSearchService registered above, but this create call makes a separate
    // instance held only by this repository.
    single {
        vendor.search2.VendorSearchRepository(httpClient.create(SearchedVendorsApi::class.java, apiUrl.value))
    } bind VendorSearchSource::class
    single { GetShopUseCaseImpl(httpClient.create(ShopService::class.java, apiUrl.value)) } bind GetShopUseCase::class
    single { InboxRepositoryImpl(httpClient.create(InboxApi::class.java, apiUrl.value)) } bind InboxRepository::class
    single { BudgetRepositoryImpl(httpClient.create(BudgetApi::class.java, apiUrl.value)) } bind BudgetRepository::class

    // Koin view model definitions give each ViewModelStoreOwner its own instance, retained across
    // configuration changes. The bind registers HomeCardsViewModel under its own aliased type.
    viewModel { HomeCardsViewModel() } bind HomeCardsViewModel::class
    // Every card view model below resolves its constructor arguments by type and is exposed
    // through the bound interface, so screens must request the interface type shown after bind to
    // receive these implementations.
    viewModel { ShopCardViewModelImpl(get(), get()) } bind ShopCardViewModel::class
    viewModel { ShareRealWeddingCardViewModelImpl(get(), get()) } bind ShareRealWeddingViewModel::class
    viewModel { DressesViewModel(get(), get()) } bind DressesLoader::class
    viewModel { RewardCardViewModelImpl(get(), get()) } bind RewardCardViewModel::class
    viewModel { GuestsAppCardViewModelImpl(get(), get()) } bind GuestsAppCardViewModel::class
    viewModel { GuestListCardViewModelImpl(get(), get()) } bind GuestListCardViewModel::class
    viewModel { RegistryCardViewModelImpl(get(), get()) } bind RegistryCardViewModel::class
    viewModel { ReviewCardViewModelImpl(get(), get()) } bind ReviewCardViewModel::class
    viewModel { DressesCardViewModelImpl(get(), get()) } bind DressesCardViewModel::class
    viewModel { RecommendedVendorsCardViewModelImpl(get(), get()) } bind RecommendedVendorsCardViewModel::class
    viewModel { SearchedVendorsCardViewModelImpl(get(), get()) } bind SearchedVendorsViewModel::class
    viewModel { CheckListCardViewModelImpl(get(), get(), get()) } bind CheckListCardViewModel::class
    viewModel { WebsitesCardViewModelImpl(get(), get()) } bind WebsitesCardViewModel::class
    viewModel { ToolsStatsViewModel(get(), get()) } bind ToolsStatsLoader::class
    viewModel { MyVendorCardViewModelImpl(get(), get()) } bind MyVendorCardViewModel::class
    viewModel { DealsViewModelImpl(get(), get(), get()) } bind DealsViewModel::class
    viewModel { CommunityCardViewModelImpl(get(), get()) } bind CommunityCardContract::class
    // CountDownTimer2 and HomeScreenState are created fresh for each view model and are never
    // shared.
    viewModel { HomeScreenViewModel(HomeScreenState(), CountDownTimer2()) }
    // These view models have no bind, so they are requested by concrete class.
    viewModel { EditProfileViewModel(get(), get(), get(), get()) }
    viewModel { GuestLayerViewModel(get(), get()) } bind GuestLayerContract::class
    viewModel { SpecialOffersViewModel(get(), get(), get()) }
    viewModel { VendorSearchViewModel(get(), get(), get(), get(), get()) }
    viewModel { WebPageViewModel(get()) }
    // androidContext() only works if the Android context was supplied when Koin was started;
    // otherwise resolving this view model throws. The FiltersUiMapper is created new for each view
    // model instance.
    viewModel { FiltersViewModel(get(), get(), androidContext(), FiltersUiMapper()) }
    viewModel { HomeViewModel(get(), get()) } bind HomeViewModelContract::class

    // Callers resolve this with named("hscFactoryV1") and must pass parametersOf(owner,
    // cardsViewModel) in exactly that order, since the destructuring matches parameters by
    // position and type. A new HomeCardsAdapter is built on every resolution. All arguments after
    // the two parameters come from the container by constructor parameter type, so reordering the
    // HomeCardsAdapter constructor changes which instance lands in which slot.
    factory(named("hscFactoryV1")) { (owner: LifecycleOwner, cardsViewModel: HomeCardsViewModel) ->
        HomeCardsAdapter(
            owner,
            cardsViewModel,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind PreloadedCardsActions::class

    // The config is a singleton, so both home items and the isLogged flag are computed once, at
    // first resolution. A later login or logout does not change the isLogged value this instance
    // holds. The tracking strings are positional TrackingEvents arguments, so their order must
    // match that constructor; the tenth is a plain event name rather than a script call like the
    // others.
    single {
        HomeScreenCardAdapterConfig(
            HomeItemsProvider.firstItem(get()),
            HomeItemsProvider.secondItem(get()),
            get<UserProvider>().currentUser().isLogged,
            TrackingEvents(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-wedshoots+i-download+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-registry+i-start_registry+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+i-accept+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+i-view_all+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-dresses+dt-dress_item+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-recommended_vendors+i-vendor_profile+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+i-item_completed+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-checklist+dt-item_checklist+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-website+i-create_website+native', 0, 1);",
                "tools_stats_tapped",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-vendor_manager+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_budget+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_checklist+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-tool_guestlist+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-shortcut+dt-wws+native', 0, 1);",
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-rewards+i-view_program+native', 0, 1);"
            )
        )
    }

    // The first constructor parameter keeps its default value
    factory { (cardsFactory: PreloadedCardsActions) ->
        HomeScreenCardAdapter(factory = cardsFactory, config = get())
    }
}
