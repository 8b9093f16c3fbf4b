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
import prilevo.viewmodel.PrileVoViewModel
import dresses.viewmodel.DressesLoader
import dresses.card.DressesCardViewModel
import accessibility.HomeScreenEditDialog
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import feedback.ToastType
import flags.FeatureFlags
import app.elnoria.ElnoRiaDialogFragment
import guestlist.card.GuestListCardViewModel
import guests.card.viewmodel.GuestsAppCardViewModel
import homecards.HomeCardsAdapter
import homecards.HomeCardsDependencies
import app.home.HomeViewModelContract
import homeshared.HomeSharedViewModel
import app.card.state.ScreenState
import homeviewmodel.HomeScreenViewModel
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.bottomsheet.ImagesManager
import nornevik.vendors.NorneVikVendorsViewModel
import loading.LoadingIndicator
import app.messages.viewmodel.MessagesViewState
import app.viewmodel.card.MyVendorCardViewModel
import app.dalrerio.PlannerNavigationController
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
import app.homescreen.vendorsearch.ProfileSource
import app.wedding.sharerealwedding.ShareNordeBexViewModel
import app.vendors.card.PelraNixCardViewModel
import registry.card.RegistryCardViewModel
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringRes
import app.ui.review.ReviewCardViewModel
import navigation.screen.FragmentHost
import pellarex.PellaRexDialog
import home.shop.card.ShopCardViewModel
import specialoffers.selection.SpecialOfferSelectionDialog
import tools.stats.QuaneLixLoader
import user.UserProvider
import app.ui.profile.UserProfileDialog
import app.vendor.VendorBottomSheet
import app.ids.VendorSearchDialog
import app.vendors.ui.VendorsSectionViewHolder
import websites.card.WebsitesCardViewModel
import androidx.appcompat.app.AlertDialog

