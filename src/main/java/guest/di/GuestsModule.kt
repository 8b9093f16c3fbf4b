package guest.di

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import app.guest.fetch2.GuestFetcher
import app.guest.fetch2.GuestFetcherImpl
import app.guest.remove.GuestRemover
import app.guest.remove.GuestRemoverImpl
import app.guestlist.addguest.AddGuestViewModel
import app.guestlist.addguest.AddGuestViewModel2
import app.guestlist.movetable.MoveTableContract
import app.invitation.InvitationSender
import app.invitation.InvitationSenderImpl
import app.invitation.upload.ImageUploader
import app.guest.rsvp2.GuestRsvpService
import app.guest.rsvp2.GuestRsvpServiceImpl
import app.guestlist.presentation.GuestListViewModel as RsvpGuestPicker
import app.guestlist.presentation.GuestListView as RsvpGuestList
import app.usecase.importguest.ImportGuestUseCase
import app.usecase.importguest.ImportGuestUseCaseImpl
import contactsimport.ImportContactsView
import contactsimport.ImportContactsViewModel
import net.wellavik.launcher.utils.ContactsExporter
import app.invitation.upload.InvitationImageUploader
import guest.rsvp.template.InvitationTemplateSaver
import guest.rsvp.template.InvitationTemplateSaverImpl
import invitation.viewmodel.InvitationViewActions
import invitation.viewmodel.InvitationViewModel
import invitations.SendInvitation
import invitations.SendInvitationImpl
import invitations2.InvitationDataSource
import invitations2.InvitationUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import rsvp.invitations.InvitationEditActions
import rsvp.invitations.InvitationEditViewModel
import app.usecase.guestrsvp.GuestRsvpUseCase
import app.usecase.guestrsvp.GuestRsvpUseCaseImpl
import invitationmessage.InvitationMessageContract
import invitationmessage.InvitationMessageViewModel
import expandable.adapter.ExpandableAdapter
import app.guestlist.movetable.MoveTableViewModel
import app.guest.seating.SeatingPlan
import app.usecase.guestgroup.GuestGroupUseCase
import app.usecase.guestgroup.GuestGroupUseCaseImpl
import guestgroup.GetGuestGroup
import editevent.EditEventUseCase
import editevent.EditEventUseCaseImpl
import eventform.EventFormContract
import eventform.EventFormViewModel
import eventinfo.EventInfoViewModelImpl
import meals.MealsViewModelImpl
import seating.SeatingViewModelImpl
import settings.SettingsViewModelImpl
import guest.createevent.CreateEventUseCase
import guest.createevent.CreateEventUseCaseImpl
import guest.eventfetch.EventFetcher
import guest.eventfetch.EventFetcherImpl
import guest.events2.GuestEventRepository as EventRemover
import guest.events2.GuestEventRepositoryImpl as EventRemoverImpl
import guestgroup.GetGuestGroupImpl
import guestgroup.viewmodel.GuestGroupActions
import guestgroup.viewmodel.GuestGroupViewModel
import pendingguests.PendingGuestsView
import pendingguests.PendingGuestsViewModel
import events.GetEvent
import events.GetEventImpl
import guest.confirmation.GuestConfirmation
import guest.confirmation.GuestConfirmationImpl
import guest.datasource.EventDataSource
import guest.datasource.GuestEventDataSource
import guest.ignore.IgnoreGuestUseCase
import guest.ignore.IgnoreGuestUseCaseImpl
import guest.remote.GuestRemoteApi
import guest.remote.RemoteGuestDataSource
import guest.remote2.GuestLayerRepositoryImpl
import guest.remote2.GuestRepositoryImpl
import guest.remote2.InvitationRepositoryImpl
import guest.remote2.RemoteGroupRepository
import guest.remote2.RemoteGuestRepository
import guest.remote2.RemoteGuestRepository2
import guest.repository.GuestLayerRepository
import guest.repository.GuestGroupRepository
import guest.repository.GuestRepository
import guest.repository.InvitationRepository
import guest.repository.InvitationWebsiteRepository
import guest.repository.GuestEventRepository
import guest.events.repository.GuestEventDataSource as TableCreator
import guest.events.repository.GuestEventDataSourceImpl as TableCreatorImpl
import guestgroup.GuestGroupFetcher
import guestgroup.GuestGroupFetcherImpl
import guestlist.analytics.EventAnalyticsContract
import guestlist.analytics.EventAnalyticsViewModel
import guestlist.table.TableEditor
import guestlist.table.TableViewModel
import guestlist.table.delete.DeleteTable
import guestlist.table.delete.DeleteTableImpl
import eventanalytics.GetEventAnalyticsUseCase
import eventanalytics.GetEventAnalyticsUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import guestlist.stats.ui.GenderStatsAdapter
import guestlist.stats.ui.GroupsStatsAdapter
import guestlist.stats.ui.GuestStatsAdapter
import guestlist.stats.ui.MenuStatsAdapter
import planner.eventform.adapter.EventFormSettingsAdapter
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import usecase.MoveToTableUseCase
import usecase.MoveToTableUseCaseImpl
import guest.repository2.GuestRepository as PendingGuestSource
import guest.repository2.GuestRepositoryImpl as PendingGuestSourceImpl
import guestevent.GuestEventRepository as TableWriter
import guestevent.GuestEventRepositoryImpl as TableWriterImpl
import app.guest.rsvp.GuestRsvpApi
import app.guest.rsvp.GuestRsvpService as GuestEmailService
import emailviewmodel.EmailFormViewModel
import emailviewmodel.EmailFormViewModelImpl

