package homescreen.di

import app.domain.DomainConfig
import com.bravatec.android.lib.http_client.client.HttpClient
import homescreen.mapper.MainDataMapper
import homescreen.repository2.MainRepository
import homescreenapi.MainService
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The home screen's classes that are in the build, bound as the app's DI file (app/di2/AppModules.kt,
 * core, not in the build) binds them. The home API is the core API's native-home service, as the
 * API error reporter builds its base URL.
 */
val homeModule: Module = module {
    single {
        val domain = get<DomainConfig>()
        val homeApiUrl = "${domain.coreUrl}/${domain.nativeHomeUrl}/"
        MainRepository(get<HttpClient>().create(MainService::class.java, homeApiUrl), MainDataMapper())
    }
}