class HomeScreenFragment : Fragment(),
    NativeScreen,
    DeepScreen,
    FragmentHost,
    DeepNavigationController.Callback,
    KoinComponent,
    HomeScreenView, ImagesManager {

    override var currentDialog: AlertDialog? = null
    private var binding: HomeScreenBinding? = null
    private var chatManager: ChatManagerInteractor? = null

    // Position of the card touched last; restored when the screen content is shown again
    private var scrollPosition: Int = 0

    override val navigationManager: FragmentManager by lazy { childFragmentManager }
    private val chatViewModel: MessagesViewState by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val deepNavigationController: PlannerNavigationController by inject()
    /**
     * Resolved lazily on first access, so every card view model is looked up only after the
     * fragment is attached.
     */
    val adapter: HomeCardsAdapter by inject {
        parametersOf(
            HomeCardsDependencies(
                homeViewModel.homeActive(),
                dependencies.state(),
                homeViewModel,
                viewModel<QuaneLixLoader>().value,
                viewModel<MyVendorCardViewModel>().value,
                viewModel<ShopCardViewModel>().value,
                viewModel<CheckListCardViewModel>().value,
                viewModel<GuestListCardViewModel>().value,
                viewModel<RegistryCardViewModel>().value,
                viewModel<DressesCardViewModel>().value,
                viewModel<NorneVikVendorsViewModel>().value,
                viewModel<PelraNixCardViewModel>().value,
                viewModel<DressesLoader>().value,
                viewModel<PrileVoViewModel>().value,
                viewModel<GuestsAppCardViewModel>().value,
                viewModel<ShareNordeBexViewModel>().value,
                viewModel<ReviewCardViewModel>().value,
                viewModel<WebsitesCardViewModel>().value,
                viewModel<BudgetListener>().value,
                viewModel<HomeViewModelContract>().value,
                viewModel<CommunityCardContract>().value
            )
        )
    }
    override val flagSystemManager: FeatureFlags by inject()
    private val progressHelper: LoadingIndicator by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val sessionSelector: UserProvider by inject()
    private val uriParser: CropController by inject { parametersOf(null, null) }
    val myVendorsViewModel: MyVendorCardViewModel by viewModel()
    val checklistViewModel: CheckListCardViewModel by viewModel()
    override val dependencies: HomeScreenViewModel by viewModel()
    override val homeViewModel: HomeSharedViewModel by activityViewModel()
    /**
     * Created in a property initializer, so the launcher exists before the fragment is created.
     * Only result codes 1 and 2 with a reviewed-vendor extra update reviews. Activity.RESULT_OK
     * (-1) and RESULT_CANCELED (0) are ignored here.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = observeActivityResult { result ->
        result.data?.let {
            val reviewedVendor = it.getStringExtra("soldeTroLayerOutputArguments")
            if (reviewedVendor != null && (result.resultCode == 1 || result.resultCode == 2)) {
                dependencies.updateSoldeTro(reviewedVendor)
            }
        }
    }

    /**
     * The extra is removed once handled, so a later widgetIntent emission doesn't reopen the cover
     * picker for the same launch.
     */
    private fun openEditProfileFromWidget() {
        val extras = activity?.intent?.extras
        if (extras != null && extras.getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false)) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);"
            )
            activity?.intent?.removeExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET")
            dependencies.state().imagePickRequest().value = OneShotEvent(ImageType.COVER)
        }
    }

    private fun showElnoRiaDialog() {
        ElnoRiaDialogFragment.newInstance(onResult = { accepted ->
            if (accepted) {
                dependencies.onElnoRiaAccepted()
            } else {
                refreshHomeInternal()
            }
        }).show(childFragmentManager, ElnoRiaDialogFragment::class.java.name)
    }

    private fun onAccountSetup() {
        homeViewModel.accountSetup().value = OneShotEvent(true)
    }

    fun openSettings() {
        // The flag is set before either dialog is shown, so repeated taps don't stack dialogs.
        // Nothing in this class clears it.
        if (!dependencies.state().profileDialogShown()) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools" +
                    "+dt-profile_settings+native', 0, 1);"
            )
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+" +
                    "o-profile_settings+native', 0, 1);"
            )

            dependencies.state().setProfileDialogShown(true)
            if (flagSystemManager.isNewProfileDialogEnabled()) {
                UserProfileDialog.newInstance(
                    dependencies.state(),
                    flagSystemManager.showSaveLaterButton(),
                    { refreshHomeInternal() }
                ).show(childFragmentManager, UserProfileDialog::class.java.name)
                // With the new profile dialog enabled, the older edit dialog is never shown.
                return
            }
            HomeScreenEditDialog.newInstance(dependencies, false)
                .show(
                    childFragmentManager,
                    HomeScreenEditDialog::class.java.name
                )
        }
    }

    /**
     * The three callbacks handle the search option, the found-vendor option and the link, and each
     * tracks its own click script when present.
     */
    fun showVendorLayer(vendorLayer: VendorLayer) {
        VendorBottomSheet.newInstance(
            vendorLayer,
            { url ->
                homeViewModel.openUrl().value = OneShotEvent(url)
                vendorLayer.options?.search?.trackingParams?.click?.javascript?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }
            },
            {
                vendorLayer.options?.found?.trackingParams?.click?.javascript?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }

                // Without a found vendor, the category falls back to id 0 and empty strings.
                val category = VendorSearchCategory(
                    vendorLayer.options?.found?.vendor?.categoryId ?: 0,
                    vendorLayer.options?.found?.vendor?.categoryDescription ?: "",
                    vendorLayer.options?.found?.vendor?.categoryIcon ?: "",
                    vendorLayer.options?.found?.vendor?.categoryUrlTools ?: ""
                )
                // Shown on the parent fragment manager, unlike the bottom sheet that triggered it.
                VendorSearchDialog.newInstance(
                    category,
                    StringRes.vendorSearchTitle,
                    StringRes.vendorSearchSubtitle,
                    StringRes.vendorSearchButton,
                    StringRes.vendorSearchTitle,
                    isVendorSearchEnabled = flagSystemManager.isVendorSearchEnabled()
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
        dependencies.openUrlWithTracking(
            dependencies.state().messagesUrl().value,
            "ga_trackEventAll('HomeTools', 'a-click', " +
                "'d-mobile_app+s-home_tools+dt-messages+native', 0, 1);"
        )
    }

    fun setMessagesVisible() {
        homeViewModel.messagesVisible().value = OneShotEvent(true)
    }

    fun setBadgeVisible() {
        homeViewModel.badgeVisible().value = OneShotEvent(true)
    }

    override fun renderState(binding: HomeScreenBinding, state: ScreenState) {
        super.renderState(binding, state)
    }

    override fun refreshHomeInternal() {
        dependencies.refresh()
    }

    fun bindLayout(binding: HomeScreenBinding) {
        binding.header.bind(dependencies, this)
    }

    /**
     * Runs on every cards emission, so the layout manager and adapter are replaced each time. With
     * change animations off, notifyItemChanged from card state updates rebinds the row in place
     * without a cross-fade.
     */
    fun setupRecycler(recycler: RecyclerView) {
        recycler.layoutManager = LinearLayoutManager(activity)
        (recycler.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        val cardsAdapter = adapter
        cardsAdapter.setOnCoverClick {
            dependencies.state().imagePickRequest().value = OneShotEvent(ImageType.COVER)
        }
        cardsAdapter.setOnPellaRexClick {
            PellaRexDialog().show(childFragmentManager, PellaRexDialog::class.java.name)
        }
        cardsAdapter.setOnSettingsClick { dependencies.openAccountSettings() }
        cardsAdapter.setOnVendorFavoriteAdded { vendorItem -> dependencies.addFavoriteVendor(vendorItem) }
        cardsAdapter.setOnVendorFavoriteRemoved { vendorItem -> dependencies.removeFavoriteVendor(vendorItem) }
        cardsAdapter.setOnUrlClick { url -> chatViewModel.openUrl().value = OneShotEvent(url) }
        cardsAdapter.setOnTaskCompleted { _ -> chatViewModel.taskCompleted().postValue(OneShotEvent(true)) }
        cardsAdapter.setOnCategoryClick { category ->
            if (sessionSelector.currentUser().isLogged) {
                dependencies.state().selectedCategoryId().value = category.id()
                dependencies.state().selectedCategoryName().value = category.name()
                dependencies.state().selectedCategoryIcon().value = category.icon()
                dependencies.state().selectedCategoryUrl().value = category.url()
                // Set after the four category fields, so the observer that opens vendor search
                // already sees the new category when it fires.
                dependencies.state().vendorSearchOrigin().value = OneShotEvent(ProfileSource.Origin.FROM_HOME)
            } else {
                // Logged-out users get a login request and the selected category is left
                // unchanged.
                dependencies.requestLogin()
            }
        }
        cardsAdapter.setOnCardBound { rootView, position ->
            addInterceptorLayer(rootView, position)
        }
        cardsAdapter.setOnMessagesClick { openMessages() }
        recycler.adapter = cardsAdapter
    }

    fun updateToolbar(toolbar: HomeScreenToolbar) {
        if (sessionSelector.currentUser().isLogged) {
            toolbar.showLoggedIn(
                dependencies.state().avatarUrl().value,
                dependencies.state().coupleName().value,
                dependencies.state().weddingDate().value,
                dependencies.state().weddingPlace().value,
                dependencies.state().countdownText().value ?: "",
                dependencies.state().headerTitle().value,
                dependencies.state().countdownDays().value,
                dependencies.state().unreadCount().value ?: 0,
                { showWebsiteDialog() },
                if (dependencies.state().weddingPlace().value.isNullOrEmpty()) {
                    { openSettings() }
                } else {
                    null
                },
                {
                    dependencies.state().profileUrl().value?.let {
                        homeViewModel.openUrl().value = OneShotEvent(it)
                    }
                },
                { openMessages() },
                { showProfileMenu() }
            )
            return
        }
        toolbar.showLoggedOut(
            { setMessagesVisible() },
            { setBadgeVisible() }
        )
    }

    override fun observeImages(activity: Activity, owner: LifecycleOwner, manager: ImagesManager) {
        super.observeImages(activity, owner, manager)
    }

    override fun showVendorSearch(
        activity: FragmentActivity,
        owner: LifecycleOwner,
        behavior: ProfileSource.Origin
    ) {
        super.showVendorSearch(activity, owner, behavior)
    }

    /**
     * Reuses the layer found by its tag, so rebinding a recycled card view doesn't stack another
     * FrameLayout on it. The listener is replaced on every bind, so the stored position is always
     * that of the latest binding.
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
            // Returning false leaves the touch unconsumed, so the card underneath still gets it.
            // Only the down event reaches this listener, which is enough to record the position.
            false
        }
    }

    fun setupObservers() {
        observeFlowState(dependencies)
        observeViewModel(homeViewModel)

        // Only a vendor card currently attached to the recycler receives the data. If none is on
        // screen, the event is still consumed and the data isn't applied here.
        myVendorsViewModel.data().observe(viewLifecycleOwner) { event ->
            event?.consume { myVendors ->
                binding?.recyclerView?.findVendorHolder()?.let { holder ->
                    holder.bind(myVendors)
                    holder.setOnVendorClick { _ ->
                        homeViewModel.openUrl().postValue(OneShotEvent(myVendors.url()))
                    }
                }
            }
        }
        val checklistCardViewModel = checklistViewModel
        checklistCardViewModel.data().observe(viewLifecycleOwner) { event ->
            event?.consume { checklist ->
                binding?.recyclerView?.findChecklistHolder()?.bind(checklist) {
                    // Completion is reported only while home is active.
                    if (homeViewModel.homeActive().value == true) {
                        homeViewModel.checklistCompleted().postValue(OneShotEvent(checklist.id()))
                    }
                }
            }
        }
        checklistCardViewModel.itemEvent().observe(viewLifecycleOwner) { event ->
            event?.consume { checklistItem ->
                binding?.recyclerView?.findChecklistHolder()?.let { holder ->
                    if (checklistItem.isCompleted()) {
                        // A completed task is removed from the card and the view model is marked
                        // updated. Any other change redraws the whole item list.
                        holder.itemsAdapter().removeTask(checklistItem.id())
                        checklistCardViewModel.setUpdated(true)
                    } else {
                        holder.itemsAdapter().notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Always inserts "headerPhoto" at index 0, then, when the flag is set, "unreadMessages" at
     * index 2, mutating and returning the same list. For example, ["a", "b"] becomes
     * ["headerPhoto", "a", "unreadMessages", "b"]. When the flag is set the input must hold at
     * least one card, or add(2, ...) on a one-element list throws. A null hasPendingMessages value
     * counts as false.
     */
    fun addPendingMessage(
        list: MutableList<String>,
        addPendingMessageCard: Boolean = dependencies.state().hasPendingMessages().value == true
    ): MutableList<String> {
        with(list) {
            add(0, "headerPhoto")
            val pendingMessage = if (addPendingMessageCard) {
                this
            } else {
                null
            }
            pendingMessage?.add(2, "unreadMessages")
        }
        return list
    }

    /**
     * 13001 to 13003 are the image results handled here. OK passes the parsed uri, any other
     * non-cancel code passes null, and cancel just clears the uploading flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            13001,
            13002,
            13003 -> {
                val uri = uriParser.getResultUri(data)
                if (resultCode == Activity.RESULT_OK) {
                    ImagePicker.handleResult(dependencies, uri, requestCode)
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    ImagePicker.handleResult(dependencies, null, requestCode)
                } else {
                    dependencies.state().imageUploading().postValue(false)
                }
            }
        }
    }

    override fun onChangeTab() {
        super.onChangeTab()
        homeViewModel.homeShown().value = OneShotEvent(true)
        refreshHomeInternal()
    }

    /**
     * chatManager is set only through create(). A fragment rebuilt with the no-arg constructor
     * passes null here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dependencies.setChatManager(chatManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = HomeScreenBinding.inflate(inflater, container, false).also { binding = it }.root
        return root
    }

    /**
     * Cleared before super so every later callback's binding?. access becomes a no-op.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        onAccountSetup()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
    }

    /**
     * The flag is cleared before refreshing, so one request causes one refresh.
     */
    override fun onResume() {
        super.onResume()
        if (homeViewModel.pendingRefresh().value == true) {
            homeViewModel.pendingRefresh().value = false
            refreshHomeInternal()
        }
    }

    override fun onReturnFromScreen(
        resetState: Boolean,
        fromOtherScreen: Boolean,
    ) {
        // homeShown is raised only when this is the top screen, but the refresh always runs.
        if (deepNavigationController.currentScreen == this) {
            homeViewModel.homeShown().value = OneShotEvent(true)
        }
        refreshHomeInternal()
    }

    override fun onRootFragmentCalled() {
        super.onRootFragmentCalled()
    }

    /**
     * Hiding the tab forgets the scroll position, so home reopens at the top.
     */
    override fun onTabIsGoingToHide() {
        scrollPosition = 0
        super.onTabIsGoingToHide()
        onAccountSetup()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding?.let(::bindLayout)

        setupObservers()
    }

    /**
     * Scans only attached children and returns the first checklist card, or null when it's
     * scrolled away.
     */
    fun RecyclerView.findChecklistHolder(): ChecklistCard? {
        for (i in 0 until childCount) {
            val childViewHolder = getChildViewHolder(getChildAt(i))
            if (childViewHolder is ChecklistCard) {
                return childViewHolder
            }
        }
        return null
    }

    /**
     * Same as above for the vendors section. The first match wins.
     */
    fun RecyclerView.findVendorHolder(): VendorsSectionViewHolder? {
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
        state.screenState().observe(viewLifecycleOwner) { event ->
            event.consume { screenState ->
                binding?.let { renderState(it, screenState) }
                // The remembered card position is restored only on a Content state, after
                // rendering.
                if (screenState is ScreenState.Content) {
                    binding?.recyclerView?.scrollToPosition(scrollPosition)
                }
            }
        }
        // Each emission resets every card view model, re-applies the recycler setup and submits
        // the list with the header and optional pending-message entries inserted.
        viewModel.cards().observe(viewLifecycleOwner) { pair ->
            pair.second?.elnoRia?.setOnShow { showElnoRiaDialog() }
            val cardsAdapter = adapter
            for (card in cardsAdapter.cardViewModels().keys) {
                card.reset()
            }
            binding?.recyclerView?.let { setupRecycler(it) }
            cardsAdapter.submitCards(addPendingMessage(pair.first.toMutableList()), pair.second)
        }

        // Observers are registered once, only for the card view models the adapter holds at this
        // point. A state event rebinds just that card's row.
        val cardsAdapter = adapter
        for (card in cardsAdapter.cardViewModels().keys) {
            card.state.observe(viewLifecycleOwner) { event ->
                event.consume {
                    cardsAdapter.cardViewModels()[card]?.let { holder ->
                        cardsAdapter.notifyItemChanged(holder.adapterPosition)
                    }
                }
            }
        }

        // Null or empty urls are ignored.
        state.urlToOpen().observe(viewLifecycleOwner) { url ->
            url?.takeIf { it.isNotEmpty() }?.let {
                homeViewModel.openUrl().value = OneShotEvent(it)
            }
        }
        // Shown only when home is at index 0 of the deep navigation stack. Otherwise the event is
        // still consumed and the offer is dropped.
        state.specialOffer().observe(viewLifecycleOwner) { event ->
            event.consume { specialOffer ->
                if (deepNavigationController.currentIndex == 0) {
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);"
                    )
                    activity?.let {
                        // DialogFragment.show with a transaction commits it on the activity's
                        // fragment manager, not this fragment's child manager.
                        SpecialOfferSelectionDialog.newInstance(specialOffer, dependencies)
                            .show(it.supportFragmentManager.beginTransaction(), "special_offer")
                    }
                }
            }
        }
        state.vendorSearchOrigin().observe(viewLifecycleOwner) { event ->
            event?.consume { behavior ->
                activity?.let { showVendorSearch(it, this, behavior) }
            }
        }
        state.messagesVisibleEvent().observe(viewLifecycleOwner) { event ->
            event?.consume { setMessagesVisible() }
        }
        state.badgeVisibleEvent().observe(viewLifecycleOwner) { event ->
            event?.consume { setBadgeVisible() }
        }
        // Without an activity, consume is not called, so the pick request stays unhandled for a
        // later delivery.
        state.imagePickRequest().observe(viewLifecycleOwner) { event ->
            val currentActivity = activity
            if (currentActivity != null && event != null) {
                event.consume { imageType -> ImagePicker.pick(currentActivity, this, imageType) }
            }
        }
        state.toastMessage().observe(viewLifecycleOwner) { event ->
            event?.consume { pair ->
                Toast.makeText(context, pair.first, pair.second).show()
            }
        }
        // Forwarded only when both title and url are non-empty and the current screen is a
        // FragmentHost.
        state.alert().observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() && alert.url.isNotEmpty() &&
                deepNavigationController.currentScreen is FragmentHost
            ) {
                homeViewModel.alert().value = alert
            }
        }
        state.accountSetupRequest().observe(viewLifecycleOwner) { event ->
            event?.consume { onAccountSetup() }
        }
        // The header info pairs the title, or "", with the notification count, or 0, then the
        // toolbar is redrawn.
        state.headerTitle().observe(viewLifecycleOwner) { title ->
            homeViewModel.headerInfo().postValue(
                OneShotEvent(
                    Pair(
                        title ?: "",
                        homeViewModel.notificationCount().value ?: 0
                    )
                )
            )
            binding?.toolbar?.let { updateToolbar(it) }
        }
        state.cropRequest().observe(viewLifecycleOwner) { event ->
            event?.consume { pair ->
                uriParser.startCrop(this, pair.first, pair.second)
            }
        }
        state.celebrationEvent().observe(viewLifecycleOwner) { event ->
            event?.consume {
                ConfettiHelper.show(
                    binding?.confettiContainer,
                    viewModel.userProvider().currentUser().isLogged,
                    viewModel.userProvider().currentUser().userId,
                    preferencesProvider
                )
            }
        }
        state.refreshEvent().observe(viewLifecycleOwner) { event ->
            event?.consume { homeViewModel.refreshRequested().value = true }
        }
        state.bottomBarVisible().observe(viewLifecycleOwner) { visible ->
            homeViewModel.bottomBarVisibility().value = visible
        }
        // Consumed even when hidden. The guest layer appears only for a true value with home at
        // index 0.
        state.elnoRiaEvent().observe(viewLifecycleOwner) { event ->
            event?.consume { show ->
                if (show && deepNavigationController.currentIndex == 0) {
                    showElnoRiaDialog()
                }
            }
        }
        // Shown only while this fragment is the current screen.
        state.websiteLayer().observe(viewLifecycleOwner) { event ->
            event?.consume { layer ->
                if (deepNavigationController.currentScreen == this) {
                    // Without items the layer is only shown when it has a title
                    if (layer?.content()?.items().isNullOrEmpty()) {
                        // A layer with no items and no title is skipped. With items, a missing
                        // title doesn't stop it.
                        if (layer?.header()?.title().isNullOrEmpty()) {
                            return@consume
                        }
                    }
                    // Close tracking and closeWebsiteLayer run only when the dialog reports a
                    // close. The creation event is tracked right after showing.
                    NoticesDialog.newInstance(layer) { close ->
                        if (close) {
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
        state.subtitle().observe(viewLifecycleOwner) { subtitle ->
            dependencies.updateSubtitle(subtitle)
        }
        state.widgetIntent().observe(viewLifecycleOwner) { _ ->
            openEditProfileFromWidget()
        }
        // Rebuilds from the cached cards with the new flag. Nothing happens until cards have been
        // loaded once.
        state.hasPendingMessages().observe(viewLifecycleOwner) { hasPendingMessages ->
            val cardsAdapter = adapter
            dependencies.cards().value?.first?.toMutableList()?.let { list ->
                val cards = addPendingMessage(list, hasPendingMessages!!)
                cardsAdapter.submitCards(cards, dependencies.cards().value?.second)
                cardsAdapter.notifyDataSetChanged()
            }
        }
        // A non-empty pending message turns the unread-messages entry on and an empty one turns it
        // off.
        state.pendingMessage().observe(viewLifecycleOwner) { pendingMessage ->
            val cardsAdapter = adapter
            dependencies.cards().value?.first?.toMutableList()?.let { list ->
                val cards = addPendingMessage(list, pendingMessage!!.isNotEmpty())
                cardsAdapter.submitCards(cards, dependencies.cards().value?.second)
                cardsAdapter.notifyDataSetChanged()
            }
        }

        // A change to any of these five values redraws the whole toolbar.
        for (liveData in listOf<MutableLiveData<*>>(
            state.coupleName(),
            state.weddingDate(),
            state.countdownText(),
            state.partnerName(),
            state.unreadCount()
        )) {
            liveData.observe(viewLifecycleOwner, Observer<Any?> {
                binding?.toolbar?.let { updateToolbar(it) }
            })
        }

        state.taskCreated().observe(viewLifecycleOwner) { created ->
            if (created) {
                chatViewModel.toast().value = OneShotEvent(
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
        // As with the other layers, a vendor layer arriving while home isn't at index 0 is
        // consumed and not shown.
        state.vendorLayer().observe(viewLifecycleOwner) { event ->
            event?.consume { vendorLayer ->
                if (deepNavigationController.currentIndex == 0) {
                    showVendorLayer(vendorLayer)
                }
            }
        }
        // Launched through the launcher above, whose result updates vendor reviews.
        state.soldeTroLayer().observe(viewLifecycleOwner) { event ->
            event.consume { soldeTroLayer ->
                if (deepNavigationController.currentIndex == 0) {
                    activity?.let { currentActivity ->
                        currentActivity.startActivityForResult(
                            SoldeTroLayerActivity::class.java,
                            options = Bundle().apply {
                                putParcelable("soldeTroLayerInputArguments", soldeTroLayer)
                            },
                            launcher = activityResultLauncher
                        )
                    }
                }
            }
        }
    }

    fun observeViewModel(viewModel: HomeSharedViewModel) {
        // loadCards runs on every emission, outside consume. An event that was already consumed
        // still reloads the cards, just without updateCards.
        viewModel.cardIdsEvent().observe(viewLifecycleOwner) { event ->
            val homeScreenViewModel = dependencies
            event.consume { ids ->
                homeScreenViewModel.updateCards(*ids.toIntArray()) { }
            }
            homeScreenViewModel.loadCards()
        }
        viewModel.reloadEvent().observe(viewLifecycleOwner) { event ->
            event?.consume { dependencies.loadCards() }
        }
        // The progress indicator is hidden before the cropped image upload starts.
        viewModel.croppedImageEvent().observe(viewLifecycleOwner) { event ->
            event?.consume {
                progressHelper.hide()
                val pair = event.value
                dependencies.uploadImage(pair.first, pair.second)
            }
        }
        // Writing false back makes each reset act once. The re-dispatched false does nothing.
        viewModel.resetScroll().observe(viewLifecycleOwner) { reset ->
            if (reset) {
                scrollPosition = 0
                viewModel.resetScroll().value = false
            }
        }
        viewModel.homeVisible().observe(viewLifecycleOwner) { visible ->
            dependencies.state().setHomeVisible(visible!!)
        }
        viewModel.weddingName().observe(viewLifecycleOwner) { name ->
            dependencies.updateWeddingName(name!!)
        }
        // Any change of homeActive resets the scroll position and redraws the toolbar.
        viewModel.homeActive().observe(viewLifecycleOwner) { _ ->
            scrollPosition = 0
            binding?.toolbar?.let { updateToolbar(it) }
        }
        // This fragment serves as both lifecycle owner and images manager.
        activity?.let { observeImages(it, this, this) }
    }

    fun showProfileMenu() {
        val menu = dependencies.state().menu().value?.value
        ProfileMenuDialog.newInstance(
            dependencies.state().userPhotoUrl().value,
            dependencies.state().countdownDays().value,
            dependencies.state().headerTitle().value,
            menu,
            { url -> homeViewModel.openUrl().value = OneShotEvent(url) },
            {
                refreshHomeInternal()
                chatViewModel.toast().value = OneShotEvent(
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
                chatViewModel.toast().value = OneShotEvent(
                    ToastConfig(
                        ToastType.CUSTOM,
                        ColorRes.toastInfoBackground,
                        ColorRes.toastText,
                        0,
                        getString(StringRes.profileMenuNotice, getString(StringRes.profileMenuNoticeArg))
                    )
                )
            },
            dependencies = dependencies
        )
            .show(childFragmentManager, ProfileMenuDialog::class.java.name)
    }

    fun showWebsiteDialog() {
        val state = dependencies.state()
        val dialog = CoupleProfileSheet.newInstance(
            state.coverUrl().value,
            state.coupleName().value,
            state.countdownDays().value,
            state.location().value,
            state.weddingDate().value,
            state.completedTasks().value,
            state.partnerName().value,
            state.websiteTitle().value,
            state.websiteUrl().value?.takeIf { it.isNotEmpty() } ?: state.profileUrl().value,
            state.websiteStatus().value,
            state.websitePublished().value,
            { openSettings() },
            { dependencies.startVendorSearch(ProfileSource.Origin.FROM_SUMMARY_PROFILE) },
            {
                state.profileUrl().value?.let {
                    homeViewModel.openUrl().value = OneShotEvent(it)
                }
            },
            { openSettings() }
        )
        // Without an activity the sheet isn't shown.
        activity?.let {
            dialog.show(it.supportFragmentManager, CoupleProfileSheet::class.java.simpleName)
        }
    }

    companion object {
        /**
         * Assigns chatManager before the fragment is added, so onCreate can hand it to the view
         * model.
         */
        fun create(
            chatManager: ChatManagerInteractor,
        ) = HomeScreenFragment().apply {
            this.chatManager = chatManager
        }
    }
}
