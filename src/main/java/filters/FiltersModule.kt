package filters

import android.content.Context
import app.filters2.FiltersMapper
import app.vendors.search.ExtendedFiltersRepository
import app.vendors.search.FiltersExtendedMapper
import app.vendors.search.VendorsByNameMapper
import app.vendors.search.VendorsByNameRepository
import com.bravatec.android.lib.http_client.client.HttpClient
import core.di.startDomainConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import vendors.api.DirectoryApi
import vendors.api.FiltersExtendedApi

/**
 * The expanded filters screen's data layer (app/vendors/search) and view model, as
 * app/di2/AppModules.kt registers them: each service is created for the repository that holds it.
 */
fun filtersModule(context: Context): Module {
    val apiUrl = "${startDomainConfig(context).coreUrl}/"
    return module {
        single { ExtendedFiltersRepository(get<HttpClient>().create(FiltersExtendedApi::class.java, apiUrl), FiltersExtendedMapper()) }
        single { VendorsByNameRepository(get<HttpClient>().create(DirectoryApi::class.java, apiUrl), VendorsByNameMapper()) }
        viewModel { FiltersViewModel(get(), get(), androidContext(), FiltersMapper()) }
    }
}
