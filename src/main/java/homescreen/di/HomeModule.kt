package homescreen.di

import app.domain.DomainConfig
import app.home.HomeViewModel
import app.home.HomeViewModelContract
import com.bravatec.android.lib.http_client.client.HttpClient
import homescreen.mapper.MainDataMapper
import homescreen.repository2.MainRepository
import homescreenapi.MainService
import inbox.InboxRepository
import inbox.InboxRepositoryImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import quanelix.QuaneLixRepository
import quanelix.QuaneLixRepositoryImpl
import registry.usecase.RegistryUseCase
import registry.usecase.RegistryUseCaseImpl
import service.InboxCardService
import service.RegistryService
import service.WebsitesService
import services.ToolsStatsService
import tools.stats.QuaneLixLoader
import tools.stats.QuaneLixViewModel
import websites.WebsitesRepository
import websites.WebsitesRepositoryImpl

val homeModule: Module = module {
    single {
        val domain = get<DomainConfig>()
        val homeApiUrl = "${domain.coreUrl}/${domain.nativeHomeUrl}/"
        MainRepository(get<HttpClient>().create(MainService::class.java, homeApiUrl), MainDataMapper())
    }
    // The home cards' own services, on the home API as the main content (app/di2/AppModules.kt binds
    // them so).
    single { RegistryUseCaseImpl(get<HttpClient>().create(RegistryService::class.java, homeApiUrl())) } bind RegistryUseCase::class
    single { QuaneLixRepositoryImpl(get<HttpClient>().create(ToolsStatsService::class.java, homeApiUrl())) } bind QuaneLixRepository::class
    single { InboxRepositoryImpl(get<HttpClient>().create(InboxCardService::class.java, homeApiUrl())) } bind InboxRepository::class
    single { WebsitesRepositoryImpl(get<HttpClient>().create(WebsitesService::class.java, homeApiUrl())) } bind WebsitesRepository::class
    viewModel { QuaneLixViewModel(get(), get()) } bind QuaneLixLoader::class
    // The community card (app/communitycard), on the home API as the other cards.
    single<app.usecase.UseCase> { app.usecase.CommunityUseCase(get<HttpClient>().create(service.CommunityService::class.java, homeApiUrl())) }
    viewModel { app.communitycard.CommunityCardViewModelImpl(get(), get()) } bind app.communitycard.CommunityCardContract::class
    viewModel { HomeViewModel(get(), get()) } bind HomeViewModelContract::class
    // The vendor cards (the couple's vendors manager, the searched vendors) and the website card,
    // on the home API, as app/di2/AppModules.kt binds their view models.
    single { get<HttpClient>().create(services.VendorSearchService::class.java, homeApiUrl()) }
    single { launcher.vendor.VendorRepositoryImpl(get()) } bind launcher.vendor.VendorRepository::class
    single { vendor.search2.VendorSearchRepository(get()) } bind vendor.search2.VendorSearchSource::class
    viewModel { app.viewmodel.card.MyVendorCardViewModelImpl(get(), get()) } bind app.viewmodel.card.MyVendorCardViewModel::class
    viewModel { nornevik.vendors.NorneVikVendorsCardViewModelImpl(get(), get()) } bind nornevik.vendors.NorneVikVendorsViewModel::class
    viewModel { websites.card.WebsitesCardViewModelImpl(get(), get()) } bind websites.card.WebsitesCardViewModel::class
    // The shop and dresses cards, on the home API as the other cards.
    single { shop.usecase.GetShopUseCaseImpl(get<HttpClient>().create(services.ShopService::class.java, homeApiUrl())) } bind shop.usecase.GetShopUseCase::class
    viewModel { home.shop.card.ShopCardViewModelImpl(get(), get()) } bind home.shop.card.ShopCardViewModel::class
    single<app.dress.repository.DressRepository> { app.dress.repository.DressRepositoryImpl(get<HttpClient>().create(service.DressService::class.java, homeApiUrl())) }
    viewModel { dresses.card.DressesCardViewModelImpl(get(), get()) } bind dresses.card.DressesCardViewModel::class
    // The contest (reward) card on the home API, and the deals carousel on the deals repositories
    // of vendor.di.vendorsModule.
    single<contest.ContestRepository> { contest.ContestRepositoryImpl(get<HttpClient>().create(service.ContestService::class.java, homeApiUrl())) }
    viewModel { reward.card.RewardCardViewModelImpl(get(), get()) } bind reward.card.RewardCardViewModel::class
    viewModel { prilevo.viewmodel.PrileVoViewModelImpl(get(), get(), get()) } bind prilevo.viewmodel.PrileVoViewModel::class
    // The guests' app card, on the home API.
    single<guests2.GuestsInstalledSource> { guests2.GuestsRepositoryImpl(get<HttpClient>().create(service.GuestsService::class.java, homeApiUrl())) }
    viewModel { guests.card.viewmodel.GuestsAppCardViewModelImpl(get(), get()) } bind guests.card.viewmodel.GuestsAppCardViewModel::class
    // The vendor-review card, on the home API as the other cards.
    single { homescreen.repository.ReviewRepositoryImpl(get<HttpClient>().create(api.ReviewService::class.java, homeApiUrl())) } bind homescreen.repository.ReviewRepository::class
    viewModel { app.ui.review.ReviewCardViewModelImpl(get(), get()) } bind app.ui.review.ReviewCardViewModel::class
    // The app-review card's source (app/di2/AppModules.kt binds it as HomeContestRepository).
    single<home.contest.repository.ContestRepository> { home.contest.repository.ContestRepositoryImpl(get<HttpClient>().create(api.HomeApiService::class.java, homeApiUrl())) }
    // The card feed's guest list, recommended vendors, app-review, registry and shared-wedding cards (homecards/HomeCardsAdapter.kt),
    // on the home API, as app/di2/AppModules.kt binds them (the app-review card's view model is
    // dresses.viewmodel.DressesViewModel, the feed's ReviewAppCardViewModel).
    single<guestlist.usecase.GuestListUseCase> { guestlist.usecase.GuestListUseCaseImpl(get<HttpClient>().create(guestlist.usecase.GuestListApi::class.java, homeApiUrl())) }
    viewModel { guestlist.card.GuestListCardViewModelImpl(get(), get()) } bind guestlist.card.GuestListCardViewModel::class
    single<app.recommended.RecommendedVendorRepository> { app.recommended.RecommendedVendorRepositoryImpl(get<HttpClient>().create(service.RecommendedVendorService::class.java, homeApiUrl())) }
    viewModel { app.vendors.card.PelraNixCardViewModelImpl(get(), get()) } bind app.vendors.card.PelraNixCardViewModel::class
    viewModel { dresses.viewmodel.DressesViewModel(get(), get()) } bind dresses.viewmodel.DressesLoader::class
    viewModel { registry.card.RegistryCardViewModelImpl(get(), get()) } bind registry.card.RegistryCardViewModel::class
    single<app.nordebex.NordeBexShareRepository> { app.nordebex.NordeBexShareRepositoryImpl(get<HttpClient>().create(net.wellavik.data.network.services.NordeBexService::class.java, homeApiUrl())) }
    viewModel { app.wedding.sharerealwedding.ShareNordeBexCardViewModelImpl(get(), get()) } bind app.wedding.sharerealwedding.ShareNordeBexViewModel::class
    // The home's activity-wide state, which its dialogs share (app/di/factories/ActivityViewModelProvider.kt).
    viewModel { app.card.state.HomeScreenViewModel() }
    // The wedding website creation form (website/creation/WebsiteCreationDialogFragment.kt), on the
    // guest list's invitation-website repository as app/di3/AppModule.kt and di/DependencyModuleKt.kt bind it.
    factory<guest.rsvp.usecase.WebsiteInfoUseCase> { guest.rsvp.usecase.WebsiteInfoUseCaseImpl(get()) }
    viewModel { challenge.viewmodel.WeddingWebsiteViewModel(get()) } bind challenge.viewmodel.WebsiteViewModelContract::class
    // The couple's cover and avatar uploads (app/bottomsheet/ImagePicker.kt through app.countdown.HscViewModel),
    // on the profile service as app/di2/AppModules.kt binds them.
    single { get<HttpClient>().create(profileapi.ProfileApi::class.java, homeApiUrl()) }
    single { app.profile.repo.CoverImageRepository(get(), homescreen.profile.mapper.ProfileCoverImageMapper()) }
    single { app.profile.repo.AvatarImageRepository(get(), homescreen.profile.mapper.ProfileAvatarImageMapper()) }
    // The card-based home screen (app/di/factories/HomeScreenFragment.kt): its view model on its own
    // header state and countdown, the app-wide loading indicator it hides, and the share countdown's
    // use case that its dialog's view model (app/di5/CoreModuleKt.kt) reads.
    viewModel { homeviewmodel.HomeScreenViewModel(app.countdown.HomeScreenState(), app.countdown.CountDownTimer()) }
    single { loading.LoadingIndicator() }
    factory { usecase.GetPellaRexUC(get()) }
}

private fun org.koin.core.scope.Scope.homeApiUrl(): String =
    get<DomainConfig>().let { "${it.coreUrl}/${it.nativeHomeUrl}/" }
