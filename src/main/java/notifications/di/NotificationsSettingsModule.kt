package notifications.di

import android.content.Context
import app.data.repository.NotificationRepositoryImpl
import app.domain.repository.NotificationRepository
import app.remote.user.NotificationsSettingsDataSource
import app.remote.user.RemoteNotificationDataSourceImpl
import app.user.notifications.UpdateNotificationsSettingsUseCase
import app.user.notifications.UpdateNotificationsSettingsUseCaseImpl
import core.di.networkManager
import core.di.startDomainConfig
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import usernotifications.UserNotificationsUseCase
import usernotifications.UserNotificationsUseCaseImpl

/** The notification settings screen's data layer, bound as app/di11/AppModule.kt binds it (its view model: app/di4/DiModulesKt.kt). */
fun notificationsSettingsModule(context: Context): Module {
    val network = networkManager(context)
    val userApiUrl = "${startDomainConfig(context).userUrl}/"
    return module {
        single { RemoteNotificationDataSourceImpl(get(), userApiUrl) { network.isInternetAvailable } } bind NotificationsSettingsDataSource::class
        single { NotificationRepositoryImpl(get()) } bind NotificationRepository::class
        single { UpdateNotificationsSettingsUseCaseImpl(get()) } bind UpdateNotificationsSettingsUseCase::class
        single { UserNotificationsUseCaseImpl(get()) } bind UserNotificationsUseCase::class
    }
}
