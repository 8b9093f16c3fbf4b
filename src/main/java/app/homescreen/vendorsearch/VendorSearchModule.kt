package app.homescreen.vendorsearch

import app.vendorsearch.VendorSearchAddRepository
import app.vendorsearch.VendorSearchRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import vendorsearch.mapper.VendorSearchAddMapper
import vendorsearch.mapper.VendorSearchMapper

/**
 * The venue picker's view model and repositories, as app/di2/AppModules.kt binds them, on the home
 * API's services.VendorSearchService (homescreen.di.homeModule) and the profile repositories of
 * accessibility.di.editCoupleProfileModule.
 */
val vendorSearchModule = module {
    single { VendorSearchRepository(get(), VendorSearchMapper()) }
    single { VendorSearchAddRepository(get(), VendorSearchAddMapper()) }
    viewModel { VendorSearchViewModel(get(), get(), get(), get(), get()) }
}
