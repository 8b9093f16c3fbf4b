package app.launcher.moremenu

import app.data.repository.MoreMenuRepositoryImpl
import app.device.util.DeviceAppHelper
import app.domain.repository.MoreMenuRepository
import app.urls.MoreMenuUrlsProvider
import app.usecases.GetMoreMenuUseCase
import org.koin.dsl.module

/**
 * What the more menu panel (MoreMenuManagerImpl) is built on: the menu's use case over the remote
 * data source (bound by the account part's user module), the URL rules it keeps, and the device's
 * app helper that opens the guest apps.
 */
val moreMenuModule = module {
    single<MoreMenuRepository> { MoreMenuRepositoryImpl(get()) }
    factory { GetMoreMenuUseCase(get()) }
    single { MoreMenuUrlsProvider() }
    single { DeviceAppHelper(get()) }
}
