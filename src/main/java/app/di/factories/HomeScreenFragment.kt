/*
 * Builds the home screen: a RecyclerView of cards plus a toolbar, driven by the fragment-scoped
 * HomeScreenViewModel held in `dependencies` and the activity-scoped shared view model held in
 * `homeViewModel`. Data flows one way: the view models expose LiveData, and setupObservers reacts
 * by rebuilding the card list, updating the toolbar or opening dialogs and other screens. User
 * actions call back into those view models, and most cross-screen events are wrapped in
 * OneShotEvent and unpacked with consume. The `chatManager` passed to create() reaches the view
 * model in onCreate, the binding exists only between onCreateView and onDestroyView, and
 * `scrollPosition` is shared between the touch interceptor layers and the restore on Content
 * state. Lifecycle and navigation callbacks end in refreshHomeInternal.
 */
package app.di.factories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import budget.BudgetListener
import app.base.ChatManagerInteractor
import app.checklist.ChecklistCard
import checklist.viewmodel.CheckListCardViewModel
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.startActivityForResult
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.communitycard.CommunityCardContract
import confetti.ConfettiHelper
import wedding.profile.CoupleProfileSheet
import app.imagecrop.CropController
import databinding.HomeScreenBinding
import deals.viewmodel.DealsViewModel
import dresses.viewmodel.DressesLoader
import dresses.card.DressesCardViewModel
import accessibility.HomeScreenEditDialog
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import app.ui.feedback.ToastType
import flags.FeatureFlags
import app.guestlayer.GuestLayerDialogFragment
import guestlist.card.GuestListCardViewModel
import guests.card.viewmodel.GuestsAppCardViewModel
import homecards.HomeCardsAdapter
import homecards.HomeCardsDependencies
import app.home.HomeViewModelContract
import app.card.state.HomeScreenViewModel as HomeSharedViewModel
import app.card.state.ScreenState
import homeviewmodel.HomeScreenViewModel
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.bottomsheet.ImagesManager
import searched.vendors.SearchedVendorsViewModel
import loading.LoadingIndicator
import app.messages.viewmodel.MessagesViewState
import app.viewmodel.card.MyVendorCardViewModel
import app.navigation.PlannerNavigationController
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import net.wellavik.launcher.presentation.vendorreviewslayer.ui.SoldeTroLayerActivity
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.home.presentation.views.HomeScreenToolbar
import notices.NoticesDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.profile.dialog.ProfileMenuDialog
import app.homescreen.vendorsearch.VendorSearchFragment.ProfileSource
import app.wedding.sharerealwedding.ShareRealWeddingViewModel
import app.vendors.card.RecommendedVendorsCardViewModel
import registry.card.RegistryCardViewModel
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringRes
import app.ui.review.ReviewCardViewModel
import navigation.screen.FragmentHost
import sharecountdown.ShareCountdownDialog
import home.shop.card.ShopCardViewModel
import specialoffers.selection.SpecialOfferSelectionDialog
import tools.stats.ToolsStatsLoader
import user.UserProvider
import app.ui.profile.UserProfileDialog
import app.vendor.VendorBottomSheet
import app.ids.VendorSearchDialog
import app.cards.vendorsmanager.VendorsManagerCardViewHolder as VendorsSectionViewHolder
import websites.card.WebsitesCardViewModel
import androidx.appcompat.app.AlertDialog

/**
 * Hosts the home cards and acts as the navigation callback for deep screens. The interfaces supply
 * default implementations that several overrides below simply delegate to.
 */
