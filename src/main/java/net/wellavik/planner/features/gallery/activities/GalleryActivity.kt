/*
 * Shows a swipeable pager of the gallery items passed in the launching intent, under a top bar
 * that shows either the current item's title or an "n/total" counter. For items whose type is
 * "article", it also shows a box pinned to the bottom with the item's title and description.
 * onCreate reads the start index and the items, then bindViews wires up the top bar, the pager,
 * the optional budget action buttons and that box; each page change updates currentPosition, which
 * resolveMode, updateTitle, updateDescription and the top bar all read. The box height is the
 * screen height divided by a factor taken from dimension resources, chosen by orientation and by
 * how many lines the description wraps to in wrapText.
 */
package net.wellavik.planner.features.gallery.activities

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import app.gallery.GalleryItem
import app.navigation.PlannerNavigationController as Navigator
import app.media2.ImageFragment as GalleryImageFragment
import app.media2.VideoFragment as GalleryMediaFragment
import app.session.SessionStore
import app.webview3.WebViewScreen
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.extensions.showEventToast
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contact.ContactFingerprintUtils
import databinding.ActivityGalleryBinding
import flags.FeatureFlags
import kotlin.math.min
import listeners.ActionsVisibilityListener
import media.pager.MediaPagerAdapter as GalleryPagerAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.features.gallery.views.GalleryTopBarView
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import viewmodels.GalleryViewModel
import webview.WebViewManager

/**
 * Also acts as an ActionsVisibilityListener; requests arriving through that interface take effect
 * only when shouldShowActions allows them.
 */
class GalleryActivity : AppCompatActivity(), ActionsVisibilityListener {

    companion object {
        /**
         * Intent extra key for the starting page index; onCreate reads it only when there is no
         * saved state.
         */
        const val GalleryPosition: String = "GalleryActivity\$GalleryPosition"
        /**
         * Intent extra key for the parcelable list of GalleryItem; if the extra is missing,
         * galleryItems stays null, and the readers below then fall back to SIMPLE mode or empty
         * text.
         */
        const val GalleryItems: String = "GalleryActivity\$GalleryItems"
        /**
         * Bundle key under which currentPosition survives recreation; it is written in
         * onSaveInstanceState and read in onCreate and onRestoreInstanceState.
         */
        private const val SavedFragmentInstance: String = "SavedFragmentInstance"
    }

    private lateinit var viewBinding: ActivityGalleryBinding
    private val navigator: Navigator by inject()
    /**
     * Index of the page shown; lookups such as items[currentPosition] use it directly, so it has
     * to point inside galleryItems whenever the list is non-empty.
     */
    private var currentPosition: Int = 0
    private var galleryItems: List<GalleryItem>? = null
    private val galleryViewModel: GalleryViewModel by inject()
    val analyticsUtils: AnalyticsUtils by inject()
    private val webViewHolder: WebViewManager by inject()
    private val featureFlags: FeatureFlags by inject()
    private val sessionStore: SessionStore by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val networkManager: NetworkManager by inject()
    /**
     * Resolved by Koin under a named qualifier; the call button sends its event to each library in
     * this list.
     */
    private val trackingLibraries: List<TrackingLibrary> by inject(named("onCallTrackingLibraryList"))
    private val analyticsLogger: AnalyticsLogger by inject()

    /**
     * Bottom box built by attachOverlayLayout; it stays null unless the first item shown was an
     * article, and showAdvancedLayout then skips its layout work.
     */
    private var rootLayout: RelativeLayout? = null
    /**
     * Set by addSubtitleView; while it is null, countTitleLines measures an empty string and
     * updateDescription returns early.
     */
    private var subtitleView: TextView? = null

    /**
     * ADVANCED only when the item at currentPosition has type "article"; a null or empty list
     * gives SIMPLE. Example: with types [image, article] and currentPosition 1, the result is
     * ADVANCED.
     */
    private fun resolveMode(): GalleryMode {
        val items = galleryItems ?: return GalleryMode.SIMPLE
        if (items.isEmpty()) {
            return GalleryMode.SIMPLE
        }
        val type = items[currentPosition].type
        return if (type == "article") GalleryMode.ADVANCED else GalleryMode.SIMPLE
    }

