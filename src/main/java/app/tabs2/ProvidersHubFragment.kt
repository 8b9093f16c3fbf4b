/*
 * A fragment that shows three tabbed pages (search, favourites and messages) in a pager and passes
 * the host's navigation lifecycle callbacks on to the page that is currently selected. The current
 * page is kept in currentChild, which setupPager first sets to the search page; each tab selection
 * then replaces it and, on the favourites or messages tabs, either refreshes content or asks for
 * login. While resumed, the fragment subscribes to the user provider's session and message
 * subjects and observes the view model's LiveData; onPause clears those subscriptions. Binding
 * exists only between onCreateView and onDestroyView, so every view access goes through a
 * null-safe call.
 */
package app.tabs2

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.chat.view.ConversationView
import app.components.SearchBoxState
import app.navigation.PlannerNavigationController
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import app.vendors.location.TabScrollController
import app.vendors.location.VendorsLocationManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import login2.LoginScreen
import net.wellavik.launcher.R
import net.wellavik.launcher.databinding.ProvidersHubBinding
import app.webview3.AppBarErrorFragment
import app.webview3.DeepScreenListener
import app.webview3.PendingMessagesView
import app.favorites.FavouritesFragment
import messages.MessagesFragment
import net.wellavik.launcher.utils.ResourceIds
import org.koin.android.ext.android.inject
import user.UserProvider
import timber.log.Timber

