/*
 * Wires the guest, event, group, invitation and layer code into Koin by recording definitions in a
 * Module; no object is built until something resolves it. One RemoteGuestDataSource, built from an
 * injected HttpClient, two API base URLs and a connectivity check, is registered as
 * GuestRemoteApi. Six singleton repositories are built on top of it, and one of them also needs a
 * PreferencesProvider. Every use case and helper is a factory that takes exactly one of those
 * repositories, so fresh use-case objects share state only through the singletons. Callers get the
 * Module from createCoreApiModule and look up beans by interface type.
 */
package app.di3

import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import guest.confirmation.GuestConfirmation
import guest.confirmation.GuestConfirmationImpl
import guest.createevent.CreateEventUseCase
import guest.createevent.CreateEventUseCaseImpl
import guest.fetch.GuestEventConvertUseCase
import guest.fetch.GuestEventConvertUseCaseImpl
import eventdata.GuestEventDataSource
import eventdata.GuestEventDataSourceImpl
import guest.eventfetch.EventFetcher
import guest.eventfetch.EventFetcherImpl
import guest.eventloader.GuestEventLoader
import guest.eventloader.GuestEventLoaderImpl
import eventmark.GuestEventMarker
import eventmark.GuestEventMarkerImpl
import guest.event.menu.GuestEventMenuSource
import guest.event.menu.GuestEventMenuSourceImpl
import eventreader.GuestEventReader
import eventreader.GuestEventReaderImpl
import eventremove.EventGuestRemover
import eventremove.EventGuestRemoverImpl
import guest.datasource.EventDataSource
import eventsource.EventDataSourceImpl
import eventstore.GuestEventStore
import eventstore.GuestEventStoreImpl
import eventsummary.GuestEventSummary
import eventsummary.GuestEventSummaryUseCase
import eventusecase.GuestEventUseCase
import eventusecase.GuestEventUseCaseImpl
import eventwriter.GuestEventWriter
import eventwriter.GuestEventWriterImpl
import export.GuestExporter
import export.GuestExporterImpl
import fetch.GuestFetcher
import app.guest.fetch2.GuestFetcherImpl
import findevent.FindEventUseCase
import findevent.FindEventUseCaseImpl
import guest.flags.FlagsRepository
import guest.flags.GuestFlagsRepository
import events.GetEvent
import events.GetEventImpl
import guestgroup.GetGuestGroup
import guestgroup.GetGuestGroupImpl
import guestgroup.GuestGroupFetcher
import guestgroup.GuestGroupFetcherImpl
import app.usecase.guestgroup.GuestGroupUseCase
import app.usecase.guestgroup.GuestGroupUseCaseImpl
import groupwrapper.GuestGroupWrapper
import groupwrapper.GuestGroupWrapperApi
import guestcount.GuestCounter
import guestcount.GuestCounterImpl
import guestdata.GuestDataSource
import guestdata.GuestDataSourceImpl
import guest.group.usecase.GuestListUseCase
import guest.group.usecase.GuestListUseCaseImpl
import app.guest.remote.GuestRemoteRepository
import guestremote.GuestRemoteRepositoryImpl
import guestremove.GuestRemover
import guestremove.GuestRemoverImpl
import app.guest.save.GuestSaver
import app.guest.save.SaveGuestUseCase
import gueststore.GuestStore
import gueststore.GuestStoreImpl
import app.usecase.importguest.ImportGuestUseCase
import app.usecase.importguest.ImportGuestUseCaseImpl
import app.invitation.InvitationSender
import app.invitation.InvitationSenderImpl
import invitations2.InvitationDataSource
import invitations2.InvitationUseCase
import app.guest.usecase.GuestInviteUseCase
import app.guest.usecase.GuestInviteUseCaseImpl
import app.data.convert.TypedDataSource
import app.data.convert.TypedDataSourceImpl
import layersave.SaveGuestLayerInfoUseCase
import layersave.SaveGuestLayerInfoUseCaseImpl
import layerupdate.GuestLayerInfoUpdater
import layerupdate.GuestLayerInfoUpdaterImpl
import guest.lists.repository.GuestListDataSource
import guest.lists.repository.GuestListDataSourceImpl
import listevents.ListEventsUseCase
import listevents.ListEventsUseCaseImpl
import loadevent.LoadGuestEventUseCase
import loadevent.LoadGuestEventUseCaseImpl
import guest.move.MoveGuestsUseCase
import guest.move.MoveGuestsUseCaseImpl
import app.guest.move.GuestMover
import app.guest.move.RemoteGuestMover
import notify.GuestNotifier
import notify.GuestNotifierImpl
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import guest.remote.GuestRemoteApi
import guest.remote.RemoteGuestDataSource
import guest.remote2.GuestLayerRepositoryImpl
import remotedata.GuestRepositoryImpl
import guest.remote2.InvitationRepositoryImpl
import guest.remote2.RemoteGroupRepository
import guest.remote2.RemoteGuestRepository
import guest.remote2.RemoteGuestRepository2
import remotefetch.FetchGuestsUseCase
import app.guest.fetch.RemoteGuestFetcher
import repository.GuestEventRepository
import guest.repository.GuestGroupRepository
import guest.repository.GuestLayerRepository
import repository.GuestRepository
import guest.repository.InvitationRepository
import guest.repository.InvitationWebsiteRepository
import app.guest.rsvp.GuestRsvpApi
import rsvp.GuestRsvpApiImpl
import rsvpservice.GuestRsvpService
import app.guest.rsvp2.GuestRsvpServiceImpl
import app.usecase.guestrsvp.GuestRsvpUseCase
import app.usecase.guestrsvp.GuestRsvpUseCaseImpl
import guest.search.GuestSearch
import guest.search.GuestSearchImpl
import invitations.SendInvitation
import invitations.SendInvitationImpl
import app.usecase.guest.GuestStatusRepository
import app.usecase.guest.GuestStatusUseCase
import tags.GuestTagger
import tags.GuestTaggerImpl
import guest.rsvp.template.InvitationTemplateSaver
import guest.rsvp.template.InvitationTemplateSaverImpl
import guest.toggle.ToggleGuestListUseCase
import guest.toggle.ToggleGuestListUseCaseImpl
import updateevent.UpdateEventUseCase
import updateevent.UpdateEventUseCaseImpl
import app.invitation.upload.ImageUploader
import app.invitation.upload.InvitationImageUploader
import guest.rsvp.usecase.WebsiteInfoUseCase
import guest.rsvp.usecase.WebsiteInfoUseCaseImpl

