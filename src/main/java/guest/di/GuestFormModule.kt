package guest.di

import app.guest.event.GuestEventService
import app.guest.event.GuestEventServiceImpl
import app.guest.remote.GuestRemoteRepository
import app.guest.remote.GuestUseCase
import app.guestlist.manage.GuestEditViewModel
import app.guestlist.manage.GuestListView
import guest.event.menu.GuestEventMenuSource
import guest.event.menu.GuestEventMenuSourceImpl
import guest.eventloader.GuestEventLoader
import guest.eventloader.GuestEventLoaderImpl
import guest.lists.repository.GuestListDataSource
import guest.lists.repository.GuestListDataSourceImpl
import guest.toggle.ToggleGuestListUseCase
import guest.toggle.ToggleGuestListUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import guest.event.usecase.GuestEventUseCase as MenuRemover
import guest.event.usecase.GuestEventUseCaseImpl as MenuRemoverImpl
import guest.event.usecase2.GuestEventUseCase as MenuRenamer
import guest.event.usecase2.GuestEventUseCaseImpl as MenuRenamerImpl
import guest.events.GuestEventDataSource as ListCreator
import guest.events.GuestEventUseCase as ListCreatorImpl
import guestevent.usecase.GuestEventUseCase as ListRenamer
import guestevent.usecase.GuestEventUseCaseImpl as ListRenamerImpl

/**
 * The guest form: its view model, made with the form's guest ids, group, event and couple flag
 * (ManageGuestDialogFragment's parameters), the form's use case, and what its pickers of an event's
 * tables, menus and lists load and add them with, bound as app/di3/AppModule.kt binds them.
 */
val guestFormModule: Module = module {
    factory { GuestRemoteRepository(get()) } bind GuestUseCase::class
    viewModel { params ->
        GuestEditViewModel(params[0], params[1], params[2], params[3], params[4], get(), get(), get(), get())
    } bind GuestListView::class
    factory { GuestEventLoaderImpl(get()) } bind GuestEventLoader::class
    factory { GuestEventMenuSourceImpl(get()) } bind GuestEventMenuSource::class
    factory { GuestListDataSourceImpl(get()) } bind GuestListDataSource::class
    factory { GuestEventServiceImpl(get()) } bind GuestEventService::class
    factory { MenuRenamerImpl(get()) } bind MenuRenamer::class
    factory { MenuRemoverImpl(get()) } bind MenuRemover::class
    factory { ListCreatorImpl(get()) } bind ListCreator::class
    factory { ListRenamerImpl(get()) } bind ListRenamer::class
    factory { ToggleGuestListUseCaseImpl(get()) } bind ToggleGuestListUseCase::class
}
