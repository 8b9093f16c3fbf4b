package accessibility.di

import accessibility.EditProfileViewModel
import app.countdown.CountDownTimer
import app.countdown.HomeScreenState
import app.countdown.HomeScreenViewModel
import app.profile.repo.ProfileRepository
import app.profile.repo.ProfileUpdateRepository
import homescreen.profile.mapper.ProfileMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The legacy edit of the couple's profile and the V1 home view model it shares, as
 * app/di2/AppModules.kt binds them (a fresh HomeScreenState for each home view model), on the
 * profile service that homescreen.di.homeModule binds.
 */
val editCoupleProfileModule = module {
    single { ProfileRepository(get(), ProfileMapper()) }
    single { ProfileUpdateRepository(get()) }
    viewModel { HomeScreenViewModel(HomeScreenState(), CountDownTimer()) }
    viewModel { EditProfileViewModel(get(), get(), get(), get()) }
}