/**
 * Each create function has the same shape: it resolves one dependency with scope.get(type, null,
 * null) and passes it to a constructor. The null qualifier picks the unnamed definition, and the
 * null parameters mean the definition receives none. Here GuestRepository resolves to the
 * RemoteGuestRepository2 singleton registered in registerModule, so every remover shares that
 * instance.
 */
fun createGuestRemover(scope: Scope, it: ParametersHolder): GuestRemoverImpl {
    return GuestRemoverImpl(scope.get(GuestRepository::class, null, null))
}

/**
 * Builds the repository that registerModule exposes as GuestEventRepository, not as
 * GuestRepository. Every event-related factory below receives this object, and it reaches the
 * network only through the shared GuestRemoteApi.
 */
fun createRemoteGuestRepository(scope: Scope, it: ParametersHolder): RemoteGuestRepository {
    return RemoteGuestRepository(scope.get(GuestRemoteApi::class, null, null))
}

fun createGuestListUseCase(scope: Scope, it: ParametersHolder): GuestListUseCaseImpl {
    return GuestListUseCaseImpl(scope.get(GuestRepository::class, null, null))
}

/**
 * GuestGroupWrapper is constructed here but registered under GuestGroupWrapperApi, so that is the
 * type callers must ask for. This factory and the next three share the single
 * RemoteGroupRepository resolved as GuestGroupRepository.
 */
fun createGuestGroupWrapper(scope: Scope, it: ParametersHolder): GuestGroupWrapper {
    return GuestGroupWrapper(scope.get(GuestGroupRepository::class, null, null))
}

fun createGetGuestGroup(scope: Scope, it: ParametersHolder): GetGuestGroupImpl {
    return GetGuestGroupImpl(scope.get(GuestGroupRepository::class, null, null))
}

fun createGuestGroupFetcher(scope: Scope, it: ParametersHolder): GuestGroupFetcherImpl {
    return GuestGroupFetcherImpl(scope.get(GuestGroupRepository::class, null, null))
}

fun createGuestGroupUseCase(scope: Scope, it: ParametersHolder): GuestGroupUseCaseImpl {
    return GuestGroupUseCaseImpl(scope.get(GuestGroupRepository::class, null, null))
}

