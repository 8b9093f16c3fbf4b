/*
 * Declares one Koin module that wires the guest list, event, table, RSVP and invitation screens to
 * their collaborators. Runtime values such as ids, flags or callbacks come from the caller as
 * injection parameters. Services, use cases and data sources are resolved from the container with
 * get<T>() at the moment each definition is created. Each viewModel definition is also bound to an
 * interface, so a screen can ask for either the concrete type or that interface. Adapters and the
 * state holder are factories, so every request builds a new instance.
 */
package di

import app.guestlist.addguest.AddGuestViewModel
import app.guestlist.addguest.AddGuestViewModel2
import addguestusecase.AddGuestUseCase
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guest.createevent.CreateEventUseCase
import editevent.EditEventUseCase
import emailform.EmailFormViewModel
import emailform.EmailFormViewModelKey
import guestlist.analytics.EventAnalyticsContract
import guestlist.analytics.EventAnalyticsViewModel
import eventanalyticssource.EventAnalyticsSource
import guest.datasource.EventDataSource
import eventdetail.EventDetailActions
import eventdetail.EventDetailViewModel
import guest.eventfetch.EventFetcher
import eventform.EventFormContract
import eventform.EventFormViewModel
import planner.eventform.adapter.EventFormSettingsAdapter
import eventguests.EventGuestsSource
import eventstats.EventStatsSource
import eventtable.EventTableUseCase
import expandable.adapter.ExpandableAdapter
import flags.FeatureFlags
import guest.flags.FlagsRepository
import events.GetEvent
import guestgroup.GetGuestGroup
import getguests.GetGuestsUseCase
import guestlist3.GuestListAdapter
import guest.confirmation.GuestConfirmation
import app.guestlist.manage.GuestEditViewModel
import guestedit.GuestListView
import guesteditvalidator.GuestEditValidator
import guestevent.GuestEventUseCase
import guesteventdata.GuestEventDataSource
import guesteventfetch.GuestEventFetchContract
import guesteventfetch.GuestEventFetchViewModel
import guesteventitem.GuestEventItemUseCase
import guesteventmenu.GuestEventMenuContract
import guesteventmenu.GuestEventMenuViewModel
import guest.event.menu.GuestEventMenuSource
import guesteventrepository.GuestEventRepository
import app.guest.event.GuestEventService
import guesteventstats.GuestEventStatsContract
import guesteventstats.GuestEventStatsViewModel
import guestfetcher.GuestFetcher
import guestgroup.viewmodel.GuestGroupActions
import guestgroup.viewmodel.GuestGroupViewModel
import guestgroup.GuestGroupFetcher
import app.usecase.guestgroup.GuestGroupUseCase
import app.guest.usecase.GuestInviteUseCase
import guestlist.presentation.GuestListContract
import guestlist.GuestListViewModel
import guest.lists.repository.GuestListDataSource
import guestlistitem.GuestListItemUseCase
import guestlistmenu.GuestListMenuContract
import guestlistmenu.GuestListMenuViewModel
import guest.group.usecase.GuestListUseCase
import guestremover.GuestRemover
import guestrepository.GuestRepository
import guestrsvp.GuestRsvpContract
import guestrsvp.GuestRsvpViewModel
import app.guest.rsvp.GuestRsvpApi
import app.guest.rsvp2.GuestRsvpService
import app.usecase.guestrsvp.GuestRsvpUseCase
import guestrx.GuestRxDelegate
import guestlist.eventdetail.GuestListActions
import guests.GuestsViewModel
import app.guest.save.GuestSaver
import guest.search.GuestSearch
import gueststate.GuestListStateHolder
import app.usecase.guest.GuestStatusRepository
import app.invitation.upload.ImageUploader
import contactsimport.ImportContactsView
import contactsimport.ImportContactsViewModel
import app.usecase.importguest.ImportGuestUseCase
import invitation.viewmodel.InvitationViewActions
import invitation.viewmodel.InvitationViewModel
import invitations2.InvitationDataSource
import invitationedit.InvitationEditContract
import rsvp.invitations.InvitationEditViewModel
import invitationmessage.InvitationMessageContract
import invitationmessage.InvitationMessageViewModel
import app.invitation.InvitationSender
import guest.rsvp.template.InvitationTemplateSaver
import app.location.usecase.LocationsQuery
import app.guestlist.movetable.MoveTableContract
import app.guestlist.movetable.MoveTableViewModel
import movetotable.MoveToTableUseCase
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pendingguests.PendingGuestsView
import pendingguests.PendingGuestsViewModel
import pendingguestsusecase.PendingGuestsUseCase
import app.guest.seating.SeatingPlan
import invitations.SendInvitation
import sendlink.SendLinkPresenter
import sendlink.SendLinkView
import settingsform.SettingsAdapter
import guestlist.stats.ui.GenderStatsAdapter
import guestlist.stats.ui.GroupsStatsAdapter
import guestlist.stats.ui.GuestStatsAdapter
import guestlist.stats.ui.MenuStatsAdapter
import guestlist.table.TableEditor
import guestlist.table.TableViewModel
import tableguests.TableGuestsUseCase
import tablesave.TableSaveUseCase
import toggleguestevent.ToggleGuestEventUseCase
import guest.toggle.ToggleGuestListUseCase
import trackinginfo.GetTrackingInfoUseCase
import challenge.viewmodel.WebsiteViewModelContract
import challenge.viewmodel.WeddingWebsiteViewModel
import guest.rsvp.usecase.WebsiteInfoUseCase