/**
 * The guest list's Koin definitions for its classes in the build: the remote data source, its
 * repositories (singles), the use cases (factories) and the view models, each bound as
 * app/di3/AppModule.kt (registerModule) and di/DependencyModuleKt.kt bind it. Those two files
 * stay out of the build: they name some sixty classes that exist nowhere under their names.
 */
fun guestsModule(context: Context): Module {
    // The hosts as the app's start sets them: an environment setting (a subdomain, or a whole
    // origin) else the production subdomain.
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return guestsModule("${domain.toolsUrl}/", "${domain.coreUrl}/") { network.isInternetAvailable }
}

fun guestsModule(toolsApiUrl: String, coreApiUrl: String, isInternetAvailable: () -> Boolean): Module = module {
    single { RemoteGuestDataSource(get(), toolsApiUrl, coreApiUrl, isInternetAvailable) } bind GuestRemoteApi::class
    single { RemoteGuestRepository2(get()) } bind GuestRepository::class
    single { RemoteGuestRepository(get()) } bind GuestEventRepository::class
    single { RemoteGroupRepository(get()) } bind GuestGroupRepository::class
    single { GuestRepositoryImpl(get(), get()) } bind InvitationWebsiteRepository::class
    single { InvitationRepositoryImpl(get()) } bind InvitationRepository::class
    single { GuestLayerRepositoryImpl(get()) } bind GuestLayerRepository::class

    factory { GuestEventDataSource(get()) } bind EventDataSource::class
    factory { GetEventImpl(get()) } bind GetEvent::class
    factory { CreateEventUseCaseImpl(get()) } bind CreateEventUseCase::class
    factory { EditEventUseCaseImpl(get()) } bind EditEventUseCase::class
    factory { EventRemoverImpl(get()) } bind EventRemover::class
    factory { EventFetcherImpl(get()) } bind EventFetcher::class
    factory { TableCreatorImpl(get()) } bind TableCreator::class
    factory { TableWriterImpl(get()) } bind TableWriter::class
    factory { DeleteTableImpl(get()) } bind DeleteTable::class
    factory { GetEventAnalyticsUseCaseImpl(get()) } bind GetEventAnalyticsUseCase::class
    factory { GetGuestGroupImpl(get()) } bind GetGuestGroup::class
    factory { GuestGroupFetcherImpl(get()) } bind GuestGroupFetcher::class
    factory { GuestGroupUseCaseImpl(get()) } bind GuestGroupUseCase::class
    factory { MoveToTableUseCaseImpl(get()) } bind MoveToTableUseCase::class
    factory { PendingGuestSourceImpl(get()) } bind PendingGuestSource::class
    factory { GuestConfirmationImpl(get()) } bind GuestConfirmation::class
    factory { IgnoreGuestUseCaseImpl(get()) } bind IgnoreGuestUseCase::class
    factory { GuestFetcherImpl(get()) } bind GuestFetcher::class
    factory { GuestRemoverImpl(get()) } bind GuestRemover::class
    factory { GuestRsvpUseCaseImpl(get()) } bind GuestRsvpUseCase::class
    factory { InvitationSenderImpl(get()) } bind InvitationSender::class
    factory { InvitationUseCase(get()) } bind InvitationDataSource::class
    factory { InvitationImageUploader(get()) } bind ImageUploader::class
    factory { InvitationTemplateSaverImpl(get()) } bind InvitationTemplateSaver::class
    factory { SendInvitationImpl(get()) } bind SendInvitation::class
    factory { ImportGuestUseCaseImpl(get()) } bind ImportGuestUseCase::class
    factory { GuestRsvpServiceImpl(get()) } bind GuestRsvpService::class

    viewModel { (eventId: Int?) -> EventAnalyticsViewModel(eventId, get(), get(), get()) } bind EventAnalyticsContract::class
    viewModel { (eventId: Int?) ->
        EventFormViewModel(eventId, get(), get(), get(), get(), get(), get())
    } bind EventFormContract::class
    viewModel { (eventId: Int?) -> SettingsViewModelImpl(eventId) }
    viewModel { (eventId: Int?) -> EventInfoViewModelImpl(eventId) }
    viewModel { (eventId: Int?) -> SeatingViewModelImpl(eventId) }
    viewModel { (eventId: Int?) -> MealsViewModelImpl(eventId) }
    viewModel { GuestGroupViewModel(get(), get(), get()) } bind GuestGroupActions::class
    viewModel { (onFinish: () -> Unit) -> PendingGuestsViewModel(onFinish, get(), get(), get(), get()) } bind PendingGuestsView::class
    viewModel { (eventId: Int, tableId: Int?, seatId: Int?) ->
        TableViewModel(eventId, tableId, seatId, get(), get(), get(), get())
    } bind TableEditor::class
    viewModel { (seatingPlan: SeatingPlan) -> MoveTableViewModel(seatingPlan, get()) } bind MoveTableContract::class
    viewModel { (eventId: Int) -> AddGuestViewModel2(eventId, get(), get()) } bind AddGuestViewModel::class
    factory { ExpandableAdapter() }
    factory { GuestStatsAdapter() }
    factory { GroupsStatsAdapter() }
    factory { MenuStatsAdapter() }
    factory { GenderStatsAdapter() }
    factory { (isEditable: Boolean) -> EventFormSettingsAdapter(isEditable) }
    viewModel { (eventId: Int?) -> RsvpGuestPicker(eventId, get()) } bind RsvpGuestList::class
    viewModel { (eventId: Int) -> ImportContactsViewModel(eventId, get()) } bind ImportContactsView::class
    single { ContactsExporter(get(), get()) }
    viewModel { InvitationEditViewModel(get(), get(), get()) } bind InvitationEditActions::class
    viewModel { (templateId: Int?, input: SendInvitationInput) ->
        InvitationViewModel(templateId, input, get(), get())
    } bind InvitationViewActions::class
    viewModel { (guestIds: List<Int>) -> InvitationMessageViewModel(guestIds, get(), get()) } bind InvitationMessageContract::class
    factory { GuestEmailService(get()) } bind GuestRsvpApi::class
    viewModel { EmailFormViewModelImpl(get()) } bind EmailFormViewModel::class
}