/**
 * For example, two injections of GuestEventUseCase give two GuestEventUseCaseImpl objects that
 * both hold the same RemoteGuestRepository. Any caching inside the repository is therefore visible
 * to both.
 */
fun createGuestEventUseCase(scope: Scope, it: ParametersHolder): GuestEventUseCaseImpl {
    return GuestEventUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createListEventsUseCase(scope: Scope, it: ParametersHolder): ListEventsUseCaseImpl {
    return ListEventsUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGetEvent(scope: Scope, it: ParametersHolder): GetEventImpl {
    return GetEventImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * GuestEventSummary is a concrete class; registerModule exposes it only as
 * GuestEventSummaryUseCase.
 */
fun createGuestEventSummary(scope: Scope, it: ParametersHolder): GuestEventSummary {
    return GuestEventSummary(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestEventDataSource(scope: Scope, it: ParametersHolder): GuestEventDataSourceImpl {
    return GuestEventDataSourceImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * Builds the group repository over the shared GuestRemoteApi; registerModule keeps it as the
 * single GuestGroupRepository.
 */
fun createRemoteGroupRepository(scope: Scope, it: ParametersHolder): RemoteGroupRepository {
    return RemoteGroupRepository(scope.get(GuestRemoteApi::class, null, null))
}

fun createGuestEventWriter(scope: Scope, it: ParametersHolder): GuestEventWriterImpl {
    return GuestEventWriterImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createImportGuestUseCase(scope: Scope, it: ParametersHolder): ImportGuestUseCaseImpl {
    return ImportGuestUseCaseImpl(scope.get(GuestRepository::class, null, null))
}

fun createGuestCounter(scope: Scope, it: ParametersHolder): GuestCounterImpl {
    return GuestCounterImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * Removal of guests from an event goes through GuestEventRepository. GuestRemover, built above,
 * goes through GuestRepository instead.
 */
fun createEventGuestRemover(scope: Scope, it: ParametersHolder): EventGuestRemoverImpl {
    return EventGuestRemoverImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestFetcher(scope: Scope, it: ParametersHolder): GuestFetcherImpl {
    return GuestFetcherImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestNotifier(scope: Scope, it: ParametersHolder): GuestNotifierImpl {
    return GuestNotifierImpl(scope.get(GuestRepository::class, null, null))
}

fun createMoveGuestsUseCase(scope: Scope, it: ParametersHolder): MoveGuestsUseCaseImpl {
    return MoveGuestsUseCaseImpl(scope.get(GuestRepository::class, null, null))
}

/**
 * Despite the name, RemoteGuestMover is given GuestRepository rather than GuestRemoteApi. It is
 * exposed as GuestMover.
 */
fun createRemoteGuestMover(scope: Scope, it: ParametersHolder): RemoteGuestMover {
    return RemoteGuestMover(scope.get(GuestRepository::class, null, null))
}

fun createGuestListDataSource(scope: Scope, it: ParametersHolder): GuestListDataSourceImpl {
    return GuestListDataSourceImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestEventMenuSource(scope: Scope, it: ParametersHolder): GuestEventMenuSourceImpl {
    return GuestEventMenuSourceImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * Builds GuestRepositoryImpl, which registerModule binds to InvitationWebsiteRepository. It is the
 * only definition in this module that needs a PreferencesProvider, and this module does not
 * declare one. If no loaded module provides it, the first lookup of InvitationWebsiteRepository
 * throws, and so does every factory that depends on it.
 */
fun createPreferencesBean(scope: Scope, it: ParametersHolder): GuestRepositoryImpl {
    val api: GuestRemoteApi = scope.get(GuestRemoteApi::class, null, null)
    val preferences: PreferencesProvider = scope.get(PreferencesProvider::class, null, null)
    // Both dependencies are resolved before construction. The constructor takes preferences first
    // and the API second, so the argument order must follow the constructor, not the order of the
    // lookups.
    return GuestRepositoryImpl(preferences, api)
}

fun createGuestEventLoader(scope: Scope, it: ParametersHolder): GuestEventLoaderImpl {
    return GuestEventLoaderImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestStore(scope: Scope, it: ParametersHolder): GuestStoreImpl {
    return GuestStoreImpl(scope.get(GuestRepository::class, null, null))
}

fun createGuestConfirmation(scope: Scope, it: ParametersHolder): GuestConfirmationImpl {
    return GuestConfirmationImpl(scope.get(GuestRepository::class, null, null))
}

fun createGuestTagger(scope: Scope, it: ParametersHolder): GuestTaggerImpl {
    return GuestTaggerImpl(scope.get(GuestRepository::class, null, null))
}

fun createGuestSearch(scope: Scope, it: ParametersHolder): GuestSearchImpl {
    return GuestSearchImpl(scope.get(GuestRepository::class, null, null))
}

fun createGuestDataSource(scope: Scope, it: ParametersHolder): GuestDataSourceImpl {
    return GuestDataSourceImpl(scope.get(GuestRepository::class, null, null))
}

fun createGuestExporter(scope: Scope, it: ParametersHolder): GuestExporterImpl {
    return GuestExporterImpl(scope.get(GuestRepository::class, null, null))
}

/**
 * Invitations for a guest are handled through the event repository here, not through
 * InvitationRepository.
 */
fun createGuestInviteUseCase(scope: Scope, it: ParametersHolder): GuestInviteUseCaseImpl {
    return GuestInviteUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * GuestStatusUseCase is registered as GuestStatusRepository. A lookup of that "repository" type
 * yields a new use-case object every time, not a shared instance.
 */
fun createGuestStatusUseCase(scope: Scope, it: ParametersHolder): GuestStatusUseCase {
    return GuestStatusUseCase(scope.get(GuestEventRepository::class, null, null))
}

fun createEventFetcher(scope: Scope, it: ParametersHolder): EventFetcherImpl {
    return EventFetcherImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * Builds the invitation repository over the shared GuestRemoteApi. registerModule makes it the
 * single InvitationRepository used by the invitation factories.
 */
fun createInvitationRepository(scope: Scope, it: ParametersHolder): InvitationRepositoryImpl {
    return InvitationRepositoryImpl(scope.get(GuestRemoteApi::class, null, null))
}

fun createGuestEventConvertUseCase(scope: Scope, it: ParametersHolder): GuestEventConvertUseCaseImpl {
    return GuestEventConvertUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * InvitationWebsiteRepository resolves to the GuestRepositoryImpl singleton. The RSVP, template,
 * website-info and flags factories all share that one object.
 */
fun createGuestRsvpApi(scope: Scope, it: ParametersHolder): GuestRsvpApiImpl {
    return GuestRsvpApiImpl(scope.get(InvitationWebsiteRepository::class, null, null))
}

/**
 * InvitationUseCase is exposed only as InvitationDataSource.
 */
fun createInvitationUseCase(scope: Scope, it: ParametersHolder): InvitationUseCase {
    return InvitationUseCase(scope.get(InvitationRepository::class, null, null))
}

fun createInvitationTemplateSaver(scope: Scope, it: ParametersHolder): InvitationTemplateSaverImpl {
    return InvitationTemplateSaverImpl(scope.get(InvitationWebsiteRepository::class, null, null))
}

fun createGuestRsvpUseCase(scope: Scope, it: ParametersHolder): GuestRsvpUseCaseImpl {
    return GuestRsvpUseCaseImpl(scope.get(InvitationWebsiteRepository::class, null, null))
}

fun createSendInvitation(scope: Scope, it: ParametersHolder): SendInvitationImpl {
    return SendInvitationImpl(scope.get(InvitationRepository::class, null, null))
}

/**
 * Adds definitions to the Module it is given rather than creating one. Calling it twice on the
 * same module would declare each type twice. The URL parameters come tools first, then core, which
 * is the reverse of createCoreApiModule. Both are plain Strings, so a swapped pair still compiles.
 */
fun registerModule(
    toolsApiUrl: String,
    coreApiUrl: String,
    isInternetAvailable: () -> Boolean,
    module: Module) {
    // Inside the lambda, this is the resolving Scope and it is the ParametersHolder. The URLs and
    // the connectivity function are captured when the module is built. A single is created on its
    // first lookup and then reused for the life of the Koin application. Every definition below
    // depends on this one, directly or through a repository.
    module.single { createHttpClientBean(toolsApiUrl, coreApiUrl, isInternetAvailable, this, it) } bind GuestRemoteApi::class
    // The primary type is whatever the lambda returns, and bind adds GuestRepository as a second
    // lookup type. The create functions resolve only by the bound interface.
    module.single { createRemoteGuestRepository2(this, it) } bind GuestRepository::class
    module.single { createRemoteGuestRepository(this, it) } bind GuestEventRepository::class
    module.single { createRemoteGroupRepository(this, it) } bind GuestGroupRepository::class
    // Binds GuestRepositoryImpl to InvitationWebsiteRepository. Despite its name, this object is
    // not the definition bound to GuestRepository.
    module.single { createPreferencesBean(this, it) } bind InvitationWebsiteRepository::class
    module.single { createInvitationRepository(this, it) } bind InvitationRepository::class
    module.single { createGuestLayerRepository(this, it) } bind GuestLayerRepository::class

    // A factory builds a new object on every get or inject and keeps no reference to it. These
    // objects carry no shared state beyond the singleton repositories they receive.
    module.factory { createRemoteGuestFetcher(this, it) } bind FetchGuestsUseCase::class
    module.factory { createLoadGuestEventUseCase(this, it) } bind LoadGuestEventUseCase::class
    module.factory { createEventDataSource(this, it) } bind EventDataSource::class
    module.factory { createCreateEventUseCase(this, it) } bind CreateEventUseCase::class
    module.factory { createGuestEventMarker(this, it) } bind GuestEventMarker::class
    module.factory { createFindEventUseCase(this, it) } bind FindEventUseCase::class
    module.factory { createUpdateEventUseCase(this, it) } bind UpdateEventUseCase::class
    module.factory { createToggleGuestListUseCase(this, it) } bind ToggleGuestListUseCase::class
    module.factory { createGuestEventStore(this, it) } bind GuestEventStore::class
    module.factory { createGuestEventReader(this, it) } bind GuestEventReader::class
    module.factory { createGuestRemoteRepository(this, it) } bind GuestRemoteRepository::class
    // SaveGuestUseCase is exposed only as GuestSaver.
    module.factory { createSaveGuestUseCase(this, it) } bind GuestSaver::class
    module.factory { createGuestRemover(this, it) } bind GuestRemover::class
    module.factory { createGuestListUseCase(this, it) } bind GuestListUseCase::class
    module.factory { createGuestGroupWrapper(this, it) } bind GuestGroupWrapperApi::class
    module.factory { createGetGuestGroup(this, it) } bind GetGuestGroup::class
    module.factory { createGuestGroupFetcher(this, it) } bind GuestGroupFetcher::class
    module.factory { createGuestGroupUseCase(this, it) } bind GuestGroupUseCase::class
    module.factory { createGuestEventUseCase(this, it) } bind GuestEventUseCase::class
    module.factory { createListEventsUseCase(this, it) } bind ListEventsUseCase::class
    module.factory { createGetEvent(this, it) } bind GetEvent::class
    module.factory { createGuestEventSummary(this, it) } bind GuestEventSummaryUseCase::class
    module.factory { createGuestEventDataSource(this, it) } bind GuestEventDataSource::class
    module.factory { createGuestEventWriter(this, it) } bind GuestEventWriter::class
    module.factory { createImportGuestUseCase(this, it) } bind ImportGuestUseCase::class
    module.factory { createGuestCounter(this, it) } bind GuestCounter::class
    module.factory { createEventGuestRemover(this, it) } bind EventGuestRemover::class
    module.factory { createGuestFetcher(this, it) } bind GuestFetcher::class
    module.factory { createGuestNotifier(this, it) } bind GuestNotifier::class
    module.factory { createMoveGuestsUseCase(this, it) } bind MoveGuestsUseCase::class
    // GuestMover and MoveGuestsUseCase are separate definitions. Both are built over the same
    // GuestRepository singleton.
    module.factory { createRemoteGuestMover(this, it) } bind GuestMover::class
    module.factory { createGuestListDataSource(this, it) } bind GuestListDataSource::class
    module.factory { createGuestEventMenuSource(this, it) } bind GuestEventMenuSource::class
    module.factory { createGuestEventLoader(this, it) } bind GuestEventLoader::class
    module.factory { createGuestStore(this, it) } bind GuestStore::class
    module.factory { createGuestConfirmation(this, it) } bind GuestConfirmation::class
    module.factory { createGuestTagger(this, it) } bind GuestTagger::class
    module.factory { createGuestSearch(this, it) } bind GuestSearch::class
    module.factory { createGuestDataSource(this, it) } bind GuestDataSource::class
    module.factory { createGuestExporter(this, it) } bind GuestExporter::class
    module.factory { createGuestInviteUseCase(this, it) } bind GuestInviteUseCase::class
    // The bound name says repository, but this is a factory. Holders of GuestStatusRepository do
    // not share an instance.
    module.factory { createGuestStatusUseCase(this, it) } bind GuestStatusRepository::class
    module.factory { createEventFetcher(this, it) } bind EventFetcher::class
    module.factory { createGuestEventConvertUseCase(this, it) } bind GuestEventConvertUseCase::class
    module.factory { createGuestRsvpApi(this, it) } bind GuestRsvpApi::class
    // Requests for InvitationDataSource receive an InvitationUseCase built over the
    // InvitationRepository singleton.
    module.factory { createInvitationUseCase(this, it) } bind InvitationDataSource::class
    module.factory { createInvitationTemplateSaver(this, it) } bind InvitationTemplateSaver::class
    module.factory { createGuestRsvpUseCase(this, it) } bind GuestRsvpUseCase::class
    module.factory { createSendInvitation(this, it) } bind SendInvitation::class
    // The create functions for this and the following definitions are declared after
    // createCoreApiModule. Top-level Kotlin functions can be referenced regardless of where they
    // are declared.
    module.factory { createWebsiteInfoUseCase(this, it) } bind WebsiteInfoUseCase::class
    module.factory { createGuestRsvpService(this, it) } bind GuestRsvpService::class
    module.factory { createGuestFlagsRepository(this, it) } bind FlagsRepository::class
    module.factory { createInvitationSender(this, it) } bind InvitationSender::class
    module.factory { createInvitationImageUploader(this, it) } bind ImageUploader::class
    module.factory { createTypedDataSource(this, it) } bind TypedDataSource::class
    module.factory { createSaveGuestLayerInfoUseCase(this, it) } bind SaveGuestLayerInfoUseCase::class
    module.factory { createGuestLayerInfoUpdater(this, it) } bind GuestLayerInfoUpdater::class
}

/**
 * Builds the Koin module with the remote data source, the repositories (as singletons)
 * and the use cases (as factories).
 */
fun createCoreApiModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean
): Module = module {
    // The module builder runs this block at once with the new Module as receiver, so all
    // definitions exist once createCoreApiModule returns. The URLs are passed in tools-then-core
    // order to match registerModule's parameters.
    registerModule(toolsApiUrl, coreApiUrl, isInternetAvailable, this)
}

/**
 * Website info is read through the InvitationWebsiteRepository singleton, which is the
 * preferences-backed GuestRepositoryImpl.
 */
fun createWebsiteInfoUseCase(scope: Scope, it: ParametersHolder): WebsiteInfoUseCaseImpl {
    return WebsiteInfoUseCaseImpl(scope.get(InvitationWebsiteRepository::class, null, null))
}

fun createGuestRsvpService(scope: Scope, it: ParametersHolder): GuestRsvpServiceImpl {
    return GuestRsvpServiceImpl(scope.get(InvitationWebsiteRepository::class, null, null))
}

/**
 * GuestFlagsRepository is constructed per lookup even though its name reads like a repository. Any
 * state it needs to keep across lookups must live in the shared InvitationWebsiteRepository.
 */
fun createGuestFlagsRepository(scope: Scope, it: ParametersHolder): GuestFlagsRepository {
    return GuestFlagsRepository(scope.get(InvitationWebsiteRepository::class, null, null))
}

fun createInvitationSender(scope: Scope, it: ParametersHolder): InvitationSenderImpl {
    return InvitationSenderImpl(scope.get(InvitationRepository::class, null, null))
}

/**
 * The image uploader shares the InvitationRepository singleton with the invitation sender and the
 * other invitation factories.
 */
fun createInvitationImageUploader(scope: Scope, it: ParametersHolder): InvitationImageUploader {
    return InvitationImageUploader(scope.get(InvitationRepository::class, null, null))
}

/**
 * This factory and the next two are the only consumers of GuestLayerRepository in this module.
 */
fun createTypedDataSource(scope: Scope, it: ParametersHolder): TypedDataSourceImpl {
    return TypedDataSourceImpl(scope.get(GuestLayerRepository::class, null, null))
}

fun createSaveGuestLayerInfoUseCase(scope: Scope, it: ParametersHolder): SaveGuestLayerInfoUseCaseImpl {
    return SaveGuestLayerInfoUseCaseImpl(scope.get(GuestLayerRepository::class, null, null))
}

fun createGuestLayerInfoUpdater(scope: Scope, it: ParametersHolder): GuestLayerInfoUpdaterImpl {
    return GuestLayerInfoUpdaterImpl(scope.get(GuestLayerRepository::class, null, null))
}

/**
 * Builds the object registered as GuestRemoteApi. The two URL strings are passed through in
 * tools-then-core order, and the connectivity function is handed over uncalled.
 */
fun createHttpClientBean(
    toolsApiUrl: String,
    coreApiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    it: ParametersHolder) : RemoteGuestDataSource {
    // HttpClient is not declared in this module. If no other loaded module declares it, this
    // lookup throws, and with it every repository and use case that depends on GuestRemoteApi.
    val client: HttpClient = scope.get(HttpClient::class, null, null)
    return RemoteGuestDataSource(client, toolsApiUrl, coreApiUrl, isInternetAvailable)
}

/**
 * Builds the repository bound to GuestRepository. Most single-guest factories, such as the store,
 * search, export, tagger, saver and movers, receive this instance.
 */
fun createRemoteGuestRepository2(scope: Scope, it: ParametersHolder): RemoteGuestRepository2 {
    return RemoteGuestRepository2(scope.get(GuestRemoteApi::class, null, null))
}

fun createCreateEventUseCase(scope: Scope, it: ParametersHolder): CreateEventUseCaseImpl {
    return CreateEventUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestEventMarker(scope: Scope, it: ParametersHolder): GuestEventMarkerImpl {
    return GuestEventMarkerImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * Builds the layer repository over the shared GuestRemoteApi. registerModule keeps it as the
 * single GuestLayerRepository.
 */
fun createGuestLayerRepository(scope: Scope, it: ParametersHolder): GuestLayerRepositoryImpl {
    return GuestLayerRepositoryImpl(scope.get(GuestRemoteApi::class, null, null))
}

fun createFindEventUseCase(scope: Scope, it: ParametersHolder): FindEventUseCaseImpl {
    return FindEventUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createUpdateEventUseCase(scope: Scope, it: ParametersHolder): UpdateEventUseCaseImpl {
    return UpdateEventUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createToggleGuestListUseCase(scope: Scope, it: ParametersHolder): ToggleGuestListUseCaseImpl {
    return ToggleGuestListUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestEventStore(scope: Scope, it: ParametersHolder): GuestEventStoreImpl {
    return GuestEventStoreImpl(scope.get(GuestEventRepository::class, null, null))
}

fun createGuestEventReader(scope: Scope, it: ParametersHolder): GuestEventReaderImpl {
    return GuestEventReaderImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * GuestRemoteRepositoryImpl wraps the GuestRepository singleton rather than the API. Although its
 * name reads like a repository, it is registered as a factory, so each lookup yields a new
 * wrapper.
 */
fun createGuestRemoteRepository(scope: Scope, it: ParametersHolder): GuestRemoteRepositoryImpl {
    return GuestRemoteRepositoryImpl(scope.get(GuestRepository::class, null, null))
}

fun createSaveGuestUseCase(scope: Scope, it: ParametersHolder): SaveGuestUseCase {
    return SaveGuestUseCase(scope.get(GuestRepository::class, null, null))
}

/**
 * RemoteGuestFetcher is exposed only as FetchGuestsUseCase. It reads through GuestRepository, not
 * GuestRemoteApi directly.
 */
fun createRemoteGuestFetcher(scope: Scope, it: ParametersHolder): RemoteGuestFetcher {
    return RemoteGuestFetcher(scope.get(GuestRepository::class, null, null))
}

fun createLoadGuestEventUseCase(scope: Scope, it: ParametersHolder): LoadGuestEventUseCaseImpl {
    return LoadGuestEventUseCaseImpl(scope.get(GuestEventRepository::class, null, null))
}

/**
 * EventDataSourceImpl is registered as EventDataSource. It is one of the many factories sharing
 * the GuestEventRepository singleton.
 */
fun createEventDataSource(scope: Scope, it: ParametersHolder): EventDataSourceImpl {
    return EventDataSourceImpl(scope.get(GuestEventRepository::class, null, null))
}