/**
 * Only these definitions are declared here. Every get<T>() inside them must be satisfiable by
 * another loaded module, or creation fails when the definition is first requested, not when the
 * module loads.
 */
val module: Module = module {
    // The adapter needs an isEditable Boolean passed as its first injection parameter. A missing
    // parameter or one of the wrong type makes resolution fail.
    factory { (isEditable: Boolean) -> GuestListAdapter(isEditable = isEditable) }
    factory { (isSelectable: Boolean) -> ExpandableAdapter(isSelectable = isSelectable) }
    // Within one ViewModel store, a second request returns the existing instance, so the id passed
    // then is ignored. The two literal flags are the same for every instance. The feature flag is
    // read once here and passed as a value, so a later change to it does not reach a ViewModel
    // that already exists.
    viewModel { (id: String) ->
        GuestsViewModel(
            id,
            true,
            false,
            get<GuestFetcher>(),
            get<PreferencesProvider>(),
            get<GuestListUseCase>(),
            get<FlagsRepository>(),
            get<GuestSaver>(),
            get<AnalyticsUtils>(),
            get<FeatureFlags>().isAddGuestTextfieldActive()
        )
    } bind GuestListActions::class
    // The four stats adapters take no parameters and are rebuilt on every request. No stats data
    // is shared between the screens that inject them.
    factory { GuestStatsAdapter() }
    factory { GroupsStatsAdapter() }
    factory { MenuStatsAdapter() }
    factory { GenderStatsAdapter() }
    // The eventId is nullable, so callers may pass null explicitly. It cannot be left out, because
    // the destructured parameter is read by position.
    viewModel { (eventId: Int?) ->
        EventAnalyticsViewModel(
            eventId,
            get<EventAnalyticsSource>(),
            get<EventDataSource>(),
            get<AnalyticsUtils>()
        )
    } bind EventAnalyticsContract::class
    // This shares the nullable eventId contract with the analytics definition above, but resolves
    // a different set of guest collaborators.
    viewModel { (eventId: Int?) ->
        GuestListViewModel(
            eventId,
            get<GuestRemover>(),
            get<GuestInviteUseCase>(),
            get<GuestStatusRepository>()
        )
    } bind GuestListContract::class
    // Unlike the two definitions above, eventId here is a non-null Int, so passing null fails the
    // typed parameter lookup. As with the guests list, the add-guest flag is fixed at creation.
    viewModel { (eventId: Int) ->
        EventDetailViewModel(
            eventId,
            get<GuestEventUseCase>(),
            get<EventDataSource>(),
            get<GuestListUseCase>(),
            get<EventGuestsSource>(),
            get<EventStatsSource>(),
            get<AnalyticsUtils>(),
            get<FeatureFlags>().isAddGuestTextfieldActive()
        )
    } bind EventDetailActions::class
    // The Boolean is passed positionally to the settings adapter, the same way as the editable
    // flag of the guest list adapter.
    factory { (isEditable: Boolean) -> EventFormSettingsAdapter(isEditable) }
    // A nullable eventId lets the same form serve both cases, since both the create and the edit
    // use cases are injected together.
    viewModel { (eventId: Int?) ->
        EventFormViewModel(
            eventId,
            get<EventDataSource>(),
            get<CreateEventUseCase>(),
            get<EditEventUseCase>(),
            get<GuestEventRepository>(),
            get<EventFetcher>(),
            get<AnalyticsUtils>()
        )
    } bind EventFormContract::class
    factory { SettingsAdapter() }
    // The event menu and the list menu below follow the same pattern: an eventId, a source and a
    // toggle use case.
    viewModel { (eventId: Int) ->
        GuestEventMenuViewModel(
            eventId,
            get<GuestEventMenuSource>(),
            get<ToggleGuestEventUseCase>()
        )
    } bind GuestEventMenuContract::class
    viewModel { (eventId: Int) ->
        GuestListMenuViewModel(
            eventId,
            get<GuestListDataSource>(),
            get<ToggleGuestListUseCase>()
        )
    } bind GuestListMenuContract::class
    // This takes no parameters. Any state it needs must come from its injected collaborators or
    // from later calls.
    viewModel { GuestGroupViewModel(get<GetGuestGroup>(), get<GuestGroupFetcher>(), get<GuestGroupUseCase>()) } bind GuestGroupActions::class
    // The toggle use case is the same type the event menu receives, but each definition asks the
    // container for it separately.
    viewModel { (eventId: Int) -> GuestEventFetchViewModel(eventId, get<GuestEventService>(), get<GuestEventItemUseCase>(), get<ToggleGuestEventUseCase>()) } bind GuestEventFetchContract::class
    // This pairs with the list menu definition by reusing the list toggle use case.
    viewModel { (eventId: Int) -> GuestEventStatsViewModel(eventId, get<GuestEventDataSource>(), get<GuestListItemUseCase>(), get<ToggleGuestListUseCase>()) } bind GuestEventStatsContract::class
    // The single parameter is a callback that the ViewModel holds for as long as it lives.
    viewModel { (onFinish: () -> Unit) ->
        val pendingGuestsUseCase = get<PendingGuestsUseCase>()
        val guestConfirmation = get<GuestConfirmation>()
        val guestRxDelegate = get<GuestRxDelegate>()
        val analyticsUtils = get<AnalyticsUtils>()
        // The constructor takes the Rx delegate before the confirmation, the reverse of the order
        // they are fetched in. The named locals keep that swap easy to see.
        PendingGuestsViewModel(
            onFinish,
            pendingGuestsUseCase,
            guestRxDelegate,
            guestConfirmation,
            analyticsUtils
        )
    } bind PendingGuestsView::class
    // A factory, so two injection sites get two separate holders. Shared state needs the same
    // holder passed along.
    factory { GuestListStateHolder() }
    // All three parameters must be supplied in order, with nulls passed explicitly; for example,
    // parametersOf(7, null, null) for event 7 with no table or seat. A nullable tableId or seatId
    // lets the same editor open without a table or seat chosen.
    viewModel { (eventId: Int, tableId: Int?, seatId: Int?) ->
        TableViewModel(
            eventId,
            tableId,
            seatId,
            get<GetEvent>(),
            get<TableGuestsUseCase>(),
            get<TableSaveUseCase>(),
            get<EventTableUseCase>()
        )
    } bind TableEditor::class
    // Five positional parameters: four nullable ids and a non-null companion flag. A caller
    // editing an existing guest might pass (12, null, 3, null, false). The Boolean must be last,
    // or the typed lookup fails.
    viewModel { (guestId: Int?, groupId: Int?, eventId: Int?, tableId: Int?, isCompanion: Boolean) ->
        val guestRepository = get<GuestRepository>()
        val guestSaver = get<GuestSaver>()
        val guestSearch = get<GuestSearch>()
        val guestEditValidator = get<GuestEditValidator>()
        val guestRemover = get<GuestRemover>()
        val locationsQuery = get<LocationsQuery>()
        val analyticsUtils = get<AnalyticsUtils>()
        // The constructor order differs from the order of the lookups above (search, validator and
        // remover come before the saver). The named locals keep each collaborator in its correct
        // slot.
        GuestEditViewModel(
            guestId,
            groupId,
            eventId,
            tableId,
            isCompanion,
            guestRepository,
            guestSearch,
            guestEditValidator,
            guestRemover,
            guestSaver,
            locationsQuery,
            analyticsUtils
        )
    } bind GuestListView::class
    // The event id is the only runtime input; importing goes through the single use case.
    viewModel { (eventId: Int) -> ImportContactsViewModel(eventId, get<ImportGuestUseCase>()) } bind ImportContactsView::class
    // The whole SeatingPlan object is passed in by the caller, not looked up by id.
    viewModel { (seatingPlan: SeatingPlan) -> MoveTableViewModel(seatingPlan, get<MoveToTableUseCase>()) } bind MoveTableContract::class
    // Requests for AddGuestViewModel are served by this AddGuestViewModel2 definition.
    viewModel { (eventId: Int) -> AddGuestViewModel2(eventId, get<GetGuestsUseCase>(), get<AddGuestUseCase>()) } bind AddGuestViewModel::class
    // This is registered with the viewModel DSL, so it is kept in the ViewModel store like the
    // others.
    viewModel { SendLinkPresenter(get<GetTrackingInfoUseCase>(), get<AnalyticsUtils>()) } bind SendLinkView::class
    // The guestId is nullable and is passed straight through with the RSVP service.
    viewModel { (guestId: Int?) ->
        GuestRsvpViewModel(
            guestId,
            get<GuestRsvpService>()
        )
    } bind GuestRsvpContract::class
    // The caller passes the full list of guest ids. An empty list is handed to the ViewModel as
    // is.
    viewModel { (guestIds: List<Int>) ->
        InvitationMessageViewModel(
            guestIds,
            get<GuestRsvpUseCase>(),
            get<InvitationSender>()
        )
    } bind InvitationMessageContract::class
    // Injecting EmailFormViewModel yields an EmailFormViewModelKey built on the RSVP API.
    viewModel { EmailFormViewModelKey(get<GuestRsvpApi>()) } bind EmailFormViewModel::class
    viewModel { WeddingWebsiteViewModel(get<WebsiteInfoUseCase>()) } bind WebsiteViewModelContract::class
    // The invitation editor and the invitation ViewModel below both resolve
    // InvitationTemplateSaver, each through its own get call.
    viewModel { InvitationEditViewModel(get<InvitationDataSource>(), get<ImageUploader>(), get<InvitationTemplateSaver>()) } bind InvitationEditContract::class
    // The guestId is nullable and the SendInvitationInput is required, passed in that order.
    viewModel { (guestId: Int?, input: SendInvitationInput) ->
        InvitationViewModel(guestId, input, get<SendInvitation>(), get<InvitationTemplateSaver>())
    } bind InvitationViewActions::class
}
