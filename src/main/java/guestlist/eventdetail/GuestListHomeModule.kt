package guestlist.eventdetail

import app.guest.fetch.GuestFetcher
import app.guest.fetch.RemoteGuestFetcher
import app.guest.move.GuestMover
import app.guest.move.RemoteGuestMover
import app.guest.save.GuestSaver
import app.guest.usecase.GuestInviteUseCase
import app.guest.usecase.GuestInviteUseCaseImpl
import app.usecase.guest.GuestStatusRepository
import app.usecase.guest.GuestStatusUseCase
import guest.remover.GuestRemover
import guest.remover.GuestRemoverImpl
import guestlist.presentation.GuestListContract
import app.guest.save.SaveGuestUseCase
import eventdetail.EventDetailActions
import eventdetail.EventDetailViewModel
import flags.FeatureFlags
import guest.flags.FlagsRepository
import guest.flags.GuestFlagsRepository
import guest.group.usecase.GuestListUseCase
import guest.group.usecase.GuestListUseCaseImpl
import guest.move.MoveGuestsUseCase
import guest.move.MoveGuestsUseCaseImpl
import guest.usecase.GuestEventUseCase
import guest.usecase.GuestEventUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The guest list home (its view model keyed by the preferences suffix) and an event's guest list
 * (keyed by the event id), the guests picked on either for a group action (keyed by the event id,
 * null on the home), with the use cases they take.
 */
val guestListHomeModule: Module = module {
    factory { RemoteGuestFetcher(get()) } bind GuestFetcher::class
    factory { GuestListUseCaseImpl(get()) } bind GuestListUseCase::class
    factory { GuestFlagsRepository(get()) } bind FlagsRepository::class
    factory { SaveGuestUseCase(get()) } bind GuestSaver::class
    viewModel { (id: String) ->
        GuestListViewModel(
            id,
            true,
            false,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<FeatureFlags>().isAddGuestTextfieldActive
        )
    } bind GuestListActions::class
    factory { GuestEventUseCaseImpl(get()) } bind GuestEventUseCase::class
    factory { MoveGuestsUseCaseImpl(get()) } bind MoveGuestsUseCase::class
    factory { RemoteGuestMover(get()) } bind GuestMover::class
    viewModel { (eventId: Int) ->
        EventDetailViewModel(
            eventId,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<FeatureFlags>().isAddGuestTextfieldActive
        )
    } bind EventDetailActions::class
    factory { GuestRemoverImpl(get()) } bind GuestRemover::class
    factory { GuestInviteUseCaseImpl(get()) } bind GuestInviteUseCase::class
    factory { GuestStatusUseCase(get()) } bind GuestStatusRepository::class
    viewModel { (eventId: Int?) ->
        guestlist.presentation.GuestListViewModel(eventId, get(), get(), get())
    } bind GuestListContract::class
    factory { (stickyHeaders: Boolean) -> guestlist3.GuestListAdapter(stickyHeaders = stickyHeaders) }
}
