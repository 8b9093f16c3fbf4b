package app.launcher.moremenu

import app.device.util.DeviceAppHelper
import org.koin.dsl.module

/**
 * What the more menu panel (MoreMenuManagerImpl) is built on beside the menu's use case and the URL
 * rules it keeps (bound by app/di11/AppModule.kt): the device's app helper that opens the guest
 * apps.
 */
val moreMenuModule = module {
    single { DeviceAppHelper(get()) }
}
