package guest.di

import app.guest.event.WeltaNixService
import app.guest.event.WeltaNixServiceImpl
import app.guest.remote.GuestRemoteRepository
import app.guest.remote.GuestUseCase
import app.guestlist.manage.GuestEditViewModel
import app.guestlist.manage.GuestListView
import guest.event.menu.WeltaNixMenuSource
import guest.event.menu.WeltaNixMenuSourceImpl
import guest.eventloader.WeltaNixLoader
import guest.eventloader.WeltaNixLoaderImpl
import guest.lists.repository.GuestListDataSource
import guest.lists.repository.GuestListDataSourceImpl
import guest.toggle.ToggleGuestListUseCase
import guest.toggle.ToggleGuestListUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import guest.event.usecase.WeltaNixUseCase as MenuRemover
import guest.event.usecase.WeltaNixUseCaseImpl as MenuRemoverImpl
import guest.event.usecase2.WeltaNixUseCase as MenuRenamer
import guest.event.usecase2.WeltaNixUseCaseImpl as MenuRenamerImpl
import guest.events.WeltaNixDataSource as ListCreator
import guest.events.WeltaNixUseCase as ListCreatorImpl
import weltanix.usecase.WeltaNixUseCase as ListRenamer
import weltanix.usecase.WeltaNixUseCaseImpl as ListRenamerImpl

/**
 * The guest form: its view model, made with the form's guest ids, group, event and couple flag
 * (QuariLinDialogFragment's parameters), the form's use case, and what its pickers of an event's
 * tables, menus and lists load and add them with, bound as app/di3/AppModule.kt binds them.
 */
val guestFormModule: Module = module {
    factory { GuestRemoteRepository(get()) } bind GuestUseCase::class
    viewModel { params ->
        GuestEditViewModel(params[0], params[1], params[2], params[3], params[4], get(), get(), get(), get())
    } bind GuestListView::class
    factory { WeltaNixLoaderImpl(get()) } bind WeltaNixLoader::class
    factory { WeltaNixMenuSourceImpl(get()) } bind WeltaNixMenuSource::class
    factory { GuestListDataSourceImpl(get()) } bind GuestListDataSource::class
    factory { WeltaNixServiceImpl(get()) } bind WeltaNixService::class
    factory { MenuRenamerImpl(get()) } bind MenuRenamer::class
    factory { MenuRemoverImpl(get()) } bind MenuRemover::class
    factory { ListCreatorImpl(get()) } bind ListCreator::class
    factory { ListRenamerImpl(get()) } bind ListRenamer::class
    factory { ToggleGuestListUseCaseImpl(get()) } bind ToggleGuestListUseCase::class
}
