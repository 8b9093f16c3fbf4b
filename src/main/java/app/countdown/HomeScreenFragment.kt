/*
 * Builds and runs the home screen: a header with a countdown, a bottom sheet of cards, a user menu
 * that slides in from the side, and views for error and loading. Two view models split the work.
 * `dependencies` is scoped to this fragment and emits events. This fragment handles those events
 * and mostly passes them on into the activity-scoped `viewModel`, which it shares with other
 * screens. Order matters: onCreate builds the BottomSheetController and observes the card
 * adapter's outputs, then onViewCreated binds views, parks the menu offscreen, sets up the sheet
 * and click handlers, and registers the view-lifecycle observers. Whether the sheet is expanded is
 * reported back to `dependencies` through finishFlow, called on resume, on return, on tab change
 * and when some dialogs or events end.
 */
package app.countdown

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.observeActivityResult
import com.bravatec.android.lib.android.extensions.startActivityForResult
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import homescreen.adapter.HomeScreenCardAdapter
import accessibility.HomeScreenEditDialog
import app.ui.preloadedcards.PreloadedCardsActions
import app.guestlayer.GuestLayerDialogFragment
import specialoffers.selection.SpecialOfferSelectionDialog
import decoration.DividerDecoration
import app.homescreen.vendorsearch.VendorSearchFragment
import confetti.ConfettiHelper
import app.menu.MenuAdapter
import app.messages.viewmodel.MessagesViewState
import layers.LayerManager
import flags.FeatureFlags
import app.ui.gesture.BR
import app.ui.gesture.DrawableResources
import app.ui.gesture.LayoutIds
import app.ui.gesture.ProfileEditIds
import app.ui.gesture.StringResources
import app.ui.feedback.OneShotEvent
import app.consent.onetrust.ConsentManager
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import net.wellavik.launcher.presentation.homescreen.widget.Countdown
import net.wellavik.launcher.presentation.vendorreviewslayer.ui.SoldeTroLayerActivity
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import nl.dionsegijn.konfetti.xml.KonfettiView
import app.base.ChatManagerInteractor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import app.card.state.BaseDeepScreenFragment
import app.card.state.HomeScreenViewModel
import app.card.state.ScreenState
import navigation.screen.FragmentHost
import vendor.search.SearchedVendorCategory
import user.UserProvider
import app.navigation.PlannerNavigationController
import app.bottomsheet.AccessibilityHelper
import app.bottomsheet.BottomSheetController
import app.bottomsheet.ImagePicker
import app.bottomsheet.ImageType
import app.bottomsheet.ImagesManager
import app.imagecrop.CropController
import notices.NoticesDialog
import androidx.core.view.ViewCompat
import app.keyboard.SoftInputHandler