class ProvidersHubFragment : AppBarErrorFragment(),
    PendingMessagesView,
    di.strategies.views.ToolbarScreen {

    /**
     * Stays null until setupPager runs, so the badge and refresh helpers do nothing before the
     * view is created.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Receives every forwarded navigation callback; it starts as the search page and becomes the
     * adapter's fragment at each newly selected position.
     */
    private var currentChild: DeepScreenListener? = null
    private val backIconRes = ResourceIds.getBackIconRes()
    @StringRes
    private val titleResId = R.string.providers_hub_title
    /**
     * One composite is reused for the fragment's lifetime, and clearDisposables calls clear rather
     * than dispose so it still accepts new subscriptions on the next resume.
     */
    private val disposables by lazy { createDisposables() }
    private val hubPresenter: VendorsLocationManager by inject()
    private val tabNavigator: PlannerNavigationController by inject()
    private val sessionViewModel: MessagesViewState by inject()
    private val sessionProvider: UserProvider by inject()
    /**
     * Called when a tab that needs a logged-in user is selected without one; it is set only
     * through create.
     */
    private var onHasToShowLoginDialog: ((ProvidersHubFragment) -> Unit)? = null
    private var binding: ProvidersHubBinding? = null
    private var chatManager: ConversationView? = null
    private var selectedTab = 0
    /**
     * Set in onAttach to 56 dp in pixels, for example 56 × density 3 = 168f; it stays 0f when the
     * attach conditions fail.
     */
    private var toolbarHeight = 0f

    companion object {
        var TAG = "ProvidersHubFragment"

        /**
         * Both values are assigned straight onto the new instance rather than passed through an
         * arguments Bundle.
         */
        fun create(
            chatManager: ConversationView?,
            onHasToShowLoginDialog: ((ProvidersHubFragment) -> Unit)?
        ) = ProvidersHubFragment().apply {
            this.chatManager = chatManager
            this.onHasToShowLoginDialog = onHasToShowLoginDialog
        }
    }

    private fun createDisposables(): CompositeDisposable = CompositeDisposable()

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * Runs refreshTabs 500 ms later on the main thread through a new Handler each time.
     */
    private fun scheduleRefreshTabs() {
        Handler(Looper.getMainLooper()).postDelayed({ refreshTabs() }, 500)
    }

    fun selectFirstTab() {
        binding?.tabLayout?.getTabAt(0)?.select()
    }

    /**
     * Configure the style of the ProvidersHub's tabs
     *
     * @param position ProvidersHub's tab position
     * @param numberOfTabs Number of tabs sharing the screen width
     * @param titleResId Tab title reference
     * @param iconResId Tab drawable icon reference
     */
    private fun addTab(position: Int, numberOfTabs: Int, @StringRes titleResId: Int, @DrawableRes iconResId: Int) {
        val tabItemView =
            LayoutInflater.from(context).inflate(R.layout.providers_hub_tab, null).apply {
                // Splits the full screen width evenly, for example 1080 px / 3 tabs = 360 px
                // minimum per tab.
                minimumWidth = (Resources.getSystem().displayMetrics.widthPixels / numberOfTabs)
            }
        tabItemView.findViewById<TextView?>(R.id.tab_title)?.setText(titleResId)
        tabItemView.findViewById<ImageView?>(R.id.tab_icon)?.setImageResource(iconResId)
        binding?.tabLayout?.getTabAt(position)?.customView = tabItemView
    }

    private fun clearDisposables() = disposables.clear()

    private fun isFirstTabSelected() = selectedTab == 0

    /**
     * Identity comparison against the navigator's current screen object.
     */
    private fun isCurrentScreen() = tabNavigator.currentScreen == this

    override fun getDeepScreenListener(): DeepScreenListener? = currentChild

    /**
     * Only requests location permission once a context is available; before attach it does
     * nothing.
     */
    fun attachPresenter(force: Boolean) {
        context?.let {
            hubPresenter.requestPermissionIfNeeded(it)
        }
    }

    override fun getToolbarHeight() = toolbarHeight

    /**
     * The height is applied only when the root uses FrameLayout parameters; assigning layoutParams
     * back makes the view lay out again.
     */
    override fun setContentHeight(newHeight: Int) {
        (rootView?.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.height = newHeight
            rootView?.layoutParams = it
        }
    }

    /**
     * Called before currentChild is replaced, so it reaches the page being left; only the search
     * page gets onTabLeft.
     */
    private fun notifyChildScreen() {
        (currentChild as? SearchBoxState)?.onTabLeft()
    }

    /**
     * The navigation icon is removed and a click anywhere on the toolbar goes to onNavigationClick
     * instead.
     */
    private fun setupToolbar() {
        toolbar?.navigationIcon = null
        toolbar?.setOnClickListener { this@ProvidersHubFragment.onNavigationClick(it) }
    }

    /**
     * Action needed on click on the toolbar
     */
    private fun onNavigationClick(view: View) {
        currentChild?.onScreenResumed()
    }

    /*
     * Allow to display a message
     *
     * @param url If a url is provided, the banner will be clickable
     */
    fun showMessageBanner(message: String? = null, url: String? = null) {
        // A null or empty message hides the banner, so the no-argument call in onViewCreated
        // starts with it hidden; the click listener is still set, and onMessageBannerClick ignores
        // a null url.
        binding?.messageBanner?.let { notificationBanner ->
            notificationBanner.text = message
            notificationBanner.visibleOrGone(!message.isNullOrEmpty())
            notificationBanner.setSafeOnClickListener { this@ProvidersHubFragment.onMessageBannerClick(it, url) }
        }
    }

    /**
     * Page order is fixed as 0 search, 1 favourites, 2 messages; the tab positions, getFragment
     * indices and casts elsewhere rely on this order.
     */
    private fun setupPager() {
        pagerAdapter = TabPagerAdapter(this)
        currentChild = SearchBoxState.create(this@ProvidersHubFragment, chatManager)
            .also { pagerAdapter?.addFragment(it) }
        pagerAdapter?.addFragment(FavouritesFragment.create(this@ProvidersHubFragment))
        pagerAdapter?.addFragment(MessagesFragment.newInstance(this@ProvidersHubFragment))

        binding?.let { binding ->
            pagerAdapter?.let { pagerAdapter ->
                binding.viewPager.offscreenPageLimit = 2

                binding.viewPager.adapter = pagerAdapter
                // The mediator creates one tab per adapter page; configureTab is empty because
                // addTab below supplies each tab's view.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                    configureTab(tab, position)
                }.attach()

                with(binding.tabLayout) {
                    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                        override fun onTabSelected(tab: TabLayout.Tab) {
                            notifyChildScreen()

                            selectedTab = tab.position

                            // Every page must implement DeepScreenListener or this cast throws.
                            currentChild = this@ProvidersHubFragment.pagerAdapter
                                ?.getFragment(tab.position) as DeepScreenListener
                            updateNavigation()

                            // Favourites and messages need a logged-in user: content is refreshed
                            // if one exists, otherwise the login callback is invoked.
                            if (tab.position == 1 || tab.position == 2) {
                                if (sessionProvider.currentUser().isLogged) {
                                    refreshLoggedInContent()
                                } else {
                                    onHasToShowLoginDialog?.invoke(this@ProvidersHubFragment)
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {}

                        override fun onTabReselected(tab: TabLayout.Tab) {}
                    })
                }
            }
        }

        // The custom tab views are installed only after the mediator has created the tabs.
        addTab(0, 3, R.string.providers_tab_search, R.drawable.ic_tab_search)
        addTab(1, 3, R.string.providers_tab_favorites, R.drawable.ic_tab_favorites)
        addTab(2, 3, R.string.providers_tab_messages, R.drawable.ic_tab_messages)
    }

    /**
     * The search tab shows progress only while this fragment is the navigator's current screen;
     * the other two tabs show pending messages.
     */
    private fun updateNavigation() {
        when (selectedTab) {
            1, 2 ->
                showPendingMessages()
            else -> {
                if (isCurrentScreen())
                    showProgress()
            }
        }
    }

    // Tabs get their custom views in addTab
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
    }

    /**
     * This runs on every resume, so existing observers are removed first to avoid handling each
     * state twice; the fragment itself is the lifecycle owner.
     */
    private fun observeViewModels() {
        sessionViewModel.favoritesState().removeObservers(this)
        sessionViewModel.messagesState().removeObservers(this)
        sessionViewModel.favoritesState().observe(this) {
            handleFavoritesState(it)
        }

        sessionViewModel.messagesState().observe(this) {
            handleMessagesState(it)
        }
    }

    private fun resumeSubscriptions() {
        subscribeSessionStreams()
        observeViewModels()
    }

    private fun subscribeSessionStreams() {
        // The cast throws if sessionEvents() does not hold a PublishSubject. Subscription happens
        // on the io scheduler while items arrive on the main thread, the work happens in doOnNext,
        // and errors are only logged.
        val eventSubjectFavorites = (sessionProvider.sessionEvents().value as PublishSubject<Boolean>)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
        val favoritesDisposable =
            eventSubjectFavorites.doOnNext { this@ProvidersHubFragment.reloadOnSessionChange(it) }.subscribe(
                Consumer {},
                Consumer { t: Throwable -> Timber.e(t) })
        val eventSubjectMessages = (sessionProvider.messageEvents().value as PublishSubject<Boolean>)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
        val messagesDisposable =
            eventSubjectMessages.doOnNext { this@ProvidersHubFragment.refreshMessagesTabOnSession(it) }.subscribe(
                Consumer {},
                Consumer { t: Throwable -> Timber.e(t) })
        // Both subscriptions live until the next onPause clears the composite.
        disposables.addAll(messagesDisposable, favoritesDisposable)
    }

    /**
     * A OneShotEvent runs its block at most once, so re-observing after resume does not repeat a
     * favourites refresh; the post defers the work to a later main-loop turn.
     */
    private fun handleFavoritesState(event: OneShotEvent<Boolean>) {
        event.consume {
            Handler(Looper.getMainLooper()).post {
                refreshMessagesTabOnMain()
            }
        }
    }

    /**
     * A consumed messages-state event sends the pager back to the search tab.
     */
    private fun handleMessagesState(event: OneShotEvent<Boolean>) {
        event.consume {
            Handler(Looper.getMainLooper()).post {
                selectFirstTabOnMain()
            }
        }
    }

    /**
     * Only a LoginScreen context with a logged-in user supplies the scroll handler and toolbar
     * height; otherwise both keep their defaults. A ClassCastException is rethrown with the
     * context in its message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            (context as? LoginScreen)?.takeIf { it.isUserLoggedIn }
                ?.let {
                    (it as? TabScrollController)?.let {
                        scrollHandler = it
                    }
                    toolbarHeight = resources.displayMetrics.density * 56
                    resetScrollHandler()
                }
        } catch (e: ClassCastException) {
            throw ClassCastException("$context ProvidersNavigator!")
        }
    }

    override fun onChangeTab() {
        super.onChangeTab()
        currentChild?.onChangeTab()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ProvidersHubBinding.inflate(inflater, container, false)
        // The non-null assertion holds because binding was assigned on the line above.
        return this@ProvidersHubFragment.binding!!.root
    }

    /**
     * Dropping the binding here stops the view from being held after it is destroyed while the
     * fragment lives on.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onIsGoingToAddDeepScreen() {
        super.onIsGoingToAddDeepScreen()
        currentChild?.onIsGoingToAddDeepScreen()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        super.onIsGoingToBeRemovedFromStack()
        currentChild?.onIsGoingToBeRemovedFromStack()
    }

    /**
     * Clearing before super.onPause means no session events are handled while paused; onResume
     * subscribes again.
     */
    override fun onPause() {
        clearDisposables()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        resumeSubscriptions()
    }

    /**
     * With resetState, the tab pages are hidden and reloaded after the 500 ms delay, while the
     * current page is notified at once.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        super.onReturnFromScreen(resetState, fromOtherScreen)
        if (resetState) {
            scheduleRefreshTabs()
        }
        currentChild?.onReturnFromScreen(resetState, fromOtherScreen)
    }

    /**
     * Returning to the root always selects the search tab, and only the search page gets the root
     * callback.
     */
    override fun onRootFragmentCalled() {
        selectFirstTab()
        (currentChild as? SearchBoxState)?.onRootFragmentCalled()
    }

    override fun onTabIsGoingToHide() {
        super.onTabIsGoingToHide()
        currentChild?.onTabIsGoingToHide()
    }

    /**
     * setViews runs first so the toolbar property that setupToolbar uses is already set;
     * setupPager then needs the binding created in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews(
            view.findViewById<ViewGroup>(R.id.container),
            view.findViewById<AppBarLayout>(R.id.app_bar_layout),
            view.findViewById<Toolbar>(R.id.toolbar)
        )
        setupToolbar()
        setupPager()
        showMessageBanner()
    }

    override fun setPendingMessages(
        hasPendingMessages: Boolean,
        pendingMessagesTitle: String?,
        pendingMessagesUrl: String?
    ) {
        Timber.tag(TAG).d("A message quantity is provided but hasPendingMessages is False. No badge showing")
        // The badge lives in the messages tab's custom view from addTab, so it is found only after
        // setupPager.
        binding?.tabLayout?.getTabAt(2)?.customView?.findViewById<TextView?>(R.id.badge)?.visibility =
            if (hasPendingMessages) View.VISIBLE else View.GONE
        // A null title hides the banner; a url makes the banner open it when clicked.
        showMessageBanner(pendingMessagesTitle, pendingMessagesUrl)
    }

    /**
     * Does nothing unless page 2 exists as a MessagesFragment whose errorStateAction is set.
     */
    private fun updateTabsMessagesBadge() {
        (pagerAdapter?.getFragment(2) as? MessagesFragment)?.errorStateAction?.getMessages()
    }

    /**
     * With no url, the click is ignored; otherwise the url is handed to the view model wrapped as
     * a one-shot event.
     */
    private fun onMessageBannerClick(view: View, url: String?) {
        val bannerUrl = url ?: return
        sessionViewModel.openUrl().value = OneShotEvent(bannerUrl)
    }

    private fun refreshMessagesTabOnMain() {
        updateTabsMessagesBadge()
    }

    private fun selectFirstTabOnMain() {
        selectFirstTab()
    }

    /**
     * Ignores the flag: any session change hides the messages badge and updates the banner with
     * the default title and url.
     */
    private fun reloadOnSessionChange(userLogged: Boolean) {
        setPendingMessages(false)
    }

    private fun refreshMessagesTabOnSession(userLogged: Boolean) {
        updateTabsMessagesBadge()
    }

    /** A login from a login-only page: that page loads. */
    fun onLoginSuccess() = refreshLoggedInContent()

    /**
     * The search page needs no reload, so only favourites and messages react.
     */
    private fun refreshLoggedInContent() {
        when (val child = currentChild) {
            is FavouritesFragment -> child.errorAction?.showFavourites()
            is MessagesFragment -> child.errorStateAction?.getMessages()
        }
    }

    /**
     * Both other pages are cleared first, then reloaded for a logged-in user, or the pager returns
     * to the search tab for a logged-out one.
     */
    private fun refreshTabs() {
        (pagerAdapter?.getFragment(1) as FavouritesFragment).hideList()
        (pagerAdapter?.getFragment(2) as MessagesFragment).hideContent2()

        if (sessionProvider.currentUser().isLogged) {
            refreshLoggedInContent()
        } else {
            selectFirstTab()
        }
    }
}
