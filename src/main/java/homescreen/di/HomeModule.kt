package homescreen.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What the home needs beside its cards (those, their view models, repositories and services on the
 * home API, are bound by app/di2/AppModules.kt, loaded by the app's start).
 */
val homeModule: Module = module {
    // The wedding website creation form (website/creation/WebsiteCreationDialogFragment.kt), on the
    // guest list's invitation-website repository as app/di3/AppModule.kt and di/DependencyModuleKt.kt bind it.
    factory<guest.rsvp.usecase.WebsiteInfoUseCase> { guest.rsvp.usecase.WebsiteInfoUseCaseImpl(get()) }
    viewModel { challenge.viewmodel.WeddingWebsiteViewModel(get()) } bind challenge.viewmodel.WebsiteViewModelContract::class
    // The card-based home screen (app/di/factories/HomeScreenFragment.kt): its view model on its own
    // header state and countdown, the app-wide loading indicator it hides, and the share countdown's
    // use case that its dialog's view model (app/di5/CoreModuleKt.kt) reads.
    viewModel { homeviewmodel.HomeScreenViewModel(app.countdown.HomeScreenState(), app.countdown.CountDownTimer()) }
    single { loading.LoadingIndicator() }
    factory { usecase.GetShareCountdownUC(get()) }
    // The layer over V1's home screen (app/countdown/HomeScreenFragment.kt).
    single { layers.LayerManager() }
}