class HomeScreenFragment : BaseDeepScreenFragment<HscViewModel>(),
    KoinComponent,
    AccessibilityHelper,
    FragmentHost,
    ImagesManager {

    /**
     * Every lateinit view below is assigned only in bindViews, which onViewCreated runs first.
     * Reading one before that throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView
    private lateinit var message: ImageView
    private lateinit var bottomSheetHomeCards: FrameLayout
    private lateinit var root: FrameLayout

    private lateinit var countdown: Countdown
    private lateinit var backgroundImage: ImageView
    private lateinit var arrow: ImageView
    private lateinit var bottomSheetNestedScroll: NestedScrollView
    private lateinit var rvCards: RecyclerView
    private lateinit var rvItems: RecyclerView
    private lateinit var headerContainer: ConstraintLayout
    private lateinit var semicircle: ImageView
    private lateinit var semicircleArrow: ImageView
    private lateinit var showBottomSheet: ImageView
    private lateinit var swipeUpDetector: View
    private lateinit var viewKonfetti: KonfettiView
    private lateinit var error: ConnectionErrorView
    private lateinit var content: CoordinatorLayout
    private lateinit var loading: CorporateLoadingView
    private lateinit var clUserMenu: ConstraintLayout
    private lateinit var ivAvatar: RoundedImageView

    override val layoutId: Int = LayoutIds.fragmentHomeScreen

    override var currentDialog: AlertDialog? = null

    /**
     * Created in onCreate, then released and set to null in onDestroy. It can be read from outside
     * but is only set here. Every use goes through a safe call, so once it is null all sheet
     * actions do nothing and finishFlow reports a collapsed sheet.
     */
    var bottomSheetController: BottomSheetController? = null
        private set
    /**
     * Set only by newInstance and handed to `dependencies` in onCreate. If the fragment is built
     * any other way, it stays null when it is passed on.
     */
    private var chatManager: ChatManagerInteractor? = null

    /**
     * Exposes the child fragment manager as this FragmentHost's navigationManager. It is resolved
     * on first use, so it is not read before the fragment is attached.
     */
    override val navigationManager: FragmentManager by lazy { childFragmentManager }

    /**
     * Callback for the SoldeTroLayerActivity launch in observeViewModel. A URL is opened only when
     * the returned intent carries a string under "soldeTroLayerOutputArguments" and the result
     * code is exactly 1 or 2. For example, code 2 with the extra "x" opens "x". Activity.RESULT_OK
     * (-1), a missing intent or a missing extra all do nothing.
     */
    private val activityResultLauncher = observeActivityResult { result ->
        val intent = result.data
        if (intent != null) {
            val stringExtra = intent.getStringExtra("soldeTroLayerOutputArguments")
            if (stringExtra != null && (result.resultCode == 1 || result.resultCode == 2)) {
                dependencies.openUrl(stringExtra)
            }
        }
    }

    private val analyticsUtils: AnalyticsUtils by inject()
    private val navigator: PlannerNavigationController by inject()
    /**
     * Fragment-scoped view model. It is the base class's view model type and the source of nearly
     * every event observed below.
     */
    override val dependencies: HscViewModel by viewModel()
    /**
     * Shared with the host activity. This fragment writes one-shot events and flags into it and
     * reads navigation state such as isNavigationLocked and currentTabIndex.
     */
    private val viewModel: HomeScreenViewModel by activityViewModel()
    /**
     * Resolved lazily with the "hscFactoryV1" qualifier and given this fragment and the shared
     * view model. It is first resolved when onCreate reads cardsAdapter, which needs it as a
     * parameter.
     */
    val preloadedCardsActions: PreloadedCardsActions by inject(named("hscFactoryV1")) {
        parametersOf(this, viewModel)
    }
    internal val cardsAdapter: HomeScreenCardAdapter by inject { parametersOf(preloadedCardsActions) }
    private val messagesViewState: MessagesViewState by inject()
    private val userProvider: UserProvider by inject()
    val layerManager: LayerManager by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    val softInputHandler: SoftInputHandler by inject()
    private val flagSystemManager: FeatureFlags by inject()
    val consentManager: ConsentManager by inject()
    /**
     * Injected with two null parameters. It turns results into cropped URIs in onActivityResult
     * and starts cropping for cropImage events.
     */
    val photoPicker: CropController by inject { parametersOf(null, null) }

    /**
     * Hands both view models to the base class. The fragment-scoped one goes under BR.viewModel
     * and the shared one under BR.homeViewModel.
     */
    override fun getViewModels(): Map<Int, ViewModel> =
        mapOf(
            BR.viewModel to dependencies,
            BR.homeViewModel to viewModel
        )

    /**
     * Runs before any view exists. The controller must exist here so that bindClickListeners can
     * call setup on it later. The adapter outputs are observed with the fragment itself as owner,
     * so those observers outlive view recreation and are added only once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dependencies.attachChatManager(chatManager)
        bottomSheetController = BottomSheetController(viewModel, dependencies, softInputHandler)
        observeCardsAdapter(cardsAdapter, this)
        cardsAdapter.visibleThreshold = 3
    }

    /**
     * Releases the controller before the base class is destroyed. Clearing the field turns any
     * later safe calls into no-ops.
     */
    override fun onDestroy() {
        bottomSheetController?.release()
        bottomSheetController = null
        super.onDestroy()
    }

    /**
     * bindViews must come first because every later step reads the lateinit views. The menu is
     * moved offscreen before any observer can slide it in. The sheet setup happens inside
     * bindClickListeners before the observers that expand, collapse or reset it are registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        hideUserMenuOffscreen()
        styleToolbar()
        bindClickListeners()
        observeViewModel()
        setupCardsList(rvCards, cardsAdapter)
        error.bind(dependencies, this)
    }

    /**
     * `true ==` treats a null flag as false. The flag is reset to false before finishFlow, so each
     * change is reported only once.
     */
    override fun onResume() {
        super.onResume()
        if (true == viewModel.bottomSheetStateChanged.value) {
            viewModel.bottomSheetStateChanged.setValue(false)
            finishFlow()
        }
    }

    /**
     * homeShown is signalled only when the navigator's current screen is this fragment. The sheet
     * state is reported in either case.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        if (navigator.currentScreen == this) {
            viewModel.homeShown.setValue(OneShotEvent(true))
        }
        finishFlow()
    }

    /**
     * Unlike onReturnFromScreen, homeShown is signalled with no check of the current screen.
     */
    override fun onChangeTab() {
        super.onChangeTab()
        viewModel.homeShown.setValue(OneShotEvent(true))
        finishFlow()
    }

    /**
     * Asks, through the shared view model, for the layer to be hidden before another screen is
     * stacked on top.
     */
    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        hideLayer()
    }

    /**
     * Hides the layer the same way when this tab is about to be hidden.
     */
    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        hideLayer()
    }

    /**
     * Sends true only when a controller exists and reports itself expanded. A null controller and
     * a collapsed sheet both send false.
     */
    override fun finishFlow() {
        dependencies.updateBottomSheetState(bottomSheetController?.isExpanded() == true)
    }

    /**
     * Handles only request codes 13001, 13002 and 13003. Each is passed unchanged to
     * ImagePicker.loadResizedImage, and all other codes are ignored. The cropped URI is read from
     * `data` before the result code is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            13001, 13002, 13003 -> {
                val picked = photoPicker.getCroppedUri(data)
                when (resultCode) {
                    // On success the cropped URI is loaded. A cancel only clears imageLoading
                    // through postValue, which applies later on the main thread. Any other result
                    // code still calls the loader, but with a null URI.
                    Activity.RESULT_OK -> ImagePicker.loadResizedImage(dependencies, picked, requestCode)
                    Activity.RESULT_CANCELED -> dependencies.events.imageLoading.postValue(false)
                    else -> ImagePicker.loadResizedImage(dependencies, null, requestCode)
                }
            }
            else -> Unit
        }
    }

    /**
     * Looks up every view by its id in ProfileEditIds. It must run before styleToolbar,
     * bindClickListeners, observeViewModel and the list setups, which all read these fields.
     */
    fun bindViews(view: View) {
        toolbar = view.findViewById(ProfileEditIds.toolbar)
        toolbarTitle = view.findViewById(ProfileEditIds.toolbarTitle)
        toolbarSubtitle = view.findViewById(ProfileEditIds.toolbarSubtitle)
        message = view.findViewById(ProfileEditIds.message)
        bottomSheetHomeCards = view.findViewById(ProfileEditIds.bottomSheetHomeCards)
        root = view.findViewById(ProfileEditIds.root)
        countdown = view.findViewById(ProfileEditIds.countdown)
        backgroundImage = view.findViewById(ProfileEditIds.backgroundImage)
        arrow = view.findViewById(ProfileEditIds.arrow)
        bottomSheetNestedScroll = view.findViewById(ProfileEditIds.bottomSheetNestedScroll)
        rvCards = view.findViewById(ProfileEditIds.rvCards)
        rvItems = view.findViewById(ProfileEditIds.rvItems)
        headerContainer = view.findViewById(ProfileEditIds.headerContainer)
        semicircle = view.findViewById(ProfileEditIds.semicircle)
        semicircleArrow = view.findViewById(ProfileEditIds.semicircleArrow)
        showBottomSheet = view.findViewById(ProfileEditIds.showBottomSheet)
        swipeUpDetector = view.findViewById(ProfileEditIds.swipeUpDetector)
        viewKonfetti = view.findViewById(ProfileEditIds.viewKonfetti)
        error = view.findViewById(ProfileEditIds.error)
        content = view.findViewById(ProfileEditIds.content)
        loading = view.findViewById(ProfileEditIds.loading)
        clUserMenu = view.findViewById(ProfileEditIds.clUserMenu)
        ivAvatar = view.findViewById(ProfileEditIds.ivAvatar)
    }

    /**
     * Called on each menuGroups emission. Each call attaches a fresh MenuAdapter built from the
     * current menu groups. The divider is added only while the list has no decoration, so repeated
     * calls do not stack dividers. Returns the same rvItems.
     */
    fun setupItemsList(): RecyclerView {
        rvItems.layoutManager = LinearLayoutManager(rvItems.context)
        val adapter = MenuAdapter(dependencies.events.menuGroups, dependencies)
        rvItems.adapter = adapter

        if (rvItems.itemDecorationCount == 0) {
            val drawable = DividerDecoration.Builder(rvItems.context)
                .setAdapter(adapter)
                .build()
            rvItems.addItemDecoration(drawable)
        }
        setupUserMenuAdapter(adapter)
        return rvItems
    }

    /**
     * Wires click and expand/collapse handling onto the given adapter. setupItemsList calls this
     * for every new adapter.
     */
    fun setupUserMenuAdapter(userMenuAdapter: MenuAdapter) {
        // The flat position is mapped to a group index before the lookup. Only leaf groups, whose
        // submenu is null or empty, act here: they track their non-empty JavaScript, close the
        // menu, and open their URL if it is non-null. Groups with a submenu are left to the
        // adapter's expand/collapse. The listener returns true in both cases.
        userMenuAdapter.setOnGroupClickListener { position ->
            val group = userMenuAdapter.groups[userMenuAdapter.getGroupIndex(position)] as MenuGroup
            if (group.submenu.isNullOrEmpty()) {
                group.trackingParams?.javascript?.takeIf { it.isNotEmpty() }?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }
                hideUserMenu()
                if (group.url != null) {
                    dependencies.openUrl(group.url!!)
                }
            }
            true
        }
        // Keeps MenuGroup.isExpanded in step with the list and announces the title plus the new
        // state for accessibility. A null group, or one that is not a MenuGroup, is ignored.
        userMenuAdapter.setOnGroupExpandCollapseListener(object : GroupExpandCollapseListener {
            override fun onGroupExpanded(group: ExpandableGroup<*>?) {
                (group as? MenuGroup)?.let { menuGroup ->
                    menuGroup.isExpanded = true
                    // Tracking is sent only on expand, never on collapse, and only for non-empty
                    // JavaScript.
                    menuGroup.trackingParams?.javascript?.takeIf { it.isNotEmpty() }?.let { javascript ->
                        analyticsUtils.trackInWebView(javascript)
                    }
                    rvItems.speakAccessibilityMessage(
                        menuGroup.titleMenu,
                        getString(StringResources.accessibilityExpanded)
                    )
                }
            }

            override fun onGroupCollapsed(group: ExpandableGroup<*>?) {
                (group as? MenuGroup)?.let { menuGroup ->
                    menuGroup.isExpanded = false
                    rvItems.speakAccessibilityMessage(
                        menuGroup.titleMenu,
                        getString(StringResources.accessibilityCollapsed)
                    )
                }
            }
        })
    }

    /**
     * A layout manager is set each call, but the divider is added only when none exists. Nested
     * scrolling is turned off, so this RecyclerView does not take part in nested scrolling with
     * its parents.
     */
    internal fun setupCardsList(rv: RecyclerView, adapter: HomeScreenCardAdapter) {
        rv.layoutManager = LinearLayoutManager(activity)
        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(createItemDecoration())
        }

        rv.adapter = adapter

        ViewCompat.setNestedScrollingEnabled(rv, false)
    }

    /**
     * Gives the toolbar a transparent background and transparent title and subtitle text, and
     * tints the message icon white. It runs once at view setup and again after every resetHeader
     * event.
     */
    fun styleToolbar() {
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        toolbarTitle.setTextColor(Color.TRANSPARENT)
        toolbarSubtitle.setTextColor(Color.TRANSPARENT)
        message.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Vertical dividers between cards. Each offset is decided at layout time from the current
     * `dependencies.cards` ids, so a new card list changes the first offset on the next layout.
     */
    fun createItemDecoration(): DividerItemDecoration =
        object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            // A card at position 0 whose id is "quaneLix" or "elnoRiaCard" gets no divider
            // offset. Views with no adapter position (-1) fall through to the default. The
            // isNotEmpty check guards ids[0].
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val ids = dependencies.cards.value?.first
                if (position == 0 &&
                    ids != null && ids.isNotEmpty() &&
                    (ids[position] == "quaneLix" || ids[position] == "elnoRiaCard")
                ) {
                    outRect.setEmpty()
                    return
                }
                super.getItemOffsets(outRect, view, parent, state)
            }
        }.apply {
            // The drawable is set only while a context is attached. The `!!` throws if the
            // cardsDivider lookup returns null.
            context?.let { setDrawable(it.drawable(DrawableResources.cardsDivider)!!) }
        }

    /**
     * The controller receives the header, toolbar and sheet views it animates. If it is null, the
     * sheet stays unconfigured but the click and touch handlers below are still attached.
     */
    fun bindClickListeners() {
        bottomSheetController?.setup(
            context = requireContext(),
            mainContainer = bottomSheetHomeCards,
            mainView = root,
            countdown = countdown,
            bgImageView = backgroundImage,
            toolbar = toolbar,
            toolbarTitleView = toolbarTitle,
            toolbarSubtitleView = toolbarSubtitle,
            messageView = message,
            mainArrow = arrow,
            bottomSheet = bottomSheetNestedScroll,
            rvCards = rvCards
        )

        countdown.setOnClickListener { onCountdownClick(it) }
        headerContainer.setOnClickListener { onHeaderClick(it) }
        semicircle.setOnClickListener { onSemicircleClick(it) }
        semicircleArrow.setOnClickListener { onSemicircleArrowClick(it) }
        // Touch on these two views goes to RefreshView and ReloadView, each given this fragment
        // and the context.
        showBottomSheet.setOnTouchListener(RefreshView(this, requireContext()))
        swipeUpDetector.setOnTouchListener(ReloadView(this, requireContext()))
    }

    /**
     * A logged-in user with an expanded sheet opens edit profile. A logged-in user with a
     * collapsed sheet, or no controller, toggles the sheet (a no-op without one). A guest goes to
     * login.
     */
    private fun onCountdownClick(view: View) {
        if (userProvider.currentUser().isLogged) {
            val controller = bottomSheetController
            if (controller != null && controller.isExpanded()) {
                openEditProfile()
                return
            }
            bottomSheetController?.toggle()
            return
        }
        dependencies.openLogin()
    }

    /**
     * Same login gate as the countdown, but a logged-in tap always toggles the sheet.
     */
    private fun onHeaderClick(view: View) {
        if (userProvider.currentUser().isLogged) {
            bottomSheetController?.toggle()
            return
        }
        dependencies.openLogin()
    }

    /**
     * The semicircle and its arrow toggle the sheet with no login check.
     */
    private fun onSemicircleClick(view: View) {
        bottomSheetController?.toggle()
    }

    private fun onSemicircleArrowClick(view: View) {
        bottomSheetController?.toggle()
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so they are removed with the view and
     * registered again on the next onViewCreated. Most payloads come through consume, whose block
     * receives the payload as `this`.
     */
    fun observeViewModel() {
        // TextUtils.isEmpty treats null and "" alike, so only non-empty text reaches the shared
        // view model. That check makes the following `!!` safe.
        dependencies.events.headerMessage.observe(viewLifecycleOwner) { text ->
            if (!TextUtils.isEmpty(text)) {
                viewModel.headerMessageEvent.setValue(OneShotEvent(text!!))
            }
        }
        dependencies.events.screenState.observe(viewLifecycleOwner) { event ->
            event.consume { renderState(this) }
        }
        // The offer is tracked and shown only while the navigator is on index 0. On any other
        // index it is consumed and dropped. The dialog goes on the activity's fragment manager
        // with the tag "special_offer".
        dependencies.events.specialOffer.observe(viewLifecycleOwner) { event ->
            event.consume { val specialOffer = this
                if (navigator.currentIndex == 0) {
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+o-special_offers+native', 0, 1);"
                    )
                    SpecialOfferSelectionDialog.newInstance(specialOffer, dependencies)
                        .show(requireActivity().supportFragmentManager.beginTransaction(), "special_offer")
                }
            }
        }
        // The removed ids are passed as an Int array with an empty callback. refreshCards sits
        // outside consume, so it runs on every emission, including one whose block does not run.
        viewModel.removedCards.observe(viewLifecycleOwner) { event ->
            event.consume { dependencies.removeCards(*toIntArray()) { } }
            dependencies.refreshCards()
        }
        // Both this event and refreshEvent below end in the same refreshCards call.
        viewModel.cardsRefresh.observe(viewLifecycleOwner) { event ->
            event?.consume { dependencies.refreshCards() }
        }
        dependencies.refreshEvent.observe(viewLifecycleOwner) { event ->
            event?.consume { dependencies.refreshCards() }
        }
        // The layer is hidden before the menu slides in. closeUserMenu below undoes the two steps
        // in the opposite order.
        dependencies.events.openUserMenu.observe(viewLifecycleOwner) { event ->
            event?.consume {
                hideLayer()
                showUserMenu()
            }
        }
        // These two observers use viewLifecycleOwner, so they stay tied to this view's lifecycle.
        dependencies.events.menuGroups.observeQueue(viewLifecycleOwner) { setupItemsList() }
        // Clears layerHidden (posts false) and then slides the menu out.
        dependencies.events.closeUserMenu.observe(viewLifecycleOwner) { event ->
            event?.consume {
                showLayerOnceSeen()
                hideUserMenu()
            }
        }
        dependencies.events.editProfile.observe(viewLifecycleOwner) { event ->
            event?.consume { openEditProfile() }
        }
        dependencies.events.vendorSearch.observe(viewLifecycleOwner) { event ->
            event?.consume { openVendorSearch(this) }
        }
        // reloadHome and syncHome are each passed on as a one-shot true on the shared view model.
        dependencies.events.reloadHome.observe(viewLifecycleOwner) { event ->
            event?.consume { viewModel.reloadRequested.setValue(OneShotEvent(true)) }
        }
        dependencies.events.syncHome.observe(viewLifecycleOwner) { event ->
            event?.consume { viewModel.syncRequested.setValue(OneShotEvent(true)) }
        }
        // Needs both an attached activity and a non-null event. When the fragment has no activity,
        // the event is left unconsumed.
        dependencies.events.imageSourceRequest.observe(viewLifecycleOwner) { event ->
            val activity = activity
            if (activity != null && event != null) {
                event.consume { ImagePicker.showImageSourceDialog(activity, this@HomeScreenFragment, this) }
            }
        }
        // The payload's first value is the message and its second the Toast duration.
        dependencies.events.toast.observe(viewLifecycleOwner) { event ->
            event?.consume { Toast.makeText(context, first, second).show() }
        }
        // The alert is kept as pendingAlert only when its title and URL are both non-empty, the
        // current screen is a HomeScreenFragment, and userMenuVisible is not true (null counts as
        // not visible). In every other case it is dropped.
        dependencies.events.alert.observe(viewLifecycleOwner) { alert ->
            if (alert.title.isNotEmpty() && alert.url.isNotEmpty()
                && navigator.currentScreen is HomeScreenFragment
                && dependencies.events.userMenuVisible.value != true
            ) {
                viewModel.pendingAlert.setValue(alert)
            }
        }
        // The payload is read from the event that consume has just used. The layer is dismissed
        // before the action is forwarded.
        viewModel.layerAction.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                event.consume {
                    layerManager.dismiss()
                    val pair = event.value
                    dependencies.onLayerAction(pair.first, pair.second)
                }
            }
        }
        dependencies.events.hideLayer.observe(viewLifecycleOwner) { event ->
            event?.consume { hideLayer() }
        }
        dependencies.events.resetHeader.observe(viewLifecycleOwner) { event ->
            event?.consume {
                bottomSheetController?.resetHeader(true)
                styleToolbar()
            }
        }
        // A pending refresh clears the flag before resetting the header with false. The false that
        // follows re-triggers this observer, which then does nothing, so each request resets the
        // header only once.
        viewModel.headerRefreshPending.observe(viewLifecycleOwner) { pending ->
            if (pending) {
                viewModel.headerRefreshPending.setValue(false)
                bottomSheetController?.resetHeader(false)
            }
        }
        dependencies.events.expandBottomSheet.observe(viewLifecycleOwner) { event ->
            event?.consume { bottomSheetController?.expand() }
        }
        dependencies.events.collapseBottomSheet.observe(viewLifecycleOwner) { event ->
            event?.consume { bottomSheetController?.collapse() }
        }
        // URLs pass only when isNavigationLocked is exactly false. A null value, before it is ever
        // set, blocks them just as true does. The URL is paired with the current tab index, or 0
        // when that is unset. For example, "u" on tab 2 becomes Pair("u", 2).
        dependencies.events.openUrl.observe(viewLifecycleOwner) { event ->
            event?.consume { val url = this
                if (false == viewModel.isNavigationLocked.value) {
                    viewModel.openUrlRequest.setValue(
                        OneShotEvent(Pair(url, viewModel.currentTabIndex.value ?: 0))
                    )
                }
            }
        }
        // The `!!` throws if the shared view model ever holds null here.
        viewModel.bottomNavigationVisible.observe(viewLifecycleOwner) { visible ->
            dependencies.events.setBottomNavigationVisible(visible!!)
        }
        // The payload's first and second values are passed to the crop controller together with
        // this fragment.
        dependencies.events.cropImage.observe(viewLifecycleOwner) { event ->
            event?.consume { photoPicker.cropFromFragment(this@HomeScreenFragment, first, second) }
        }
        // The current login state, user id and preferences are handed to
        // ConfettiHelper.showConfettiOnce, which decides whether to play it.
        dependencies.events.konfetti.observe(viewLifecycleOwner) { event ->
            event?.consume {
                ConfettiHelper.showConfettiOnce(
                    viewKonfetti,
                    userProvider.currentUser().isLogged,
                    userProvider.currentUser().userId,
                    preferencesProvider
                )
            }
        }
        // Every badge count is wrapped in a new one-shot event for the shared view model.
        dependencies.events.badgeCount.observe(viewLifecycleOwner) { count ->
            viewModel.badgeCountEvent.setValue(OneShotEvent(count))
        }
        viewModel.sectionRequest.observe(viewLifecycleOwner) { section ->
            dependencies.onSectionRequested(section!!)
        }
        // The pair's first value holds the card ids that createItemDecoration also reads, and its
        // second the card data. The guest layer's button is wired to the permission dialog before
        // the items reach the adapter. notifyDataSetChanged then rebinds the whole list.
        dependencies.cards.observe(viewLifecycleOwner) { pair ->
            pair.second?.guestLayer?.onButtonClick = { showPermissionDialog() }
            cardsAdapter.setItems(pair.first, pair.second)
            cardsAdapter.notifyDataSetChanged()
        }
        dependencies.events.showTabs.observe(viewLifecycleOwner) { event ->
            event?.consume { viewModel.tabsVisible.setValue(true) }
        }
        dependencies.events.refreshing.observe(viewLifecycleOwner) { refreshing ->
            viewModel.isRefreshing.setValue(refreshing)
        }
        // Each consumed messages event reports the sheet state again.
        messagesViewState.messagesState().observe(viewLifecycleOwner) { event ->
            event?.consume { finishFlow() }
        }
        observeVendorStates()
        // The permission dialog opens only for a true flag while the navigator is on index 0.
        // Other cases are consumed without effect.
        dependencies.events.guestLayer.observe(viewLifecycleOwner) { event ->
            event?.consume { val show = this
                if (show && navigator.currentIndex == 0) {
                    showPermissionDialog()
                }
            }
        }
        dependencies.events.weddingWebsiteLayer.observe(viewLifecycleOwner) { event ->
            event?.consume handle@{ val layer = this
                if (navigator.currentScreen == this@HomeScreenFragment) {
                    // A layer is shown when it has carousel items, or when it has none but carries a
                    // non-empty title. A null layer, or one with neither, is dropped.
                    if (layer == null || layer.carousel.items.isNullOrEmpty()) {
                        if (layer == null) return@handle
                        val title = layer.title
                        if (title.isNullOrEmpty()) return@handle
                    }
                    // The dialog goes on the child fragment manager, tagged with its class's
                    // simple name. Only a close callback with `closed` true notifies
                    // `dependencies` and tracks the close. The creation event is tracked right
                    // after show, whatever the user later does.
                    NoticesDialog.newInstance(layer) { closed ->
                        if (closed) {
                            dependencies.onWeddingWebsiteLayerClosed()
                            analyticsUtils.trackInWebView(
                                "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-close+native', 0, 1);"
                            )
                        }
                    }.show(childFragmentManager, NoticesDialog::class.java.simpleName)
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('Wedding Website', 'a-click', 'd-mobile_app+s-home_layer+o-creation+native', 0, 1);"
                    )
                }
            }
        }
        // Every deep link is passed straight back to `dependencies` for handling.
        dependencies.events.deepLink.observe(viewLifecycleOwner) { link ->
            dependencies.handleDeepLink(link)
        }
        // The payload is ignored; only the launching intent's extras are read. The home is loaded:
        // the main screen updates the countdown widgets.
        dependencies.events.widgetIntent.observe(viewLifecycleOwner) { _ ->
            checkEditProfileWidgetIntent()
            // Set after the widget check, so any edit-profile dialog has already been requested by
            // then.
            viewModel.deferredFlag.value = true
        }
        // The payload is ignored. requireActivity is safe here because the observer runs only
        // while the view, and so the activity, exists.
        dependencies.events.consent.observe(viewLifecycleOwner) { _ ->
            consentManager.showPreferenceCenter(requireActivity())
        }
        // Runs only on index 0 with an attached activity. The payload is passed as a Parcelable
        // under "soldeTroLayerInputArguments", and the result comes back through
        // activityResultLauncher.
        dependencies.events.soldeTroLayer.observe(viewLifecycleOwner) { event ->
            event.consume { val soldeTroLayer = this
                if (navigator.currentIndex == 0) {
                    activity?.let { activity ->
                        val bundle = Bundle().apply {
                            putParcelable("soldeTroLayerInputArguments", soldeTroLayer)
                        }
                        activity.startActivityForResult(
                            SoldeTroLayerActivity::class.java,
                            extras = bundle,
                            callback = activityResultLauncher
                        )
                    }
                }
            }
        }
    }

    /**
     * Observes photo actions and image results on the shared view model. observeViewModel calls it
     * so it shares the same view lifecycle.
     */
    fun observeVendorStates() {
        viewModel.photoAction.observe(viewLifecycleOwner) { event ->
            event?.consume { val action = this
                val activity = activity
                if (activity != null) {
                    // Odd codes open the gallery and even codes request camera permission. Each
                    // pair maps to one image type: 701/702 COVER, 703/704 USER_AVATAR, 705/706
                    // PARTNER_AVATAR. For example, 704 asks for camera permission for the user
                    // avatar. Other codes, or a fragment with no activity, do nothing, but the
                    // event is still consumed.
                    when (action) {
                        701 -> ImagePicker.launchGalleryPicker(activity, this@HomeScreenFragment, ImageType.COVER)
                        702 -> ImagePicker.requestCameraPermissions(activity, this@HomeScreenFragment, ImageType.COVER)
                        703 -> ImagePicker.launchGalleryPicker(activity, this@HomeScreenFragment, ImageType.USER_AVATAR)
                        704 -> ImagePicker.requestCameraPermissions(activity, this@HomeScreenFragment, ImageType.USER_AVATAR)
                        705 -> ImagePicker.launchGalleryPicker(activity, this@HomeScreenFragment, ImageType.PARTNER_AVATAR)
                        706 -> ImagePicker.requestCameraPermissions(activity, this@HomeScreenFragment, ImageType.PARTNER_AVATAR)
                        else -> Unit
                    }
                }
            }
        }
        // The payload's first and second values are passed to onImageIntent.
        viewModel.imageResult.observe(viewLifecycleOwner) { event ->
            event?.consume { dependencies.onImageIntent(first, second) }
        }
    }

    /**
     * For each state it handles, the method leaves exactly one of the error, content and loading
     * views showing. Loading and Initial share a branch that also posts loadingStarted. Any other
     * state leaves the views as they are.
     */
    fun renderState(currentState: ScreenState) {
        when (currentState) {
            is ScreenState.Error -> {
                // A null noInternet is treated as a non-connection error.
                val isConnectionError = currentState.noInternet ?: false
                // The formatter gets the inverse flag. With noInternet = true, showError receives
                // true and the formatter receives false.
                val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    !isConnectionError,
                    TAG,
                    currentState.errorMessage
                )
                error.showError(isConnectionError, errorMessage)
                content.visibility = View.GONE
                loading.visibility = View.GONE
            }
            is ScreenState.Content -> {
                content.visibility = View.VISIBLE
                error.hide()
                loading.visibility = View.GONE
            }
            is ScreenState.Loading,
            ScreenState.Initial -> {
                loading.visibility = View.VISIBLE
                error.hide()
                content.visibility = View.GONE
                viewModel.loadingStarted.postValue(OneShotEvent(true))
            }
            else -> Unit
        }
    }

    /**
     * The four category fields are set before the vendorSearch event. setValue delivers
     * synchronously, so the fields are already in place when the observer opens the dialog. Guests
     * are sent to login and nothing is stored.
     */
    fun onCategorySelected(category: SearchedVendorCategory) {
        if (userProvider.currentUser().isLogged) {
            dependencies.events.selectedCategoryId.setValue(category.categoryId)
            dependencies.events.selectedCategoryName.setValue(category.title)
            dependencies.events.selectedCategorySlug.setValue(category.categoryIcon)
            dependencies.events.selectedCategoryGroup.setValue(category.categoryURLTools)
            dependencies.events.vendorSearch.setValue(OneShotEvent(VendorSearchFragment.ProfileSource.FROM_HOME))
            return
        }
        dependencies.openLogin()
    }

    /**
     * The flag is set before the dialog is shown, and this code never clears it. Later calls are
     * ignored until something else sets it back to false.
     */
    fun openVendorSearch(behavior: VendorSearchFragment.ProfileSource) {
        if (!dependencies.events.isVendorSearchShown) {
            dependencies.events.isVendorSearchShown = true
            VendorSearchFragment.create(dependencies, behavior).show(requireActivity().supportFragmentManager.beginTransaction(), VENDOR_SEARCH_DIALOG_FRAGMENT)
        }
    }

    /**
     * Guarded the same way by isEditProfileShown. It also posts userMenuVisible as true, which
     * makes the alert observer drop alerts. Only the widget path passes true for the photo source
     * dialog.
     */
    fun openEditProfile(showPhotoSourceDialog: Boolean = false) {
        if (!dependencies.events.isEditProfileShown) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_settings+native', 0, 1);"
            )
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_settings+native', 0, 1);"
            )
            dependencies.events.isEditProfileShown = true
            dependencies.events.userMenuVisible.postValue(true)
            HomeScreenEditDialog.create(dependencies, showPhotoSourceDialog)
                .show(requireActivity().supportFragmentManager.beginTransaction(), EDIT_DIALOG_FRAGMENT)
        }
    }

    /**
     * Reads a boolean from the activity's launching intent. A missing activity, intent, extras or
     * key, or a false value, does nothing. The extra is removed before the dialog opens, so a
     * later widgetIntent event does not open it again.
     */
    fun checkEditProfileWidgetIntent() {
        activity?.intent?.extras?.getBoolean(INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET, false)?.let { opened ->
            if (opened) {
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-edit+native', 0, 1);"
                )
                activity?.intent?.removeExtra(INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET)
                openEditProfile(true)
            }
        }
    }

    /**
     * Shown on the child fragment manager, tagged with the dialog's class name. Accepting notifies
     * `dependencies`. Any other close only reports the sheet state.
     */
    fun showPermissionDialog() {
        GuestLayerDialogFragment.create(onClose = { accepted ->
            if (accepted) {
                dependencies.onGuestLayerAccepted()
            } else {
                finishFlow()
            }
        }).show(
            childFragmentManager,
            GuestLayerDialogFragment::class.java.name
        )
    }

    fun showUserMenu() {
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('HomeTools', 'a-click', 'd-mobile_app+s-home_tools+dt-profile_menu+native', 0, 1);"
        )
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-profile_menu+native', 0, 1);"
        )

        // Animates translationX back to 0, so the menu returns to its layout position in 300 ms.
        // Accessibility focus moves to the title only once the animation ends.
        clUserMenu.animate().translationX(0f).setDuration(300).withEndAction {
            clUserMenu.focusTitleForAccessibility()
        }.start()
    }

    /**
     * Posts the hidden flag, slides the menu out by the screen width in pixels and resets the
     * avatar border to white.
     */
    fun hideUserMenu() {
        dependencies.events.userMenuVisible.postValue(false)
        val offscreenX = requireContext().resources.displayMetrics.widthPixels.toFloat()
        clUserMenu.animate()
            .translationX(offscreenX)
            .setDuration(300)
            .start()
        ivAvatar.setBorderColor(Color.WHITE)
    }

    fun hideUserMenuOffscreen() {
        // Setting x puts the menu's left edge at the screen's right edge. The translation this
        // produces is what showUserMenu animates back to 0.
        clUserMenu.x = requireContext().resources.displayMetrics.widthPixels.toFloat()
    }

    /**
     * The shared view model's layerHidden gets true here and false from showLayerOnceSeen.
     */
    private fun hideLayer() {
        viewModel.layerHidden.setValue(OneShotEvent(true))
    }

    private fun showLayerOnceSeen() {
        viewModel.layerHidden.setValue(OneShotEvent(false))
    }

    /**
     * onCreate calls this with the fragment as owner, so these observers are not tied to the view.
     * Each `!!` throws on a null payload. The openVendorSearch payload is ignored, and its
     * emissions call onCardsRefreshClicked.
     */
    internal fun observeCardsAdapter(adapter: HomeScreenCardAdapter, owner: LifecycleOwner) {
        adapter.output.openVendorSearchDialog.observe(owner) { category -> onCategorySelected(category!!) }
        adapter.output.openVendorSearch.observe(owner, Observer { dependencies.onCardsRefreshClicked() })
        adapter.output.openVendorTeamItem.observe(owner) { action -> dependencies.onCardAction(action!!) }
    }

    companion object {
        /**
         * Tags for the dialogs, plus the intent extra key read and removed by
         * checkEditProfileWidgetIntent.
         */
        private const val TAG = "HomeScreenFragment"
        private const val EDIT_DIALOG_FRAGMENT = "edit_profile_fragment"
        private const val VENDOR_SEARCH_DIALOG_FRAGMENT = "vendor_search_fragment"
        private const val INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET = "INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET"

        /**
         * The only place chatManager is set. The fragment must be built here for onCreate to pass
         * a non-null manager to `dependencies`.
         */
        fun newInstance(chatManager: ChatManagerInteractor): HomeScreenFragment {
            val fragment = HomeScreenFragment()
            fragment.chatManager = chatManager
            return fragment
        }
    }
}