    /**
     * Pixel height of the bottom box, computed as screen height divided by computeTitleScale.
     * Example: 2400 px high with a factor of 4.0 gives 600 px. In landscape, an existing title
     * view with empty text gives 0, which collapses the box.
     */
    private fun computeContentHeight(): Int {
        val titleView = findViewById<TextView>(R.id.title)
        if ((titleView != null) && (titleView.text != null)) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && titleView.text.isEmpty()) {
                return 0
            }
        }
        val heightFactor = computeTitleScale()
        return (resources.displayMetrics.heightPixels / heightFactor).toInt()
    }

    /**
     * This wraps the subtitle text, not the title, using the subtitle's own size and typeface. The
     * width is the screen width minus text_margin on both sides, for example 1080 - 2*48 = 984 px.
     * The result is capped at 4 lines in portrait and 2 in landscape.
     */
    private fun countTitleLines(): Int {
        val maxTextWidth = resources.displayMetrics.widthPixels.toFloat() -
            (resources.getDimension(R.dimen.text_margin) * 2)
        val description = subtitleView?.text?.toString().orEmpty()
        // A fresh Paint takes the subtitle's size and typeface so that measureText matches how the
        // text is drawn; without a subtitle view it keeps Paint defaults.
        val measurePaint = Paint()
        subtitleView?.let {
            measurePaint.textSize = it.textSize
            measurePaint.typeface = it.typeface
        }
        val lines = description.wrapText(maxTextWidth, measurePaint)
        val linesLimit = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 4
            Configuration.ORIENTATION_LANDSCAPE -> 2
            else -> Int.MAX_VALUE
        }
        // Example: a description that wraps to 6 lines in portrait counts as 4.
        return min(lines.size, linesLimit)
    }

    /**
     * Line count given to the subtitle through setLines when it is created; it uses the same
     * per-orientation limits that countTitleLines caps at.
     */
    fun getMaxLines(): Int {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            2
        } else {
            4
        }
    }

    /**
     * Divisor for computeContentHeight. Any orientation other than portrait takes
     * titleScalePercentLandscape. Portrait with a title and no description takes
     * titleScalePercentOnlyTitle, and other portrait cases go through computeScale. getValue with
     * resolveRefs true and a read of .float means these resources must be float-typed values.
     */
    private fun computeTitleScale(): Float {
        val orientation = resources.configuration.orientation
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val titleView = findViewById<TextView>(R.id.title)
                val descView = findViewById<TextView>(R.id.description)
                val hasTitle = titleView?.text?.isNotEmpty() == true
                // When the description view is absent this is false, since isEmpty() == true needs
                // a non-null text, so that case goes to computeScale.
                val noDesc = descView?.text?.isEmpty() == true
                if (hasTitle && noDesc) {
                    val outValue = TypedValue()
                    resources.getValue(R.dimen.titleScalePercentOnlyTitle, outValue, true)
                    outValue.float
                } else {
                    val hasDesc = descView?.text?.isNotEmpty() == true
                    val hasTitleAndDescription = hasTitle && hasDesc
                    computeScale(hasTitleAndDescription)
                }
            }
            else -> {
                val outValue = TypedValue()
                resources.getValue(R.dimen.titleScalePercentLandscape, outValue, true)
                outValue.float
            }
        }
    }

    /**
     * Picks one of four scale resources by the wrapped line count; a count of 0 or 1 falls to the
     * 1-line resource. The value is doubled unless both title and description are present.
     * Example: with 3 lines and both texts, the result is titleScalePercent3Lines unchanged; with
     * the description alone it is doubled, which halves the box height.
     */
    private fun computeScale(hasTitleAndDescription: Boolean): Float {
        val lines = countTitleLines()
        val resource = when (lines) {
            2 -> R.dimen.titleScalePercent2Lines
            3 -> R.dimen.titleScalePercent3Lines
            4 -> R.dimen.titleScalePercent4Lines
            else -> R.dimen.titleScalePercent1Line
        }
        val outValue = TypedValue()
        resources.getValue(resource, outValue, true)
        val value = outValue.float
        return when (hasTitleAndDescription) {
            true -> value * 1
            else -> value * 2
        }
    }

    /**
     * True only for more than one item; a null list gives false.
     */
    private fun hasMultipleItems(): Boolean = galleryItems?.size?.let { it > 1 } ?: false

    /**
     * Actions need the budget feature enabled and hasActions set to true, where null counts as
     * false. They are still withheld while the current page's fragment is a GalleryMediaFragment
     * in landscape. This reads viewBinding, so it can only run after onCreate inflates it.
     */
    private fun shouldShowActions(): Boolean {
        if (!galleryViewModel.isBudgetEnabled) return false
        if (galleryViewModel.budgetData?.hasActions != true) return false
        val isLandscapeInGallery = viewBinding.viewPager.let { pager ->
            val adapter = pager.adapter as? GalleryPagerAdapter
            // If the fragment for this page is not found, it is not a media fragment, so the
            // landscape rule does not withhold the actions.
            val fragment = adapter?.findFragment(pager.currentItem)
            fragment is GalleryMediaFragment && pager.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
        return !isLandscapeInGallery
    }

    /**
     * The same "article" test as resolveMode, as a Boolean; bindViews uses it to decide whether to
     * build the bottom box.
     */
    private fun isArticle(): Boolean {
        galleryItems ?: return false
        return if (galleryItems!!.isEmpty()) {
            false
        } else {
            galleryItems!![currentPosition].type == "article"
        }
    }

    /**
     * Places title and description inside the bottom box in one of three arrangements, depending
     * on which text is non-empty; each branch builds new LayoutParams, which drops the rules from
     * any earlier arrangement. It returns early until a view with the title id exists, which is
     * after attachOverlayLayout.
     */
    private fun arrangeTextViews() {
        val titleView = findViewById<TextView>(R.id.title) ?: return
        val hasTitle = titleView.text?.isNotEmpty() == true
        val isDescEmpty = subtitleView?.text?.isEmpty() == true
        // Both are resource ids, not pixels; each use converts them with getDimensionPixelSize.
        val horizontalPadding = R.dimen.text_margin
        val verticalPadding = R.dimen.divider_padding

        when {
            hasTitle && isDescEmpty -> {
                // Solo título: título centrado y visible, descripción oculta
                titleView.visible()
                val titleParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                titleParams.addRule(RelativeLayout.CENTER_VERTICAL)
                titleParams.setMargins(
                    titleView.resources.getDimensionPixelSize(horizontalPadding),
                    titleView.resources.getDimensionPixelSize(verticalPadding),
                    titleView.resources.getDimensionPixelSize(horizontalPadding),
                    titleView.resources.getDimensionPixelSize(verticalPadding)
                )
                titleView.layoutParams = titleParams
                subtitleView?.gone()
            }

            hasTitle && (subtitleView?.text?.isNotEmpty() == true) -> {
                // Título y descripción: título arriba, descripción debajo
                titleView.visible()
                val titleParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                titleParams.setMargins(
                    titleView.resources.getDimensionPixelSize(horizontalPadding),
                    titleView.resources.getDimensionPixelSize(verticalPadding),
                    titleView.resources.getDimensionPixelSize(horizontalPadding),
                    titleView.resources.getDimensionPixelSize(verticalPadding)
                )
                titleView.layoutParams = titleParams

                subtitleView?.let { sub ->
                    sub.visible()
                    val descParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Relies on the title view carrying R.id.title, which addTitleView
                        // assigns.
                        addRule(RelativeLayout.BELOW, R.id.title)
                        setMargins(
                            sub.resources.getDimensionPixelSize(
                                horizontalPadding
                            ), 0, sub.resources.getDimensionPixelSize(horizontalPadding), 0
                        )
                    }
                    sub.layoutParams = descParams
                }
            }

            titleView.text?.isEmpty() == true && (subtitleView?.text?.isNotEmpty()
                ?: false) -> {
                // Solo descripción: descripción visible arriba, título oculto
                titleView.gone()
                subtitleView?.let { sub ->
                    sub.visible()
                    val descParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    descParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    descParams.setMargins(
                        sub.resources.getDimensionPixelSize(horizontalPadding),
                        sub.resources.getDimensionPixelSize(verticalPadding),
                        sub.resources.getDimensionPixelSize(horizontalPadding),
                        sub.resources.getDimensionPixelSize(verticalPadding)
                    )
                    sub.layoutParams = descParams
                }
                titleView.gravity = Gravity.CENTER_VERTICAL
            }

            else -> {
                // Reset: hacer visibles ambos textviews
                titleView.visible()
                // Reached when both texts are empty, or when a title exists but subtitleView is
                // null, because neither of the first two branches then matches.
                subtitleView?.visible()
            }
        }
    }

    /**
     * Builds the box with the title view added before the description view, then adds it to the
     * first child of the content view only when that child is a RelativeLayout.
     */
    private fun attachOverlayLayout() {
        val containerView = RelativeLayout(this)
        containerView.setBackgroundColor(ResourcesCompat.getColor(containerView.resources, R.color.box_color, null))

        addTitleView(containerView)
        addSubtitleView(containerView)

        // The lookup runs on the activity, not on the new container
        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
            ?.let { parent -> (parent as? RelativeLayout)?.addView(containerView) }
        // Assigned even when the box was not added to any parent, so later layout calls still act
        // on it.
        rootLayout = containerView
    }

    /**
     * Does nothing unless the navigator's current screen is a WebViewScreen, in which case neither
     * button gets a listener. A tap on the budget button acts only when idSignUp is non-empty: it
     * tracks the step, sends the contact through the screen's web view, and then closes the
     * gallery. The call button tracks the call and then opens a tel: URI.
     */
    private fun bindBudgetLayout(binding: ActivityGalleryBinding) {
        val screen = navigator.currentScreen as? WebViewScreen ?: return
        binding.budgetButton.apply {
            text = galleryViewModel.budgetData?.buttonText
            setSafeOnClickListener {
                if (!galleryViewModel.budgetData?.idSignUp.isNullOrEmpty()) {
                    val trackOnText =
                        "ga_trackEventAll('LeadTracking', 'a-step1', 'd-mobile_app+s-profile_header_lg', 1, 0);"
                    analyticsUtils.trackInWebView(trackOnText)
                    screen.getWebView()?.let { webView ->
                        ContactFingerprintUtils.sendContactWithFingerprintInsideSR(
                            webView,
                            galleryViewModel.budgetData?.idSignUp,
                            networkManager,
                            featureFlags,
                            sessionStore,
                            preferencesProvider
                        ) {
                            // The value passed to the callback becomes the stored user agent.
                            webViewHolder.userAgentStore.apply {
                                setUserAgent(it)
                            }
                        }
                    }
                    // Closes the gallery whether or not the screen has a web view to send through.
                    finish()
                }
            }
        }
        binding.callButton.apply {
            setSafeOnClickListener {
                val phoneNumber = galleryViewModel.budgetData?.phone
                // Each library receives the phone, or an empty string when there is none.
                trackingLibraries.forEach { it.track("llamada mobile", mapOf("phone" to phoneNumber.orEmpty())) }
                // Test users also get the event written to the analytics log and shown as a toast.
                if (featureFlags.isTestUser) {
                    analyticsLogger.add(AnalyticsEvent.Native("llamada mobile"))
                    this@GalleryActivity.showEventToast("llamada mobile")
                }
                this@GalleryActivity.sendIntentUrl("tel:$phoneNumber")
            }
            // The call button is shown only when a phone number is present.
            visibleOrGone(!galleryViewModel.budgetData?.phone.isNullOrEmpty())
        }
        binding.actionsContainer.visible()
    }

    /**
     * Creates the description view with id R.id.description, which computeTitleScale finds through
     * findViewById. Its line count is fixed from getMaxLines at creation, so later orientation
     * changes depend on onConfigurationChanged calling setLines(4).
     */
    private fun addSubtitleView(containerView: RelativeLayout) {
        val descriptionView = TextView(containerView.context).apply {
            id = R.id.description
            text = ""
            textSize = resources.getDimension(R.dimen.text_subtitle)
            // Adds 5 dp, converted to pixels, as extra line spacing with a multiplier of 1.
            setLineSpacing(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    resources.displayMetrics
                ), 1f
            )
            setTextColor(ResourcesCompat.getColor(resources, R.color.text_color, null))
            typeface = ResourcesCompat.getFont(this@GalleryActivity, R.font.open_sans_semi_bold)
            isSingleLine = false
            ellipsize = TextUtils.TruncateAt.END
            setLines(this@GalleryActivity.getMaxLines())
        }
        // Other methods read this field instead of looking the view up by id.
        subtitleView = descriptionView
        containerView.addView(descriptionView)
    }

    /**
     * The title is a single ellipsized line, and it is kept only by id; updateTitle and
     * arrangeTextViews look it up with findViewById.
     */
    private fun addTitleView(containerView: RelativeLayout) {
        containerView.addView(TextView(containerView.context).apply {
            id = R.id.title
            text = ""
            textSize = resources.getDimension(R.dimen.text_title)
            typeface = ResourcesCompat.getFont(this@GalleryActivity, R.font.open_sans_bold)
            setTextColor(ResourcesCompat.getColor(resources, R.color.text_color, null))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        })
    }

    private fun setupPager(pager: ViewPager2) {
        with(pager) {
            val adapter = GalleryPagerAdapter(this@GalleryActivity, galleryItems)
            this.adapter = adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Posted: the page opened on is selected before its fragment is added.
                    pager.post {
                        (pager.adapter as? GalleryPagerAdapter)?.findFragment(position)?.let {
                            (it as? GalleryMediaFragment)?.startPlayback()
                        }
                    }
                    // The layout is refreshed only when the index actually moves. When the
                    // starting page is selected, changed is false, so the first layout comes from
                    // bindViews and setupTopBar.
                    val changed = currentPosition != position
                    currentPosition = position

                    if (changed) {
                        when (resolveMode()) {
                            GalleryMode.ADVANCED -> showAdvancedLayout()
                            else -> showSimpleLayout()
                        }
                    }

                    // Image pages always ask for the actions; other pages ask only when the
                    // orientation equals 1, which is the platform's portrait value.
                    // setActionsVisible applies shouldShowActions on top of this.
                    val shouldShow = if (adapter.findFragment(position) !is GalleryImageFragment) {
                        1 == pager.resources.configuration.orientation
                    } else true

                    this@GalleryActivity.setActionsVisible(shouldShow)

                    // Tracks each selected page by its item's original position.
                    trackSlide(position)
                }
            })
            // The index is set after the adapter and the callback exist, so it applies to the loaded
            // items and the page opened on is selected.
            setCurrentItem(currentPosition)
        }
    }

    /**
     * Runs once from onCreate, after galleryItems and currentPosition are set. The bottom box is
     * built here only when the starting item is an article, so starting on any other item leaves
     * rootLayout null for the activity's lifetime.
     */
    private fun bindViews(binding: ActivityGalleryBinding) {
        setupTopBar(binding.topBar)
        setupPager(binding.viewPager)
        if (shouldShowActions()) {
            bindBudgetLayout(binding)
        } else {
            // Hides the action container outright when the budget conditions fail.
            setActionsVisible(visible = false)
        }
        if (isArticle()) {
            attachOverlayLayout()
            showAdvancedLayout()
        }
        // Tracks the starting page as well.
        trackSlide(currentPosition)
    }

    /**
     * The close callback finishes the activity, and the first top bar mode comes from
     * currentPosition as onCreate set it.
     */
    private fun setupTopBar(view: GalleryTopBarView) {
        view.apply {
            onClose = { finish() }
            when (resolveMode()) {
                GalleryMode.ADVANCED -> showAdvancedLayout()
                else -> showSimpleLayout()
            }
        }
    }

    /**
     * For image pages, landscape clears the description and portrait restores 4 lines and re-runs
     * the advanced layout, which fills the description again. In ADVANCED mode the box height is
     * then recomputed for the new orientation. For other pages, the actions are requested only in
     * portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val adapter = viewBinding.viewPager.adapter as? GalleryPagerAdapter
        when (adapter?.findFragment(viewBinding.viewPager.currentItem)) {
            is GalleryImageFragment -> {
                when (newConfig.orientation) {
                    // Matches updateDescription, which also yields empty text in landscape.
                    Configuration.ORIENTATION_LANDSCAPE -> subtitleView?.text = ""
                    Configuration.ORIENTATION_PORTRAIT -> {
                        subtitleView?.setLines(4)
                        val mode = resolveMode()
                        if (mode == GalleryMode.ADVANCED) showAdvancedLayout()
                    }
                }
                if (resolveMode() == GalleryMode.ADVANCED) {
                    rootLayout?.layoutParams = createBottomLayoutParams()
                }
            }
            else -> setActionsVisible(visible = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(viewBinding.getRoot())
        // The saved index takes precedence over the intent extra, and 0 is used when neither has
        // one.
        currentPosition = savedInstanceState?.getInt(SavedFragmentInstance, 0)
            ?: intent.getIntExtra(GalleryPosition, currentPosition)
        // Must be read before bindViews, since every layout and tracking step below reads
        // galleryItems.
        galleryItems = intent.getParcelableArrayListExtra(GalleryItems)
        bindViews(viewBinding)
    }

    /**
     * The saved index is read before super restores view state. onCreate has already bound the
     * views with it. If the key is missing, it falls back to the first item.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        currentPosition = savedInstanceState.getInt(SavedFragmentInstance, 0).also {
            super.onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before super so the value is in the bundle the system keeps.
        outState.putInt(SavedFragmentInstance, currentPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * Puts the current item's title in the box; a null or empty list, or a null title, gives "".
     * It returns early when the box was never built.
     */
    private fun updateTitle() {
        val titleView = findViewById<TextView>(R.id.title) ?: return
        val title =
            galleryItems?.takeIf {
                it.isNotEmpty()
            }
                ?.let {
                    it[currentPosition].getTitle().orEmpty()
                }.orEmpty()
        titleView.text = title
    }

    /**
     * Shows the description only in portrait; landscape writes empty text, which arrangeTextViews
     * then treats as having no description.
     */
    private fun updateDescription() {
        val descriptionView = subtitleView ?: return
        val description =
            galleryItems?.takeIf {
                it.isNotEmpty()
            }
                ?.let { items ->
                    items[currentPosition].let {
                        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            it.getDescription()
                        } else {
                            null
                        }
                    }.orEmpty()
                }.orEmpty()
        descriptionView.text = description
    }

    /**
     * Sets the top bar counter, so index 2 of 5 items shows "3/5" and a null list shows "n/0". The
     * texts are filled before createBottomLayoutParams runs because computeTitleScale and
     * countTitleLines measure them. The order therefore matters: the texts first, then the height,
     * then arrangeTextViews.
     */
    private fun showAdvancedLayout() {
        val items = galleryItems
        val count = items?.size ?: 0
        viewBinding.topBar.apply {
            subtitle = "${currentPosition + 1}/$count"
            hideTitle()
        }
        updateTitle()
        updateDescription()

        rootLayout?.let {
            it.layoutParams = createBottomLayoutParams()
            arrangeTextViews()
        }
    }

    /**
     * Full width, the computed height, and pinned to the bottom of the parent RelativeLayout.
     */
    private fun createBottomLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            computeContentHeight()
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }

    /**
     * Puts the current item's title in the top bar and sets the counter only when there is more
     * than one item. Example: 3 items, no title and index 0 give the subtitle "1/3" with the title
     * hidden. A title with a single item hides the subtitle, and any other combination leaves the
     * visibility as it was.
     */
    private fun showSimpleLayout() {
        val items = galleryItems
        val title =
            items?.get(currentPosition)?.getTitle()

        viewBinding.topBar.apply {
            this.title = title?.takeIf { it.isNotEmpty() }.orEmpty()

            if (hasMultipleItems()) {
                subtitle = "${currentPosition + 1}/${items?.size ?: 0}"
            }

            when {
                !title.isNullOrEmpty() && !hasMultipleItems() -> hideSubtitle()
                title.isNullOrEmpty() && hasMultipleItems() -> hideTitle()
            }
        }
    }

    /**
     * Sends the item's originalPosition, not the pager index; any exception, such as an
     * out-of-range position, is swallowed.
     */
    private fun trackSlide(position: Int) {
        try {
            galleryItems?.get(position)?.let { item -> trackAnalyticsSlider(item.originalPosition) }
        } catch (_: Exception) {
        }
    }

    /**
     * Requests from the listener are applied only while shouldShowActions holds; otherwise they
     * are ignored.
     */
    override fun onActionsVisibilityChanged(isVisible: Boolean) {
        if (shouldShowActions()) {
            setActionsVisible(isVisible)
        }
    }

    /**
     * Removes every backslash from the JSON text, and a null object gives "". Example:
     * {"a":"b\/c"} becomes {"a":"b/c"}.
     */
    private fun removeBackslashes(json: JSONObject?): String =
        if (json != null) {
            json.toString().replace(Regex("\\\\"), "")
        } else {
            ""
        }

    /**
     * Requires both the budget feature and tracking to be enabled. It builds a script that assigns
     * gaData to a variable named data and calls the slider tracking function with sliderId,
     * "section/cardID" and label. Example: section "home" and cardID 7 give 'home/7'. Null fields
     * appear as the text "null" through string templates.
     */
    private fun trackAnalyticsSlider(cardID: Int) {

        if (!galleryViewModel.isBudgetEnabled) {
            return
        }

        if (galleryViewModel.budgetData?.isTrackingEnabled != true) {
            return
        }
        val gaSection = removeBackslashes(galleryViewModel.budgetData?.gaData)
            .let { if (it == "") "{}" else it }
        val trackOnText =
            "var data = $gaSection;" +
                "mobile_appusers_trackAnalyticsSlider('${galleryViewModel.budgetData?.sliderId}', " +
                "'${galleryViewModel.budgetData?.section}/${cardID}'," +
                "'${galleryViewModel.budgetData?.label}', data);"
        analyticsUtils.trackInWebView(trackOnText)
    }

    /**
     * The container is shown only when the caller asks for it and shouldShowActions also holds;
     * otherwise it is gone.
     */
    private fun setActionsVisible(visible: Boolean) {
        viewBinding.actionsContainer.apply {
            visibleOrGone(visible && shouldShowActions())
        }
    }

    /**
     * The locale from string resources is applied to the incoming context before super attaches
     * it.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = newBase.getString(R.string.locale_language)
        val country = newBase.getString(R.string.locale_country)
        newBase.setLocale(language, country)
        super.attachBaseContext(newBase)
    }

    /**
     * ADVANCED is used for article items, with the bottom box and the counter; SIMPLE for
     * everything else.
     */
    enum class GalleryMode {
        SIMPLE,
        ADVANCED
    }

    // region Funciones internas para wrapText
    private fun String.getWordList(): List<String> {
        // Splits on single whitespace characters, so two spaces in a row produce an empty word,
        // and an empty string gives [""].
        return this.split("\\s".toRegex())
    }

    /**
     * The receiver is the width limit. The word is appended to the current line; if the joined
     * line then reaches the limit, the word is taken back, the rest is saved as a finished line,
     * and the word starts a new line. Example: with a limit of 100, a line "aa bb" at 80 px plus
     * "cc" at 110 px pushes "aa bb" and leaves ["cc"].
     */
    private fun Float.appendWordToLine(
        painter: Paint,
        lines: MutableList<String>,
        line: MutableList<String>,
        word: String,
    ) {
        line.add(word)
        val lineText = TextUtils.join(" ", line)
        val widthCheck = painter.measureText(lineText)
        if (widthCheck >= this) {
            line.removeAt(line.size - 1)
            lines.add(TextUtils.join(" ", line))
            line.clear()
            line.add(word)
        }
    }

    /**
     * Returns the word unchanged when it is empty or fits. Otherwise it scans growing prefixes
     * from partialStart and, when one reaches the limit, cuts a chunk ending one character earlier
     * and starts the next chunk there; the last chunk runs to the end of the word.
     */
    private fun String.splitWord(maxTextWidth: Float, measurePaint: Paint): List<String> {
        if (this.isEmpty() || measurePaint.measureText(this) <= maxTextWidth) {
            return listOf(this)
        }
        val partialList = mutableListOf<String>()
        val wordLength = this.length
        var partialStart = 0
        for (i in 0 until wordLength) {
            val currentPartial = this.substring(partialStart, i)
            val widthCheck = measurePaint.measureText(currentPartial)
            if (widthCheck >= maxTextWidth) {
                partialList.add(this.substring(partialStart, i - 1))
                partialStart = i - 1
            }
            if (i == wordLength - 1) {
                partialList.add(this.substring(partialStart))
            }
        }
        return partialList
    }

    /**
     * Greedy word wrap that returns the lines. Words narrower than the limit are appended whole,
     * and wider ones are first broken by splitWord. The open line is flushed at the end. Example:
     * an empty string yields one word "", which stays on the line and is flushed, so
     * countTitleLines counts 1 line for an empty description.
     */
    private fun String.wrapText(maxTextWidth: Float, measurePaint: Paint): List<String> {
        val linesList = mutableListOf<String>()
        val currentLineList = mutableListOf<String>()
        getWordList().forEach { word ->
            val widthCheck = measurePaint.measureText(word)
            if (widthCheck < maxTextWidth) {
                maxTextWidth.appendWordToLine(
                    measurePaint,
                    linesList,
                    currentLineList,
                    word,
                )
            } else {
                val tokens = word.splitWord(maxTextWidth, measurePaint)
                tokens.forEach { token ->
                    maxTextWidth.appendWordToLine(
                        measurePaint,
                        linesList,
                        currentLineList,
                        token,
                    )
                }
            }
        }
        if (currentLineList.isNotEmpty()) {
            val restOfText = TextUtils.join(" ", currentLineList)
            linesList.add(restOfText)
        }
        return linesList
    }
    // endregion
}
