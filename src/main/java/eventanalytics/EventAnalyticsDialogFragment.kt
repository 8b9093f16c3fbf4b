/*
 * Shows a dialog of analytics for one event: a header with attendance counts and four statistics
 * lists, filled from a view model's view state. onViewCreated binds the layout, wires adapters and
 * header actions, starts observing, then asks for the analytics. A loaded analytics response fills
 * the sections and requests the event form, whose settings decide whether the menu section is
 * shown. The settings button opens an event form dialog whose outcomes go to callbacks registered
 * through the public setters.
 */
package eventanalytics

import guestlist.analytics.EventAnalyticsContract
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.EventAnalyticsBinding
import app.eventform.EventFormDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalyticsResponse
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import resources.GuestSelectionLayouts
import resources.ThemeResources
import guestlist.stats.ui.GenderStatsAdapter
import guestlist.stats.ui.GroupsStatsAdapter
import guestlist.stats.ui.GuestStatsAdapter
import guestlist.stats.ui.MenuStatsAdapter

class EventAnalyticsDialogFragment : DialogFragment(),
    EventAccessibilityDelegate {

    /**
     * Resolved lazily on first use. eventId is read at that moment from the arguments that
     * newInstance writes.
     */
    private val analyticsViewModel: EventAnalyticsContract by inject {
        // eventId is null when the fragment was created without one, so the view model then
        // receives a null parameter.
        parametersOf(eventId)
    }

    private val guestStatsAdapter: GuestStatsAdapter by inject()
    private val groupsAdapter: GroupsStatsAdapter by inject()
    private val genderAdapter: GenderStatsAdapter by inject()
    private val menuAdapter: MenuStatsAdapter by inject()

    /**
     * Bundle.getInt returns 0 for a missing key, so the containsKey check keeps an absent id null:
     * newInstance() with no eventId writes no key, and this yields null, not 0.
     */
    private val eventId: Int? get() = arguments?.takeIf { it.containsKey(EVENT_ID) }?.getInt(EVENT_ID)
    /**
     * Falls back to false only when there are no arguments; newInstance always writes this key,
     * with true as its default.
     */
    private val settingsVisible: Boolean get() = arguments?.getBoolean(SETTINGS_VISIBLE) ?: false

    private var onCloseCallback: (() -> Unit)? = null
    private var onPrimaryCallback: (() -> Unit)? = null
    private var onSecondaryCallback: (() -> Unit)? = null
    private var onDeleteCallback: (() -> Unit)? = null

    private var binding: EventAnalyticsBinding? = null

    // region Public

    fun setOnClose(callback: (() -> Unit)?) {
        onCloseCallback = callback
    }

    fun setOnPrimary(callback: (() -> Unit)?) {
        onPrimaryCallback = callback
    }

    fun setOnSecondary(callback: (() -> Unit)?) {
        onSecondaryCallback = callback
    }

    fun setOnDelete(callback: (() -> Unit)?) {
        onDeleteCallback = callback
    }

    // endregion

    // region Private

    private fun showSettings() {
        val formFragment = EventFormDialogFragment.newInstance(eventId).apply {
            // Form removal goes to the delete callback and completion to the secondary one; both
            // fields are read when the event fires, so registering them later still takes effect.
            setOnRemovedListener { onDeleteCallback?.invoke() }
            setOnCompletedListener { onSecondaryCallback?.invoke() }
            setOnDismissedListener {
                // On dismissal the analytics are requested again before the primary callback runs.
                analyticsViewModel.loadEventAnalytics()
                onPrimaryCallback?.invoke()
            }
        }
        formFragment.show(childFragmentManager, EventFormDialogFragment::class.java.name)
    }

    private fun observeViewState() {
        // The fragment itself is the owner; each emission only touches views through binding?., so
        // nothing is updated while no view is bound.
        analyticsViewModel.viewStateLiveData.observe(this) { viewState: ViewState ->
            binding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
            // Hidden on every state, including Error, before showError shows it again with the new
            // message.
            binding?.connectionError?.hide()
            when (viewState) {
                is ViewState.Content<*> -> renderContent(viewState)
                is ViewState.Error -> showError(viewState.error)
                else -> Unit
            }
        }
    }

    private fun renderContent(viewState: ViewState.Content<*>) {
        binding?.let { binding ->
            (viewState.value as? EventAnalyticsResponse)?.let {
                bindAnalyticsResponse(it)
                if (eventId != null) {
                    analyticsViewModel.loadEventForm()
                }
            }

            // A Content carrying EventFormInfo only changes menu visibility; other value types
            // pass through here unchanged.
            viewState.value.let {
                when (it) {
                    is EventFormInfo -> updateMenuVisibility(it)
                }
            }

            // Runs for every Content, so the description is reset and focus moved again each time,
            // including when the form info arrives.
            binding.setAccessibilityTitle()
        }
    }

    private fun showError(error: Throwable?) {
        // The formatter's first argument is true for every error except no internet.
        val isNoInternet = error is ErrorResponse.NoInternet
        val msg = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            !isNoInternet,
            "NordaNoDialogFragment",
            null
        )
        binding?.connectionError?.showError(isNoInternet, msg)
    }

    private fun setupRecyclerViews() {
        binding?.let { binding ->
            binding.header.onCloseClick = onCloseCallback
            binding.header.onSettingsClick = ::showSettings
            binding.header.setSettingsVisible(settingsVisible)
            binding.guestStatsSection.adapter = guestStatsAdapter
            // Guest stats and menu items use two columns; gender and groups are single-column
            // lists.
            binding.guestStatsSection.layoutManager = GridLayoutManager(context, 2)
            binding.genderSection.adapter = genderAdapter
            binding.genderSection.layoutManager = LinearLayoutManager(context)
            binding.groupsSection.adapter = groupsAdapter
            binding.groupsSection.layoutManager = LinearLayoutManager(context)
            binding.menuSection.adapter = menuAdapter
            binding.menuSection.layoutManager = GridLayoutManager(context, 2)
            // Touching the view model here resolves the lazy injection, reading eventId from the
            // arguments.
            binding.connectionError.bind(analyticsViewModel, this)
        }
    }

    private fun updateMenuVisibility(eventForm: EventFormInfo) {
        // The section is gone when the event's settings disable the menu and visible otherwise.
        binding?.menuSection?.visibleOrGone(eventForm.settings.isMenuEnabled)
    }

    private fun bindAnalyticsResponse(response: EventAnalyticsResponse) {
        binding?.let { binding ->
            binding.svContent.visible()

            binding.header.eventIconUrl = response.iconUrl
            binding.header.eventTitle = response.title
            binding.header.guestCount = response.attendanceInfo.total
            binding.header.attendingGuestCount = response.attendanceInfo.attending
            binding.header.declinedGuestCount = response.attendanceInfo.declined

            binding.guestStatsSection.title = response.guestStatsInfo.title
            guestStatsAdapter.replace(response.guestStatsInfo.itemList)

            // When genderInfo is null, the gender section keeps whatever title and items it
            // already had.
            response.genderInfo?.let {
                binding.genderSection.title = it.title
                genderAdapter.replace(it.itemList)
            }

            binding.groupsSection.title = response.groupsInfo.title
            groupsAdapter.replace(response.groupsInfo.itemList)

            binding.menuSection.title = response.menuInfo.title
            menuAdapter.replace(response.menuInfo.itemList)
        }
    }

    // endregion

    // region Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, which DialogFragment does after
        // onCreate.
        setStyle(STYLE_NORMAL, ThemeResources.dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(GuestSelectionLayouts.eventAnalytics, container, false)

    override fun onDestroyView() {
        // After this every binding?. access is skipped until a new view is bound.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before setup, since setupRecyclerViews does nothing while binding is null.
        binding = EventAnalyticsBinding.bind(view)

        setupRecyclerViews()
        observeViewState()

        analyticsViewModel.loadEventAnalytics()

        applyEdgeToEdgeInsets()
    }

    // endregion

    companion object {
        private const val EVENT_ID = "eventId"
        private const val SETTINGS_VISIBLE = "settingsVisible"

        fun newInstance(eventId: Int? = null, isSettingsVisible: Boolean = true): EventAnalyticsDialogFragment {
            return EventAnalyticsDialogFragment().apply {
                arguments = Bundle().apply {
                    // A null id is left out entirely, and the eventId getter reads that back as
                    // null.
                    eventId?.let { putInt(EVENT_ID, it) }
                    putBoolean(SETTINGS_VISIBLE, isSettingsVisible)
                }
            }
        }
    }
}