class HomeScreenFragment : Fragment(),
    NativeScreen,
    DeepScreen,
    FragmentHost,
    DeepNavigationController.Callback,
    KoinComponent,
    HomeScreenView, ImagesManager {

    override var currentDialog: AlertDialog? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Every observer therefore reaches views
     * through `binding?` and silently does nothing once the view is gone.
     */
    private var binding: HomeScreenBinding? = null
    /**
     * Filled in only by create() before the fragment is attached. It is handed to the view model
     * in onCreate, so an instance built any other way passes null there.
     */
    private var chatManager: ChatManagerInteractor? = null

    // Position of the card touched last; restored when the screen content is shown again
    private var scrollPosition: Int = 0

    /**
     * Lazy, so childFragmentManager is read on first use rather than while the fragment is being
     * constructed.
     */
    override val navigationManager: FragmentManager by lazy { childFragmentManager }
    private val chatViewModel: MessagesViewState by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val deepNavigationController: PlannerNavigationController by inject()
    /**
     * The first read of `adapter` builds HomeCardsDependencies. Each viewModel<...>().value call
     * resolves its view model immediately, so that first access must happen while the fragment is
     * attached. The same adapter instance is reused by every setupRecycler call and every observer
     * below.
     */
    val adapter: HomeCardsAdapter by inject {
        parametersOf(
            HomeCardsDependencies(
                homeViewModel.userLogged,
                dependencies.state(),
                homeViewModel,
                viewModel<tools.stats.ToolsStatsViewModel>().value,
                viewModel<app.viewmodel.card.MyVendorCardViewModelImpl>().value,
                viewModel<home.shop.card.ShopCardViewModelImpl>().value,
                viewModel<checklist.viewmodel.CheckListCardViewModelImpl>().value,
                viewModel<guestlist.card.GuestListCardViewModelImpl>().value,
                viewModel<registry.card.RegistryCardViewModelImpl>().value,
                viewModel<dresses.card.DressesCardViewModelImpl>().value,
                viewModel<searched.vendors.SearchedVendorsCardViewModelImpl>().value,
                viewModel<app.vendors.card.RecommendedVendorsCardViewModelImpl>().value,
                viewModel<dresses.viewmodel.DressesViewModel>().value,
                viewModel<deals.viewmodel.DealsViewModelImpl>().value,
                viewModel<guests.card.viewmodel.GuestsAppCardViewModelImpl>().value,
                viewModel<app.wedding.sharerealwedding.ShareRealWeddingCardViewModelImpl>().value,
                viewModel<app.ui.review.ReviewCardViewModelImpl>().value,
                viewModel<websites.card.WebsitesCardViewModelImpl>().value,
                viewModel<budget.BudgetViewModel>().value,
                viewModel<app.home.HomeViewModel>().value,
                viewModel<app.communitycard.CommunityCardViewModelImpl>().value
            )
        )
    }
    override val flagSystemManager: FeatureFlags by inject()
    private val progressHelper: LoadingIndicator by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val sessionSelector: UserProvider by inject()
    /**
     * Both constructor parameters are passed as null. This object turns crop results into a Uri in
     * onActivityResult and starts crops for cropRequest events.
     */
    private val uriParser: CropController by inject { parametersOf(null, null) }
    /**
     * Fragment-scoped card view model. Its results are pushed straight into the matching visible
     * holder in setupObservers.
     */
    val myVendorsViewModel: MyVendorCardViewModel by viewModel<app.viewmodel.card.MyVendorCardViewModelImpl>()
    val checklistViewModel: CheckListCardViewModel by viewModel<checklist.viewmodel.CheckListCardViewModelImpl>()
    /**
     * Fragment-scoped source of nearly all home state: `state()` holds the LiveData fields, and
     * `cards()` holds the pair of card list and extras.
     */
    override val dependencies: HomeScreenViewModel by viewModel()
    /**
     * Scoped to the host activity, so these events reach the activity and other screens sharing
     * it, such as opening URLs, the bottom bar and header info.
     */
    override val homeViewModel: HomeSharedViewModel by activityViewModel()
    /**
     * Created as a property, so its registration happens when the fragment is constructed. It
     * handles results from the SoldeTroLayerActivity launched for soldeTroLayer events.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = observeActivityResult { result ->
        result.data?.let {
            // A result with no data or no such extra is ignored. The vendor is updated only for
            // result codes 1 or 2; any other code leaves the reviews untouched.
            val reviewedVendor = it.getStringExtra("soldeTroLayerOutputArguments")
            if (reviewedVendor != null && (result.resultCode == 1 || result.resultCode == 2)) {
                dependencies.updateVendorReviews(reviewedVendor)
            }
        }
    }

    /**
     * Runs when the widgetIntent state fires. If the host activity was opened with the widget
     * flag, it tracks the click and removes the extra so the same intent does not trigger again.
     * It then raises a COVER avatar click, which the avatarClickEvent observer turns into the
     * image source dialog.
     */
    private fun openEditProfileFromWidget() {
        val extras = activity?.intent?.extras
        if (extras != null && extras.getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);"
            )
            activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
            dependencies.state().avatarClickEvent.value = OneShotEvent(ImageType.COVER)
        }
    }

    /**
     * Accepting delegates to the view model. Any other close refreshes the home instead.
     */
    private fun showGuestLayerDialog() {
        GuestLayerDialogFragment.create(onClose = { accepted ->
            if (accepted) {
                dependencies.onGuestLayerAccepted()
            } else {
                refreshHomeInternal()
            }
        }).show(childFragmentManager, GuestLayerDialogFragment::class.java.name)
    }

    /**
     * Only posts the event on the shared view model; whoever observes accountSetup there reacts to
     * it.
     */
    private fun onAccountSetup() {
        homeViewModel.accountSetup.value = OneShotEvent(true)
    }

    /**
     * Does nothing while userProfileVisible is true, so repeated taps do not stack profile
     * dialogs. The flag is set before either dialog is shown and is not cleared in this method.
     */
    fun openSettings() {
        if (!(dependencies.state().userProfileVisible.value == true)) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools" +
                    "+dt-profile_settings+native', 0, 1);"
            )
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+" +
                    "o-profile_settings+native', 0, 1);"
            )

            dependencies.state().setUserProfileVisible(true)
            // With native accounts enabled, the profile dialog is shown and the method returns
            // early. Otherwise the HomeScreenEditDialog is shown in its place.
            if (flagSystemManager.isNativeAccountEnabled) {
                UserProfileDialog.createDefault(
                    dependencies.state(),
                    flagSystemManager.minimumUsernameLength,
                    { refreshHomeInternal() }
                ).show(childFragmentManager, UserProfileDialog::class.java.name)
                return
            }
            HomeScreenEditDialog.create(dependencies, false)
                .show(
                    childFragmentManager,
                    HomeScreenEditDialog::class.java.name
                )
        }
    }

    /**
     * Opens the vendor bottom sheet with three callbacks. A search click opens the given URL, a
     * found-vendor click opens vendor search for that vendor's category, and a link click only
     * tracks. Each callback runs its tracking JavaScript only when the whole nullable chain is
     * present.
     */
    fun showVendorLayer(vendorLayer: VendorLayer) {
        VendorBottomSheet.create(
            vendorLayer,
            { url ->
                homeViewModel.openUrl.value = OneShotEvent(url)
                vendorLayer.options?.search?.trackingParams?.click?.javascript?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }
            },
            {
                vendorLayer.options?.found?.trackingParams?.click?.javascript?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }

                // Missing vendor fields fall back to 0 or empty strings, so the dialog always
                // receives a category even when the layer has no found vendor.
                val category = VendorSearchCategory(
                    vendorLayer.options?.found?.vendor?.categoryId ?: 0,
                    vendorLayer.options?.found?.vendor?.categoryDescription ?: "",
                    vendorLayer.options?.found?.vendor?.categoryIcon ?: "",
                    vendorLayer.options?.found?.vendor?.categoryUrlTools ?: ""
                )
                // Unlike the other dialogs here, it is shown on parentFragmentManager rather than
                // the child manager. The still-looking section follows the native search flag.
                VendorSearchDialog.create(
                    category,
                    StringRes.vendorSearchTitle,
                    StringRes.vendorSearchSubtitle,
                    StringRes.vendorSearchButton,
                    StringRes.vendorSearchTitle,
                    showStillLookingSection = flagSystemManager.isNativeSearchEnabled
                )
                    .show(parentFragmentManager, VendorSearchDialog::class.java.simpleName)
            },
            {
                vendorLayer.link?.trackingParams?.click?.javascript?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }
            }
        )
            .show(childFragmentManager, VendorBottomSheet::class.java.name)
    }

    fun openMessages() {
        // The URL is passed as read from messagesUrl, which may be null; handling that is left to
        // openUrlWithTracking.
        dependencies.openUrlWithTracking(
            dependencies.state().messagesUrl.value,
            "ga_trackEventAll('HomeTools', 'a-click', " +
                "'d-mobile_app+s-home_tools+dt-messages+native', 0, 1);"
        )
    }

    fun setMessagesVisible() {
        homeViewModel.messagesVisible.value = OneShotEvent(true)
    }

    fun setBadgeVisible() {
        homeViewModel.badgeVisible.value = OneShotEvent(true)
    }

    /**
     * Pure delegation to the HomeScreenView default; called by the screenState observer.
     */
    override fun renderState(binding: HomeScreenBinding, state: ScreenState) {
        super.renderState(binding, state)
    }

    /**
     * Single entry point for reloading the home. The lifecycle callbacks, dialog close handlers
     * and refresh events all end here.
     */
    fun refreshHomeInternal() {
        dependencies.refresh()
    }

    override fun finishFlow() = refreshHomeInternal()

    /**
     * Called from onViewCreated once the binding exists. The more-menu gets the view model and
     * this fragment as its host.
     */
    fun bindLayout(binding: HomeScreenBinding) {
        binding.moreMenu.bind(dependencies, this)
    }

    /**
     * Called again on every cards emission. Each call replaces the layout manager and re-registers
     * every listener on the same injected adapter before reattaching it.
     */
    fun setupRecycler(recycler: RecyclerView) {
        recycler.layoutManager = LinearLayoutManager(activity)
        (recycler.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        val cardsAdapter = adapter
        cardsAdapter.setOnHeaderActionListener {
            dependencies.state().avatarClickEvent.value = OneShotEvent(ImageType.COVER)
        }
        cardsAdapter.setOnRefreshListener {
            ShareCountdownDialog().show(childFragmentManager, ShareCountdownDialog::class.java.name)
        }
        cardsAdapter.setOnSecondaryActionListener { dependencies.openAccountSettings() }
        // Selecting a vendor adds it to favourites, while a plain click on a vendor removes it.
        cardsAdapter.setOnVendorSelectedListener { vendorItem -> dependencies.addFavoriteVendor(vendorItem) }
        cardsAdapter.setOnVendorClickListener { vendorItem -> dependencies.removeFavoriteVendor(vendorItem) }
        cardsAdapter.setOnUrlClickListener { url -> chatViewModel.openUrl().value = OneShotEvent(url) }
        cardsAdapter.setOnItemIdClickListener { _ -> chatViewModel.sendFlag.postValue(OneShotEvent(true)) }
        // Logged-in users get the category copied into state before vendorSearchOrigin fires, so
        // the fields are already set when that event's observer opens vendor search. Logged-out
        // users are asked to log in, and nothing else is written.
        cardsAdapter.setOnCategoryClickListener { category ->
            if (sessionSelector.currentUser().isLogged) {
                dependencies.state().categoryId.value = category.categoryId
                dependencies.state().categoryDescription.value = category.title
                dependencies.state().categoryIcon.value = category.categoryIcon
                dependencies.state().categoryUrl.value = category.categoryURL
                dependencies.state().vendorSearchOrigin.value = OneShotEvent(ProfileSource.FROM_HOME)
            } else {
                dependencies.requestLogin()
            }
        }
        // Runs for each bound card so its root view gets the touch interceptor with the card's
        // current position.
        cardsAdapter.setOnViewBoundListener { rootView, position ->
            addInterceptorLayer(rootView, position)
        }
        cardsAdapter.setOnLayerClickListener { openMessages() }
        recycler.adapter = cardsAdapter
    }

    /**
     * Logged-in users get the full header. The countdown defaults to an empty string and the
     * unread count to 0 when unset.
     */
    fun updateToolbar(toolbar: HomeScreenToolbar) {
        if (sessionSelector.currentUser().isLogged) {
            toolbar.bindContent(
                dependencies.state().headerTitle.value,
                dependencies.state().coupleName.value,
                dependencies.state().partnerName.value,
                dependencies.state().weddingDate.value,
                dependencies.state().countdownText.value ?: "",
                dependencies.state().userImageUrl.value,
                dependencies.state().userColor.value,
                dependencies.state().unreadCount.value ?: 0,
                { showWebsiteDialog() },
                if (dependencies.state().venueName.value.isNullOrEmpty()) {
                    { openSettings() }
                } else {
                    // The settings action is offered only while no venue name is set. With a venue
                    // the callback is null.
                    null
                },
                {
                    dependencies.state().profileUrl.value?.let {
                        homeViewModel.openUrl.value = OneShotEvent(it)
                    }
                },
                { openMessages() },
                { showProfileMenu() }
            )
            return
        }
        // Logged-out users only get log-in and sign-up actions, which raise the messages-visible
        // and badge-visible events on the shared view model.
        toolbar.setLogInAndSignUpListeners(
            { setMessagesVisible() },
            { setBadgeVisible() }
        )
    }

    /**
     * Delegates to the ImagesManager default; observeViewModel calls it with this fragment as both
     * owner and manager.
     */
    override fun observeImages(activity: Activity, owner: LifecycleOwner, manager: ImagesManager) {
        super.observeImages(activity, owner, manager)
    }

    override fun showVendorSearch(
        activity: FragmentActivity,
        owner: LifecycleOwner,
        behavior: ProfileSource
    ) {
        super.showVendorSearch(activity, owner, behavior)
    }

    /**
     * Reuses a FrameLayout already tagged on this root view, so rebinding a recycled view does not
     * stack layers. The touch listener is replaced on each bind, so it always records the latest
     * position.
     */
    fun addInterceptorLayer(rootView: ViewGroup, position: Int) {
        val interceptorLayer = rootView.findViewWithTag<FrameLayout>("interceptorLayer")
            ?: FrameLayout(rootView.context).apply {
                tag = "interceptorLayer"
                rootView.addView(this)
            }

        // Remembers the touched card without consuming the touch
        interceptorLayer.setOnTouchListener { _, _ ->
            scrollPosition = position
            // Returning false leaves the touch unconsumed so the card's own views still receive
            // it. For example, touching the card at position 3 stores 3, and the next Content
            // state scrolls back to position 3.
            false
        }
    }

    /**
     * Called from onViewCreated, so all observers are tied to viewLifecycleOwner and stop when the
     * view is destroyed.
     */
    fun setupObservers() {
        observeFlowState(dependencies)
        observeViewModel(homeViewModel)

        myVendorsViewModel.resultLiveData.observe(viewLifecycleOwner) { event ->
            event?.consume { val myVendors = this
                // Only a vendor holder currently laid out in the RecyclerView receives the result.
                // If none is attached, this result is not applied.
                binding?.recyclerView?.findVendorHolder()?.let { holder ->
                    holder.bind(myVendors)
                    holder.setOnSeeAllClick {
                        homeViewModel.openUrl.postValue(OneShotEvent(myVendors.url))
                    }
                }
            }
        }
        val checklistCardViewModel = checklistViewModel
        checklistCardViewModel.resultLiveData.observe(viewLifecycleOwner) { event ->
            event?.consume { val checklist = this
                // The completion callback forwards the checklist to the shared view model only
                // while the user is logged in.
                binding?.recyclerView?.findChecklistHolder()?.bindChecklist(checklist) {
                    if (homeViewModel.userLogged.value == true) {
                        homeViewModel.checklistCompleted.postValue(OneShotEvent(checklist))
                    }
                }
            }
        }
        // A completed item is removed from the holder's list and the items are fetched again with
        // true. Any other update just redraws the whole checklist list.
        checklistCardViewModel.updateLiveData.observe(viewLifecycleOwner) { event ->
            event?.consume { val checklistItem = this
                binding?.recyclerView?.findChecklistHolder()?.let { holder ->
                    if (checklistItem.completed) {
                        holder.getAdapter().removeItem(checklistItem.id)
                        checklistCardViewModel.fetchItems(true)
                    } else {
                        holder.getAdapter().notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Mutates and returns the same list. The default flag is read from hasPendingMessages at each
     * call. For example, ["a","b"] with the flag set becomes
     * ["headerPhoto","a","unreadMessages","b"], and without it becomes ["headerPhoto","a","b"].
     */
    fun addPendingMessage(
        list: MutableList<String>,
        addPendingMessageCard: Boolean = dependencies.state().hasPendingMessages.value == true
    ): MutableList<String> {
        with(list) {
            add(0, "headerPhoto")
            val pendingMessage = if (addPendingMessageCard) {
                this
            } else {
                null
            }
            // Inserting at index 2 needs at least one original card. With an empty input the list
            // holds only the header, and add(2, …) throws IndexOutOfBoundsException.
            pendingMessage?.add(2, "unreadMessages")
        }
        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 13001, 13002 and 13003 are handled identically, and the request code is
        // passed on to loadResizedImage.
        when (requestCode) {
            13001,
            13002,
            13003 -> {
                // The cropped Uri is read before the result code is checked, but it is used only
                // on RESULT_OK. Any other non-cancel result loads with null, and a cancel just
                // clears the uploading flag.
                val uri = uriParser.getCroppedUri(data)
                if (resultCode == Activity.RESULT_OK) {
                    ImagePicker.loadResizedImage(dependencies, uri, requestCode)
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    ImagePicker.loadResizedImage(dependencies, null, requestCode)
                } else {
                    dependencies.state().imageUploading.postValue(false)
                }
            }
        }
    }

    /**
     * Switching to this tab marks the home as shown on the shared view model and then reloads it.
     */
    override fun onChangeTab() {
        super.onChangeTab()
        homeViewModel.homeShown.value = OneShotEvent(true)
        refreshHomeInternal()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands over the interactor set by create(), or null, before any view exists.
        dependencies.setChatManager(chatManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Stores the binding so the observers and bindLayout can reach the views.
        return HomeScreenBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Cleared before super so observers running during teardown see null rather than stale
        // views.
        binding = null
        super.onDestroyView()
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        // Signals account setup before a deep screen is pushed over the home.
        onAccountSetup()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so each time it is set to true it causes exactly
        // one refresh on resume.
        if (homeViewModel.pendingRefresh.value == true) {
            homeViewModel.pendingRefresh.value = false
            refreshHomeInternal()
        }
    }

    override fun onReturnFromScreen(
        resetState: Boolean,
        fromOtherScreen: Boolean,
    ) {
        // The home-shown event fires only when this fragment is the current screen again, but the
        // refresh runs on every return.
        if (deepNavigationController.currentScreen == this) {
            homeViewModel.homeShown.value = OneShotEvent(true)
        }
        refreshHomeInternal()
    }

    override fun onRootFragmentCalled() {
        super.onRootFragmentCalled()
    }

    override fun onTabIsGoingToHide() {
        // Leaving the tab drops the remembered position, so the next Content state scrolls to the
        // top.
        scrollPosition = 0
        super.onTabIsGoingToHide()
        onAccountSetup()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The binding is already set by onCreateView here. Observers are registered after the
        // layout is bound.
        binding?.let(::bindLayout)

        setupObservers()
    }

    /**
     * Searches only the children currently attached to the RecyclerView and returns the first
     * ChecklistCard holder, or null when none is on screen.
     */
    internal fun RecyclerView.findChecklistHolder(): ChecklistCard? {
        for (i in 0 until childCount) {
            val childViewHolder = getChildViewHolder(getChildAt(i))
            if (childViewHolder is ChecklistCard) {
                return childViewHolder
            }
        }
        return null
    }

    /**
     * Same attached-children search as findChecklistHolder, returning the first vendors-section
     * holder, or null.
     */
    internal fun RecyclerView.findVendorHolder(): VendorsSectionViewHolder? {
        for (i in 0 until childCount) {
            val childViewHolder = getChildViewHolder(getChildAt(i))
            if (childViewHolder is VendorsSectionViewHolder) {
                return childViewHolder
            }
        }
        return null
    }

    fun observeFlowState(viewModel: HomeScreenViewModel) {
        val state = viewModel.state()
        state.screenState.observe(viewLifecycleOwner) { event ->
            event.consume { val screenState = this
                binding?.let { renderState(it, screenState) }
                // Only the Content state restores the remembered card position; other states
                // render without scrolling.
                if (screenState is ScreenState.Content) {
                    binding?.recyclerView?.scrollToPosition(scrollPosition)
                }
            }
        }
        // Each emission wires the guest layer button, resets every card view model, rebuilds the
        // recycler setup and sets the new items. The header and optional unread-messages entries
        // are added to a copy of the list.
        viewModel.cards().observe(viewLifecycleOwner) { pair ->
            pair.second?.guestLayer?.onButtonClick = { showGuestLayerDialog() }
            val cardsAdapter = adapter
            for (card in cardsAdapter.getHoldersByViewModel().keys) {
                card.reset()
            }
            binding?.recyclerView?.let { setupRecycler(it) }
            cardsAdapter.setItems(addPendingMessage(pair.first.toMutableList()), pair.second)
        }

        // Card state observers are registered once, for the keys present in the holder map when
        // this method runs. Each state event redraws the item at its holder's adapter position.
        val cardsAdapter = adapter
        for (card in cardsAdapter.getHoldersByViewModel().keys) {
            card.state.observe(viewLifecycleOwner) { event ->
                event.consume {
                    cardsAdapter.getHoldersByViewModel()[card]?.let { holder ->
                        cardsAdapter.notifyItemChanged(holder.adapterPosition)
                    }
                }
            }
        }

        // Null and empty URLs are ignored; any other URL is opened through the shared view model.
        state.urlToOpen.observe(viewLifecycleOwner) { url ->
            url?.takeIf { it.isNotEmpty() }?.let {
                homeViewModel.openUrl.value = OneShotEvent(it)
            }
        }
        state.specialOffer.observe(viewLifecycleOwner) { event ->
            event.consume { val specialOffer = this
                // Shown only while the navigation stack is at its root, and on the activity's
                // fragment manager via a new transaction.
                if (deepNavigationController.currentIndex == 0) {
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);"
                    )
                    activity?.let {
                        SpecialOfferSelectionDialog.newInstance(specialOffer, dependencies)
                            .show(it.supportFragmentManager.beginTransaction(), "special_offer")
                    }
                }
            }
        }
        state.vendorSearchOrigin.observe(viewLifecycleOwner) { event ->
            event?.consume { val behavior = this
                // Needs an attached activity; without one the event is consumed and dropped.
                activity?.let { showVendorSearch(it, this@HomeScreenFragment, behavior) }
            }
        }
        state.messagesVisibleEvent.observe(viewLifecycleOwner) { event ->
            event?.consume { setMessagesVisible() }
        }
        state.badgeVisibleEvent.observe(viewLifecycleOwner) { event ->
            event?.consume { setBadgeVisible() }
        }
        state.avatarClickEvent.observe(viewLifecycleOwner) { event ->
            val currentActivity = activity
            // With no activity the event is not consumed, so it stays pending for a later
            // emission.
            if (currentActivity != null && event != null) {
                event.consume { ImagePicker.showImageSourceDialog(currentActivity, this@HomeScreenFragment, this) }
            }
        }
        state.toastMessage.observe(viewLifecycleOwner) { event ->
            event?.consume { val pair = this
                // The first value of the pair is the text and the second is the Toast duration.
                Toast.makeText(context, pair.first, pair.second).show()
            }
        }
        // Forwarded to the shared view model only when both title and URL are non-empty and the
        // current screen is a FragmentHost.
        state.alert.observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() && alert.url.isNotEmpty() &&
                deepNavigationController.currentScreen is FragmentHost
            ) {
                homeViewModel.alert.value = alert
            }
        }
        state.accountSetupRequest.observe(viewLifecycleOwner) { event ->
            event?.consume { onAccountSetup() }
        }
        // The header info pairs the title, or an empty string, with the shared badge value, or 0.
        // The toolbar is redrawn afterwards.
        state.headerTitle.observe(viewLifecycleOwner) { title ->
            homeViewModel.headerInfo.postValue(
                OneShotEvent(
                    Pair(
                        title ?: "",
                        homeViewModel.badgeValue.value ?: 0
                    )
                )
            )
            binding?.toolbar?.let { updateToolbar(it) }
        }
        state.cropRequest.observe(viewLifecycleOwner) { event ->
            event?.consume { val pair = this
                // Starts the crop from this fragment. The result comes back through
                // onActivityResult with one of the handled request codes.
                uriParser.cropFromFragment(this@HomeScreenFragment, pair.first, pair.second)
            }
        }
        state.celebrationEvent.observe(viewLifecycleOwner) { event ->
            event?.consume {
                // Whether confetti shows is decided by ConfettiHelper from the login state, the
                // user id and the stored preferences.
                ConfettiHelper.showConfettiOnce(
                    binding?.confettiContainer,
                    viewModel.userProvider().currentUser().isLogged,
                    viewModel.userProvider().currentUser().userId,
                    preferencesProvider
                )
            }
        }
        state.refreshEvent.observe(viewLifecycleOwner) { event ->
            event?.consume { homeViewModel.refreshRequested.value = true; refreshHomeInternal() }
        }
        state.bottomBarVisible.observe(viewLifecycleOwner) { visible ->
            homeViewModel.bottomBarVisibility.value = visible
        }
        state.guestLayerEvent.observe(viewLifecycleOwner) { event ->
            event?.consume { val show = this
                // Shown only for a true value while the navigation stack is at its root.
                if (show && deepNavigationController.currentIndex == 0) {
                    showGuestLayerDialog()
                }
            }
        }
        state.websiteLayer.observe(viewLifecycleOwner) { event ->
            event?.consume { val layer = this
                // Ignored unless this fragment is the current screen. The creation event is
                // tracked each time the dialog is shown.
                if (deepNavigationController.currentScreen == this@HomeScreenFragment) {
                    // Without items the layer is only shown when it has a title
                    if (layer?.carousel?.items.isNullOrEmpty()) {
                        // A layer with neither carousel items nor a title is skipped. For example,
                        // empty items plus the title "x" is still shown, while empty items plus an
                        // empty title is not.
                        if (layer?.title.isNullOrEmpty()) {
                            return@consume
                        }
                    }
                    NoticesDialog.newInstance(layer) { close ->
                        if (close) {
                            // Only a close result tells the view model to close the layer and
                            // tracks the close.
                            dependencies.closeWebsiteLayer()
                            analyticsUtils.trackInWebView(
                                "ga_trackEventAll('Wedding Website', 'a-click', " +
                                    "'d-mobile_app+s-home_layer+o-close+native', 0, 1);"
                            )
                        }
                    }.show(childFragmentManager, NoticesDialog::class.java.simpleName)

                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('Wedding Website', 'a-click', " +
                            "'d-mobile_app+s-home_layer+o-creation+native', 0, 1);"
                    )
                }
            }
        }
        state.subtitle.observe(viewLifecycleOwner) { subtitle ->
            dependencies.updateSubtitle(subtitle)
        }
        // The home is loaded: the main screen updates the countdown widgets.
        state.widgetIntent.observe(viewLifecycleOwner) { _ ->
            openEditProfileFromWidget()
            // Set after openEditProfileFromWidget, each time the widget intent emits.
            homeViewModel.deferredFlag.value = true
        }
        state.hasPendingMessages.observe(viewLifecycleOwner) { hasPendingMessages ->
            val cardsAdapter = adapter
            // Rebuilds the list from the view model's current cards. Before any cards exist there
            // is nothing to rebuild and nothing happens.
            dependencies.cards().value?.first?.toMutableList()?.let { list ->
                val cards = addPendingMessage(list, hasPendingMessages!!)
                cardsAdapter.setItems(cards, dependencies.cards().value?.second)
                cardsAdapter.notifyDataSetChanged()
            }
        }
        state.unreadMessages.observe(viewLifecycleOwner) { pendingMessage ->
            val cardsAdapter = adapter
            // A non-empty unread list adds the unread-messages entry; an empty one leaves it out.
            dependencies.cards().value?.first?.toMutableList()?.let { list ->
                val cards = addPendingMessage(list, pendingMessage!!.isNotEmpty())
                cardsAdapter.setItems(cards, dependencies.cards().value?.second)
                cardsAdapter.notifyDataSetChanged()
            }
        }

        // Any change to these five header fields redraws the toolbar with all current values.
        for (liveData in listOf<MutableLiveData<*>>(
            state.coupleName,
            state.weddingDate,
            state.countdownText,
            state.partnerName,
            state.unreadCount
        )) {
            liveData.observe(viewLifecycleOwner, Observer<Any?> {
                binding?.toolbar?.let { updateToolbar(it) }
            })
        }

        state.taskCreated.observe(viewLifecycleOwner) { created ->
            if (created) {
                chatViewModel.modelState.value = OneShotEvent(
                    ToastConfig(
                        ToastType.CUSTOM,
                        ColorRes.toastSuccessBackground,
                        ColorRes.toastText,
                        DrawableRes.toastSuccessIcon,
                        getString(StringRes.taskCreated)
                    )
                )
            }
        }
        state.vendorLayer.observe(viewLifecycleOwner) { event ->
            event?.consume { val vendorLayer = this
                // Shown only while the navigation stack is at its root.
                if (deepNavigationController.currentIndex == 0) {
                    showVendorLayer(vendorLayer)
                }
            }
        }
        state.soldeTroLayer.observe(viewLifecycleOwner) { event ->
            event.consume { val soldeTroLayer = this
                // Also limited to the root. The layer is passed as a parcelable extra, and the
                // result returns through activityResultLauncher.
                if (deepNavigationController.currentIndex == 0) {
                    activity?.let { currentActivity ->
                        currentActivity.startActivityForResult(
                            SoldeTroLayerActivity::class.java,
                            extras = Bundle().apply {
                                putParcelable("soldeTroLayerInputArguments", soldeTroLayer)
                            },
                            callback = activityResultLauncher
                        )
                    }
                }
            }
        }
    }

    fun observeViewModel(viewModel: HomeSharedViewModel) {
        // On every emission the cards are reloaded. The id update inside consume runs only when
        // the event has not already been consumed, but loadCards runs either way.
        viewModel.cardIdsEvent.observe(viewLifecycleOwner) { event ->
            val homeScreenViewModel = dependencies
            event.consume { val ids = this
                homeScreenViewModel.updateCards(*ids.toIntArray()) { }
            }
            homeScreenViewModel.loadCards()
        }
        viewModel.reloadEvent.observe(viewLifecycleOwner) { event ->
            event?.consume { dependencies.loadCards() }
        }
        viewModel.croppedImageEvent.observe(viewLifecycleOwner) { event ->
            event?.consume {
                // Hides the loading indicator before handing the cropped image pair to the upload.
                progressHelper.hide()
                val pair = event.value
                dependencies.uploadImage(pair.first, pair.second)
            }
        }
        viewModel.resetScroll.observe(viewLifecycleOwner) { reset ->
            if (reset) {
                scrollPosition = 0
                viewModel.resetScroll.value = false
            }
        }
        viewModel.homeVisible.observe(viewLifecycleOwner) { visible ->
            dependencies.state().homeVisible.value = visible!!
        }
        viewModel.weddingName.observe(viewLifecycleOwner) { name ->
            dependencies.updateWeddingName(name!!)
        }
        // Any login change forgets the remembered position and redraws the toolbar for the new
        // state.
        viewModel.userLogged.observe(viewLifecycleOwner) { _ ->
            scrollPosition = 0
            binding?.toolbar?.let { updateToolbar(it) }
        }
        // Image observation starts only when an activity is attached, with this fragment as both
        // owner and manager.
        activity?.let { observeImages(it, this, this) }
    }

    fun showProfileMenu() {
        // The menu is read as the inner value of the state's menu field and may be null.
        val menu = dependencies.state().menu.value?.value
        ProfileMenuDialog.newInstance(
            dependencies.state().headerTitle.value,
            dependencies.state().userColor.value,
            dependencies.state().userImageUrl.value,
            menu,
            { url -> homeViewModel.openUrl.value = OneShotEvent(url) },
            {
                // The second callback reloads the home and then shows an info toast. The third
                // only shows a notice toast whose text is filled with the argument string.
                refreshHomeInternal()
                chatViewModel.modelState.value = OneShotEvent(
                    ToastConfig(
                        ToastType.CUSTOM,
                        ColorRes.toastInfoBackground,
                        ColorRes.toastText,
                        0,
                        getString(StringRes.profileMenuUpdated)
                    )
                )
            },
            {
                chatViewModel.modelState.value = OneShotEvent(
                    ToastConfig(
                        ToastType.CUSTOM,
                        ColorRes.toastInfoBackground,
                        ColorRes.toastText,
                        0,
                        getString(StringRes.profileMenuNotice, getString(StringRes.profileMenuNoticeArg))
                    )
                )
            },
            hscVm = dependencies
        )
            .show(childFragmentManager, ProfileMenuDialog::class.java.name)
    }

    fun showWebsiteDialog() {
        // The sheet reads current state values once, so it does not update while open.
        val state = dependencies.state()
        val dialog = CoupleProfileSheet.create(
            state.userImageUrl.value,
            state.coupleName.value,
            state.userColor.value,
            state.partnerImageUrl.value,
            state.partnerName.value,
            state.partnerColor.value,
            state.weddingDate.value,
            state.venueName.value,
            state.websiteUrl.value?.takeIf { it.isNotEmpty() } ?: state.profileUrl.value,
            state.websiteTitle.value,
            null,
            { openSettings() },
            { dependencies.startVendorSearch(ProfileSource.FROM_SUMMARY_PROFILE) },
            {
                state.profileUrl.value?.let {
                    homeViewModel.openUrl.value = OneShotEvent(it)
                }
            },
            { openSettings() }
        )
        // Shown on the activity's fragment manager, and only while an activity is attached.
        activity?.let {
            dialog.show(it.supportFragmentManager, CoupleProfileSheet::class.java.simpleName)
        }
    }

    companion object {
        /**
         * The way the chat interactor gets into the fragment: it is stored on the new instance and
         * used later in onCreate.
         */
        fun create(
            chatManager: ChatManagerInteractor,
        ) = HomeScreenFragment().apply {
            this.chatManager = chatManager
        }
    }
}
