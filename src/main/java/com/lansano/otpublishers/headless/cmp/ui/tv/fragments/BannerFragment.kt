/*
 * Builds a TV consent banner and steers remote-control focus and screen-reader order across it.
 * onCreateView inflates the layout, optionally under a theme wrapper, and collects the views. It
 * attaches key and focus listeners, then hands over to setupButtons, which fills text, buttons,
 * the close controls, the logo and the QR code from a BannerUIProperty made by OTCmpBannerFactory.
 * setupButtons also posts a pass that runs after layout, measures the text, decides whether the
 * content is scrollable and rewrites nextFocus ids and traversal links. Three invisible redirector
 * views catch focus and pass it on to a button, a close control, the QR code or the content,
 * guided by shared fields such as lastFocusedButton, focusRedirectPending, isBottomButtonLayout
 * and isScrollable. Key actions on the buttons that map to KEYCODE_DPAD_LEFT go to the
 * TvConsentFragment3 listener.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.ConfigChecks
import com.lansano.otpublishers.headless.Internal.Helper.OTLayoutHelper
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Network.OTNetworkUtils
import com.lansano.otpublishers.headless.Internal.Network.OTProxyUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper.setAccessibilityTraversalAfter
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper.setAccessibilityTraversalBefore
import com.lansano.otpublishers.headless.UI.UIProperty.BannerUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextColorProperty
import com.lansano.otpublishers.headless.UI.extensions.OTImageLoader
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.cmp.OTCmpBannerFactory
import com.lansano.otpublishers.headless.cmp.ui.ColorHelper
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayoutHelper
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import java.net.MalformedURLException
import java.net.URL

class BannerFragment : Fragment(), View.OnKeyListener, View.OnFocusChangeListener {
    /**
     * One of three slots for the additional description text; setupButtons picks the slot from
     * additionalDescriptionPlacement and makes only that one visible.
     */
    lateinit var bannerDescriptionTextAfterTitle: TextView
    var fragmentActivity: FragmentActivity? = null
    /**
     * Receives the button actions raised in onKey; while it is null, those calls do nothing
     * because of the safe calls.
     */
    var listener: TvConsentFragment3? = null
    /**
     * Taken from the OT_TV_FOCUSED_BTN argument. A value of 0 lets setInitialFocus choose a
     * button, 1 focuses Manage Preferences and sets focusRedirectPending, 2 focuses the vendor
     * list link, and any other value requests no focus in requestFocusOnSavedButton.
     */
    var focusedButtonIndex: Int = 0
    /**
     * Set by setInitialFocus and again by the posted pass from the close button config. Only when
     * it, isScrollable and the href check are all false does the scroll view become non-focusable.
     */
    var bannerScrollable: Boolean = false
    lateinit var nestedScrollView: NestedScrollView
    lateinit var tvBannerTitle: TextView
    lateinit var tvBannerDesc: TextView
    lateinit var bannerDescriptionTextAfterDesc: TextView
    lateinit var bannerDescriptionTextAfterDPD: TextView
    lateinit var btnAcceptTV: Button
    lateinit var btnRejectTV: Button
    lateinit var btnManagePrefTV: Button
    lateinit var iabTitle: TextView
    lateinit var iabDesc: TextView
    /**
     * Set in setupButtons from buttonLayoutPosition; many focus routes branch on it, so it must be
     * set before the posted pass and the redirector listeners run.
     */
    var isBottomButtonLayout: Boolean = false
    lateinit var btnVendorListLinkTV: Button
    lateinit var bannerBGLayout: RelativeLayout
    /**
     * Starts as a default instance and is replaced by the factory result in onCreateView, before
     * setupButtons reads it.
     */
    var bannerData: BannerUIProperty? = BannerUIProperty()
    lateinit var bannerClose: ImageButton
    /**
     * Only its pcLogo is read, as the logo fallback when there is no network or when a proxy is
     * configured but not enabled; while it is null, no fallback drawable is set.
     */
    var otConfiguration: OTConfiguration? = null
    lateinit var btnCloseText: Button
    lateinit var bannerLogo: ImageView
    lateinit var buttonLayoutBottom: LinearLayout
    lateinit var buttonLayoutBottomDivider: View
    lateinit var linearLayoutButtonRight: LinearLayout
    lateinit var closeLayout: LinearLayout
    lateinit var closeIconText: TextView
    /**
     * Records the action button that last gained focus: 1 accept, 2 reject, 3 manage preferences,
     * 4 vendor list. The close controls leave it unchanged, and the initial 0 makes
     * focusButtonByIndex fall back to setInitialFocus.
     */
    var lastFocusedButton: Int = 0
    /**
     * When focused, it sends focus back to lastFocusedButton; other views' nextFocus ids point
     * here to leave the content area.
     */
    lateinit var downButtonRedirectorView: View
    /**
     * When focused, it sends focus to a close control, the QR code or the last focused button,
     * depending on layout and accessibility state.
     */
    lateinit var rightFocusRedirectorView: View
    /**
     * When focused, it moves focus into the content: through restoreFocusToBanner in the bottom
     * layout, otherwise to the scroll view or the first detail text.
     */
    lateinit var movingFocusFromButtonView: View
    /**
     * Must be assigned before the redirect runnables read it. onViewCreated does that when a
     * visible TextView with a visible parent exists, and the setFocusListeners listeners update it
     * to whichever detail view last took focus.
     */
    lateinit var firstFocusedDetailViewItem: TextView
    /**
     * Stays true until the posted measurement in setupButtons replaces it, so code that runs
     * before layout treats the content as scrollable.
     */
    var isScrollable: Boolean = true
    /**
     * Raised when Manage Preferences is restored as the focused button; the next redirect into the
     * content clears it and focuses the scroll view itself instead of the first text.
     */
    var focusRedirectPending: Boolean = false
    lateinit var qrCodeLyt: LinearLayout
    lateinit var qrCode: ImageView
    lateinit var qrCodeText: TextView
    var accessibilityHelper: AccessibilityUtils? = null
    lateinit var progressBar: LinearLayout

    /**
     * Holds the scroll view followed by six detail text views, in layout order. The order matters:
     * lockFocusToFirstVisibleText scans it from the front, while lockFocusToLastVisibleView and
     * setFocusListeners scan it from the back.
     */
    val focusableViews = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields such as focusedButtonIndex
        // and lastFocusedButton survive while the view is rebuilt.
        retainInstance = true
        fragmentActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Requires an attached activity. The non-null assertion throws otherwise.
        fragmentActivity = activity
        val ctx = fragmentActivity!!
        val baseView: View
        // OT Theme Start of code.
        val layoutId = com.lansano.otpublishers.headless.R.layout.ot_cmp_tv_pc_banner

        // Both branches inflate the same layout; the theme only changes which style attributes the
        // inflated views resolve.
        baseView = if (InternalUtils.isOtThemeEnabled(ctx)) {
            val otThemeEnabledInflater = inflater.cloneInContext(
                ContextThemeWrapper(
                    ctx, com.lansano.otpublishers.headless.R.style.OTThemeTVBannerTheme
                )
            )
            otThemeEnabledInflater.inflate(layoutId, container, false)
        } else {
            inflater.inflate(layoutId, container, false)
        }
        // bannerData must be replaced here, before setupButtons and the traversal setup below read
        // it.
        val factory = OTCmpBannerFactory(22, ctx)
        bannerData = factory.create(false)
        nestedScrollView = baseView.findViewById(com.lansano.otpublishers.headless.R.id.ot_scroll_view)
        // With a retained instance onCreateView can run again, and clearing first stops the seven
        // views from being added twice.
        focusableViews.clear()
        focusableViews.add(nestedScrollView)
        bannerDescriptionTextAfterTitle =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.bannerDescriptionTextAfterTitle)
        focusableViews.add(bannerDescriptionTextAfterTitle)
        tvBannerDesc = baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_banner_desc)
        focusableViews.add(tvBannerDesc)
        bannerDescriptionTextAfterDesc =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.bannerDescriptionTextAfterDesc)
        focusableViews.add(bannerDescriptionTextAfterDesc)
        iabTitle = baseView.findViewById(com.lansano.otpublishers.headless.R.id.bannerDescriptionIABTitleTV)
        focusableViews.add(iabTitle)
        iabDesc = baseView.findViewById(com.lansano.otpublishers.headless.R.id.bannerDescriptionIABTV)
        focusableViews.add(iabDesc)
        bannerDescriptionTextAfterDPD =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.bannerDescriptionTextAfterDPD)
        focusableViews.add(bannerDescriptionTextAfterDPD)
        btnAcceptTV = baseView.findViewById(com.lansano.otpublishers.headless.R.id.btn_accept_banner)
        btnRejectTV = baseView.findViewById(com.lansano.otpublishers.headless.R.id.btn_reject_banner)
        btnManagePrefTV = baseView.findViewById(com.lansano.otpublishers.headless.R.id.btn_manage_pref_banner)
        tvBannerTitle = baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_banner_title)
        bannerBGLayout =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_banner_bg_layout)
        bannerClose = baseView.findViewById(com.lansano.otpublishers.headless.R.id.banner_close)
        bannerLogo = baseView.findViewById(com.lansano.otpublishers.headless.R.id.bannerLogo)
        btnVendorListLinkTV =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.btn_vendor_list_link)
        btnCloseText = baseView.findViewById(com.lansano.otpublishers.headless.R.id.btn_close_text)
        buttonLayoutBottom = baseView.findViewById(com.lansano.otpublishers.headless.R.id.button_layout_bottom)
        buttonLayoutBottomDivider =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.button_layout_bottom_divider)
        linearLayoutButtonRight = baseView.findViewById(com.lansano.otpublishers.headless.R.id.linear_button_layout)
        qrCodeLyt = baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_ot_pc_qr_code_layout)
        qrCode = baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_ot_pc_qr_code)
        qrCodeText = baseView.findViewById(com.lansano.otpublishers.headless.R.id.ot_tv_qr_code_text)
        closeLayout = baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_close_layout)
        closeIconText = baseView.findViewById(com.lansano.otpublishers.headless.R.id.banner_close_text)
        downButtonRedirectorView =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey)
        rightFocusRedirectorView =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.focusableViewToRedirectRightKey)
        movingFocusFromButtonView = baseView.findViewById(com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton)
        progressBar =
            baseView.findViewById(com.lansano.otpublishers.headless.R.id.tv_ot_progress_bar)
        setAccessibilityTraversalBefore(bannerClose, com.lansano.otpublishers.headless.R.id.banner_close)
        // Listeners go on before setupButtons because setupButtons requests focus, and that fires
        // onFocusChange, which applies the focus styles.
        setButtonListeners()
        // Checking arguments first avoids the exception requireArguments throws when no Bundle was
        // set.
        if (arguments != null && requireArguments().containsKey("OT_TV_FOCUSED_BTN")) {
            focusedButtonIndex = requireArguments().getInt("OT_TV_FOCUSED_BTN")
        }
        // Created before setupButtons, which tests it for non-null to decide on screen-reader
        // behaviour; the manager lookup itself is a static call.
        accessibilityHelper = AccessibilityUtils()
        setupButtons()
        // Traversal order of the banner title and the detail text views
        setAccessibilityTraversalAfter(tvBannerTitle, tvBannerTitle.id)
        // With no close control visible, nothing precedes the title, so its traversal-before
        // points at itself.
        if (!isCloseButtonVisible()) {
            setAccessibilityTraversalBefore(tvBannerTitle, tvBannerTitle.id)
        }
        // For example, with bottom buttons, no close control and no screen reader, each view
        // points at itself. With right-side buttons, each view points at the right-key redirector
        // instead.
        focusableViews.forEach { v ->
            when {
                !isBottomButtonLayout -> setAccessibilityTraversalBefore(v, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectRightKey)
                isCloseButtonVisible() -> setAccessibilityTraversalBefore(v, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectRightKey)
                // True only when the helper exists and getAccessibilityManager returns non-null;
                // the helper merely gates the static call.
                accessibilityHelper?.let { AccessibilityUtils.getAccessibilityManager(ctx) } != null && isQrCodeVisible() ->
                    setAccessibilityTraversalBefore(v, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectRightKey)
                else -> setAccessibilityTraversalBefore(v, v.id)
            }
        }
        // Each detail view is traversed after itself
        focusableViews.forEach { v -> setAccessibilityTraversalAfter(v, v.id) }
        // Installs a plain delegate on the root, so it uses default accessibility behaviour.
        baseView.accessibilityDelegate = View.AccessibilityDelegate()
        return baseView
    }

    /**
     * Applies bannerData to every view, sets initial focus, and posts the measurement and
     * focus-routing pass. It reads the fields that onCreateView found, so it must run after all of
     * them are assigned.
     */
    fun setupButtons() {
        // A null position compares as false, so the right-side layout is used; "BOTTOM" or
        // "Bottom" also selects the bottom layout.
        val isBottomLayout = bannerData?.buttonLayoutPosition.equals("bottom", ignoreCase = true)
        // Buttons will be added to the layout based on their order property
        if (isBottomLayout == true) {
            isBottomButtonLayout = true
            buttonLayoutBottom.visibility = View.VISIBLE
            buttonLayoutBottomDivider.visibility = View.VISIBLE
            linearLayoutButtonRight.visibility = View.GONE
        } else {
            isBottomButtonLayout = false
            buttonLayoutBottom.visibility = View.GONE
            buttonLayoutBottomDivider.visibility = View.GONE
            linearLayoutButtonRight.visibility = View.VISIBLE
        }
        val layout = if(isBottomLayout == true) buttonLayoutBottom else linearLayoutButtonRight
        // Remove all buttons from the layout to re-add them in correct order
        linearLayoutButtonRight.removeView(btnAcceptTV)
        linearLayoutButtonRight.removeView(btnRejectTV)
        linearLayoutButtonRight.removeView(btnManagePrefTV)
        linearLayoutButtonRight.removeView(btnVendorListLinkTV)

        // Re-add all buttons to the chosen layout based on their order
        val buttons = listOf(
            Pair(btnAcceptTV, bannerData?.acceptAllButtonProperty?.order?:0),
            Pair(btnRejectTV, bannerData?.rejectAllButtonProperty?.order?:0),
            Pair(btnManagePrefTV, bannerData?.showPreferencesButtonProperty?.order?:0),
            Pair(btnVendorListLinkTV, bannerData?.vendorListButtonProperty?.order?:0)
        )
        // The posted pass, setInitialFocus and the redirector listeners read
        // TvButtonLayoutHelper.buttons, so this call has to come before them.
        TvButtonLayoutHelper.setupButtonLayout(layout, buttons, isBottomButtonLayout, btnCloseText)
        // Each text view is hidden when its property has empty text, and left as laid out when the
        // property is null.
        applyTextProperty(tvBannerTitle, bannerData?.titleTextProperty)
        applyTextProperty(tvBannerDesc, bannerData?.descriptionTextProperty)
        applyTextProperty(iabTitle, bannerData?.iabTitleTextProperty)
        applyTextProperty(iabDesc, bannerData?.iabDescriptionTextProperty)
        val descText = bannerData?.additionalDescriptionPlacement
        val descTextColor = bannerData?.additionalDescriptionTextProperty
        // The additional text appears only when its property exists, its text is non-empty and
        // show equals "true" regardless of case.
        if (descTextColor != null && !InternalUtils.isNullOrEmpty(descTextColor.text) && "true".equals(
                descTextColor.show,
                ignoreCase = true
            )
        ) {
            // Placement matching is case-sensitive: "AfterTitle" and "AfterDPD" pick their slots,
            // while any other value, null included, uses the slot after the description.
            val bannerDescription: TextView? = when (descText) {
                "AfterTitle" -> bannerDescriptionTextAfterTitle
                "AfterDPD" -> bannerDescriptionTextAfterDPD
                else -> bannerDescriptionTextAfterDesc
            }
            bannerDescription?.let {
                it.visibility = View.VISIBLE
                // Color.parseColor throws IllegalArgumentException for a value it cannot parse,
                // and nothing here catches it.
                it.setTextColor(Color.parseColor(descTextColor.textColor))
                fragmentActivity?.let { act ->
                    DialogHelper.setTextWithFont(act, it, descTextColor.text)
                    it.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
            }
        }
        bannerData?.let { banner ->
            setupBannerLogo(banner)

            val backgroundColor = banner.backgroundColor
            // The bottom button strip gets the same colour as the banner, so it blends into the
            // background.
            bannerBGLayout.setBackgroundColor(Color.parseColor(backgroundColor))
            buttonLayoutBottom.setBackgroundColor(Color.parseColor(backgroundColor))

            val divider = banner.descriptionTextProperty
            // True when the description text colour is non-null and non-empty; that colour is
            // reused for the divider and the scrollbar.
            if (!divider?.textColor.isNullOrEmpty() == true) {
                val dividerColor = Color.parseColor(divider?.textColor)
                buttonLayoutBottomDivider.setBackgroundColor(dividerColor)

                // Themed Scollbar only applicable for API level 29+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    nestedScrollView.verticalScrollbarThumbDrawable?.setTint(dividerColor)
                    // The track keeps the thumb's RGB at alpha 50 of 255, about 20 percent
                    // opacity. For example, a thumb of 0xFF336699 gives a track of 0x32336699.
                    nestedScrollView.verticalScrollbarTrackDrawable?.setTint(
                        Color.argb(
                            50,
                            Color.red(dividerColor),
                            Color.green(dividerColor),
                            Color.blue(dividerColor)
                        )
                    )
                }
            }

            val buttonAccept = banner.acceptAllButtonProperty
            UIHelper.applyButtonStyle(buttonAccept, btnAcceptTV)

            val buttonReject = banner.rejectAllButtonProperty
            UIHelper.applyButtonStyle(buttonReject, btnRejectTV)

            val buttonPreference = banner.showPreferencesButtonProperty
            UIHelper.applyButtonStyle(buttonPreference, btnManagePrefTV)

            val iabBTN = banner.vendorListButtonProperty
            // The vendor list button is styled only when its property exists; the other three are
            // styled without that check.
            iabBTN?.let {
                UIHelper.applyButtonStyle(iabBTN, btnVendorListLinkTV)
            }

            val closeButtonProperty = banner.closeButtonProperty
            // Passing false applies the close icon's resting style; onFocusChange calls this again
            // with the focus state.
            setupCloseButton(false, banner.acceptAllButtonProperty)


            // Any of three conditions shows the close row: a visible text button, a custom style,
            // or a visible icon.
            if (closeButtonProperty.buttonProperty?.visibility() == View.VISIBLE
                || closeButtonProperty.customStyle || closeButtonProperty.closeIcon.visibility == View.VISIBLE
            ) {
                closeLayout.visibility = View.VISIBLE
            } else {
                closeLayout.visibility = View.GONE
            }

            // The icon label serves as both the visible caption and the icon's content
            // description.
            closeIconText.text = closeButtonProperty.closeIcon.label()
            bannerClose.visibility = closeButtonProperty.closeIcon.visibility
            closeIconText.visibility = closeButtonProperty.closeIcon.visibility
            bannerClose.contentDescription = closeButtonProperty.closeIcon.label()
            val buttonTypeText = closeButtonProperty.buttonProperty.text()
            // An empty caption leaves btnCloseText at its layout visibility, so
            // isCloseButtonVisible then depends on the icon and on that default.
            if (!InternalUtils.isNullOrEmpty(buttonTypeText)) {
                btnCloseText.text = buttonTypeText
                btnCloseText.visibility = View.VISIBLE
                if (!closeButtonProperty.customStyle) {
                    UIHelper.applyButtonStyle(closeButtonProperty.buttonProperty, btnCloseText)
                } else {
                    val fontStyle = closeButtonProperty.buttonProperty.fontStyle()
                    UIHelper.applyCloseTextStyle(btnCloseText, fontStyle, banner.backgroundColor)
                }
                // The 5 px padding is applied again after each focus change in onFocusChange,
                // because the styling calls can reset it.
                btnCloseText.setPadding(5, 5, 5, 5)
            }
            // This can force the right button column visible, so it runs after the layout choice
            // above.
            setupQrCode(banner)
            // Set initial focus on the appropriate button first
            if (focusedButtonIndex == 0) {
                setInitialFocus(closeButtonProperty)
            } else {
                // Request focus on the specific button
                requestFocusOnSavedButton()
            }
        }

        // Posting defers the block until after layout, when measuredHeight and height hold real
        // values instead of 0.
        nestedScrollView.post {
            val totalHeight = listOf(
                tvBannerDesc.measuredHeight,
                tvBannerTitle.measuredHeight,
                iabDesc.measuredHeight,
                iabTitle.measuredHeight,
                bannerDescriptionTextAfterDesc.measuredHeight,
                bannerDescriptionTextAfterDPD.measuredHeight,
                bannerDescriptionTextAfterTitle.measuredHeight
            ).sumOf { it }
            // Sums the measured heights of all seven text blocks, which already include the user's
            // font scale, and compares the result with the scroll view's height. For example,
            // 676 px of text is more than a 600 px viewport, so the content is scrollable.
            isScrollable = totalHeight > nestedScrollView.height
            // Focus and accessibility traversal order, once the content has been measured
            fragmentActivity?.let { ctx ->
                // Resolve properties before any branch uses them
                val hasDynamicDesc = bannerData?.descriptionTextProperty?.text?.contains("href") ?: false
                // Same test as in onCreateView: the helper must exist and an accessibility manager
                // must be returned.
                val accessibilityEnabled = accessibilityHelper?.let {
                    AccessibilityUtils.getAccessibilityManager(ctx)
                } != null

                // The content takes focus when it scrolls, contains a link in its description, or
                // a screen reader is on.
                val isContentFocusable = isScrollable || hasDynamicDesc || accessibilityEnabled
                // Without a screen reader and with scrollable or linked content: close buttons come after the content
                if (AccessibilityUtils.getAccessibilityManager(ctx) == null && (isScrollable || hasDynamicDesc)) {
                    setAccessibilityTraversalAfter(btnCloseText, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton)
                    setAccessibilityTraversalAfter(bannerClose, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton)
                }
                // Short-content non-a11y: nothing scrollable → close group points at itself
                if (AccessibilityUtils.getAccessibilityManager(ctx) == null && !isScrollable && !hasDynamicDesc) {
                    setAccessibilityTraversalAfter(btnCloseText, btnCloseText.id)
                    setAccessibilityTraversalAfter(bannerClose, bannerClose.id)
                }
                // The first two blocks above need a null manager and this one needs a non-null
                // manager, so at most one of the three runs. Here the close controls follow the
                // title, and D-pad UP from them stays put.
                if (accessibilityEnabled) {
                    setAccessibilityTraversalAfter(btnCloseText, com.lansano.otpublishers.headless.R.id.tv_banner_title)
                    setAccessibilityTraversalAfter(bannerClose, com.lansano.otpublishers.headless.R.id.tv_banner_title)
                    // Close buttons point back at themselves for D-pad UP
                    btnCloseText.nextFocusUpId = btnCloseText.id
                    bannerClose.nextFocusUpId = bannerClose.id
                }
                // With a screen reader and a visible QR code, the QR group follows the content
                // redirector only when the content is focusable, and is traversed before itself.
                if (accessibilityEnabled && isQrCodeVisible()) {
                    if (isContentFocusable) {
                        setAccessibilityTraversalAfter(qrCodeLyt, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton)
                    }
                    setAccessibilityTraversalBefore(qrCodeLyt, qrCodeLyt.id)
                }
                // Down or forward from the title enters the content through the redirector instead
                // of jumping to the buttons.
                if (accessibilityEnabled && isContentFocusable) {
                    tvBannerTitle.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                    tvBannerTitle.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                }
                if (isBottomButtonLayout) {
                    // Iterates the helper's buttons in list order, so "first" and "last" below
                    // follow that order, not screen position.
                    val buttons = TvButtonLayoutHelper.buttons.map { it.button }

                    var firstVisibleSet = false
                    for (btn in buttons) {
                        val closeBtnVisible = btnCloseText.visibility == View.VISIBLE || bannerClose.visibility == View.VISIBLE
                        if (btn.visibility == View.VISIBLE) {
                            // Up from a bottom button reaches movingFocusFromButtonView, which in
                            // this layout calls restoreFocusToBanner.
                            btn.nextFocusUpId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                            // D-pad down and forward stay on the button itself
                            btn.nextFocusDownId = btn.id
                            btn.nextFocusForwardId = btn.id
                            // Only use setAccessibilityTraversalAfter on the first visible button for a11y traversal
                            if (!firstVisibleSet) {
                                setAccessibilityTraversalAfter(btn, btn.id)
                                firstVisibleSet = true
                            }
                        }
                    }
                    // Last visible bottom button is traversed before itself
                    buttons.lastOrNull { it.visibility == View.VISIBLE }?.let { lastBtn ->
                        setAccessibilityTraversalBefore(lastBtn, lastBtn.id)
                    }
                    // With focusable content and no QR code, down and forward from every close
                    // element enter the content.
                    if (isContentFocusable && !isQrCodeVisible()) {
                        closeIconText.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                        btnCloseText.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                        bannerClose.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                        btnCloseText.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                        bannerClose.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                        closeIconText.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton
                    } else {
                        // Without a screen reader, down goes to the content when it is focusable,
                        // otherwise to the down-key redirector, which refocuses lastFocusedButton;
                        // forward goes to that redirector in both cases.
                        if (AccessibilityUtils.getAccessibilityManager(ctx) == null) {
                            btnCloseText.nextFocusDownId = if (isContentFocusable) com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton else com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            bannerClose.nextFocusDownId = if (isContentFocusable) com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton else com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            btnCloseText.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            bannerClose.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                        } else if (accessibilityEnabled && !isQrCodeVisible()) {
                            closeIconText.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            btnCloseText.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            bannerClose.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            btnCloseText.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            bannerClose.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                            closeIconText.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                        }
                    }
                    // With a11y and a visible QR code, D-pad down from the QR code goes to the down-key redirector
                    if (accessibilityEnabled && isQrCodeVisible()) {
                        qrCodeLyt.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
                    }
                } else {
                    val buttons = TvButtonLayoutHelper.buttons.map { it.button }

                    // Falls back to the first button when none is visible
                    var lastVisibleButton = buttons.firstOrNull()
                    buttons.forEachIndexed { index, btn ->
                        if (btn.visibility == View.VISIBLE) {
                            if (isContentFocusable) {
                                // Focusable content places each visible button after the content
                                // redirector in traversal; otherwise the button follows itself.
                                setAccessibilityTraversalAfter(btn, com.lansano.otpublishers.headless.R.id.focusableViewToRedirectFromButton)
                            } else {
                                setAccessibilityTraversalAfter(btn, btn.id)
                            }
                            setAccessibilityTraversalBefore(btn, btn.id)
                            // index 0 is the first button in the list, not the first visible one;
                            // if that button is hidden, no button gets the up link to the close
                            // control.
                            val isFirst = index == 0
                            if (isFirst && isCloseButtonVisible()) {
                                // The text close button wins over the icon when both are visible.
                                val closeId = if (btnCloseText.visibility == View.VISIBLE) btnCloseText.id
                                             else bannerClose.id
                                btn.nextFocusUpId = closeId
                            }
                            lastVisibleButton = btn
                        }
                    }
                    // Down and forward lock on the last visible button, except with a screen
                    // reader and a visible QR code, where down goes to the QR code and the QR code
                    // locks on itself.
                    lastVisibleButton?.let { lastBtn ->
                        if (!isQrCodeVisible()) {
                            lastBtn.nextFocusForwardId = lastBtn.id
                            lastBtn.nextFocusDownId = lastBtn.id
                        } else {
                            // With a11y, the last button and the QR code hand D-pad down to the QR code
                            if (AccessibilityUtils.getAccessibilityManager(ctx) != null) {
                                lastBtn.nextFocusDownId = qrCodeLyt.id
                                qrCodeLyt.nextFocusDownId = qrCodeLyt.id
                            } else {
                                lastBtn.nextFocusForwardId = lastBtn.id
                                lastBtn.nextFocusDownId = lastBtn.id
                            }
                        }
                    }
                }
            }

            // Decide whether the banner content itself takes focus
            val closeConfig = bannerData?.closeButtonConfig()
            // When the close icon is visible, the result is true. Otherwise it is true if the
            // button config is visible or its show value reads "true". A missing config gives
            // false.
            bannerScrollable = if (closeConfig == null || closeConfig.iconVisibility() != View.VISIBLE) {
                closeConfig?.buttonConfig()?.visibility() == View.VISIBLE ||
                    closeConfig?.buttonConfig()?.showValue().toBoolean()
            } else {
                true
            }

            val hasDynamicDescription = bannerData?.descriptionTextProperty?.text?.contains("href") ?: false
            val ctx = fragmentActivity
            val accessibilitySelected = ctx != null && accessibilityHelper?.let {
                AccessibilityUtils.getAccessibilityManager(ctx)
            } != null
            // Three outcomes follow. With every flag false, the scroll view stops taking focus.
            // With scrolling, a link or a screen reader, it takes focus and the detail views get
            // listeners. If only bannerScrollable is true with no screen reader, focusability
            // stays as the layout defines it.
            if (!bannerScrollable && !isScrollable && !hasDynamicDescription) {
                // Not scrollable, so we keep non-focusable by default
                OTLogger.logDebug("OTTVBanner", "Banner content is not scrollable, setting focus to button layout $bannerScrollable")
                nestedScrollView.isFocusable = false
                nestedScrollView.isFocusableInTouchMode = false
            } else if (isScrollable || hasDynamicDescription || accessibilitySelected) {
                // Scrollable, so we enable content scrolling
                nestedScrollView.isFocusable = true
                nestedScrollView.isFocusableInTouchMode = true
                // Makes all seven collected views focusable, and each records itself as
                // firstFocusedDetailViewItem when focused.
                setFocusListeners(focusableViews)
            }
        }

        // With a screen reader on, set the initial focus again and mark the titles as headings
        val act = fragmentActivity
        // Runs at once, before the posted pass, and repeats the initial-focus choice while a
        // screen reader is active.
        if (act != null && accessibilityHelper != null && AccessibilityUtils.getAccessibilityManager(act) != null) {
            if (focusedButtonIndex == 0) {
                bannerData?.closeButtonProperty?.let { setInitialFocus(it) }
            } else {
                requestFocusOnSavedButton()
            }
            // Marks both titles as headings so a screen reader can jump between them.
            ViewCompat.setAccessibilityHeading(iabTitle, true)
            ViewCompat.setAccessibilityHeading(tvBannerTitle, true)
            if (tvBannerTitle.visibility == View.VISIBLE) {
                // The title gets focus and accessibility importance only when shown, so the reader
                // can land on it.
                tvBannerTitle.isFocusableInTouchMode = true
                tvBannerTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        }
        btnManagePrefTV.accessibilityDelegate = EnableActionAccessibilityDelegate(this)
        btnAcceptTV.accessibilityDelegate = PerformPageActionAccessibilityDelegate(this)
        btnRejectTV.accessibilityDelegate = PreferenceAllowAllDelegate(this)
        btnVendorListLinkTV.accessibilityDelegate = PreferenceConfirmDelegate(this)
        btnCloseText.accessibilityDelegate = PurposeBackAccessibilityDelegate(this)
        bannerClose.accessibilityDelegate = SecondaryActionAccessibilityDelegate(this)
    }

    /**
     * A null property leaves the view untouched. Empty text hides the view with GONE. Otherwise
     * the view is shown, coloured with Color.GRAY passed as the default, and filled through
     * DialogHelper.
     */
    fun applyTextProperty(view: TextView?, textProperty: TextColorProperty?) {
        if (textProperty != null) {
            val text = textProperty.text
            if (!text.isNullOrEmpty()) {
                view?.visibility = View.VISIBLE
                view?.setTextColor(ColorHelper.parseColorOrDefault(Color.GRAY, textProperty.textColor))
                val ctx = fragmentActivity
                if (ctx != null && view != null) {
                    DialogHelper.setTextWithFont(ctx, view, textProperty.text)
                    // Start alignment is applied only when OTLayoutHelper says so, and only once
                    // an activity is present.
                    if (OTLayoutHelper.shouldAlignTextToStart(ctx)) {
                        view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    }
                }
            } else {
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * Restores focus to a button chosen by the caller through OT_TV_FOCUSED_BTN.
     */
    fun requestFocusOnSavedButton() {
        when (focusedButtonIndex) {
            1 -> {
                // Set before the focus request so that the next move into the content lands on the
                // scroll view.
                focusRedirectPending = true
                btnManagePrefTV.requestFocus()
            }

            2 -> btnVendorListLinkTV.requestFocus()
        }
    }

    /**
     * onFocusChange passes the focus state as preview. Gaining focus restyles the icon only when
     * the accept button has both a title and a description; losing focus reapplies the resting
     * style and the icon text colour.
     */
    fun setupCloseButton(preview: Boolean, acceptButton: ButtonProperty) {
        val closeButtonColor = bannerData?.descriptionTextProperty?.textColor
        if(!preview) {
            UIHelper.applyCloseButtonStyle(false, acceptButton, bannerClose, closeButtonColor)
            // A missing or empty description text colour leaves the close icon text colour as is.
            if (!closeButtonColor.isNullOrEmpty()) {
                closeIconText.setTextColor(Color.parseColor(closeButtonColor))
            }
        } else {
            // Configure the close button only if the accept button has a title and a description
            if (!InternalUtils.isNullOrEmpty(acceptButton.title) && !InternalUtils.isNullOrEmpty(acceptButton.description)) {
                //Apply Accept Button Styling to the close Button
                UIHelper.applyCloseButtonStyle(true, acceptButton, bannerClose, closeButtonColor)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            val ctx = fragmentActivity
            // Reading stops only when the helper was created; any exception is logged, not
            // rethrown.
            if (ctx != null && accessibilityHelper != null) {
                AccessibilityUtils.stopAccessibilityReading(ctx)
            }
        } catch (e: Exception)  {
            OTLogger.logError("OTBannerTVFragment", "Error stopping accessibility reading: ${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout direction is applied before the focus locks below compute their nextFocus ids.
        UIHelper.applyLayoutDirection(view, fragmentActivity)
        // The last visible detail view gets its down lock first; then the first visible text is
        // recorded for the redirect runnables.
        lockFocusToLastVisibleView()
        lockFocusToFirstVisibleText()
        // Announces the banner only on a fresh show, not when a saved button index was given.
        if (focusedButtonIndex == 0) {
            val ctx = fragmentActivity
            if (ctx != null) {
                // Joins the title and bannerData's announcementText with ". "; a null bannerData
                // puts the text "null" after the title.
                AccessibilityUtils.announceText(ctx, "${tvBannerTitle.text}. ${bannerData?.announcementText()}")
            }
        }
    }

    /**
     * Restyles whichever control changed focus. The four action buttons also record
     * lastFocusedButton when they gain focus, while the two close controls update only their
     * style.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Handle focus changes for buttons
        if (v.id == com.lansano.otpublishers.headless.R.id.btn_accept_banner) {
            if (hasFocus) lastFocusedButton = 1
            UIHelper.applyFocusStyle(hasFocus, btnAcceptTV, bannerData?.acceptAllButtonProperty)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.btn_reject_banner) {
            if (hasFocus) lastFocusedButton = 2
            UIHelper.applyFocusStyle(hasFocus, btnRejectTV, bannerData?.rejectAllButtonProperty)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.btn_manage_pref_banner) {
            if (hasFocus) lastFocusedButton = 3
            UIHelper.applyFocusStyle(hasFocus, btnManagePrefTV, bannerData?.showPreferencesButtonProperty)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.btn_vendor_list_link) {
            if (hasFocus) lastFocusedButton = 4
            UIHelper.applyFocusStyle(hasFocus, btnVendorListLinkTV, bannerData?.vendorListButtonProperty)
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.btn_close_text) {
            val closeButtonProperty = bannerData?.closeButtonProperty?.buttonProperty
            if (closeButtonProperty != null) {
                // A custom style routes to applyCloseFocusStyle with the banner background colour;
                // otherwise the close text gets the normal button focus style.
                if (bannerData?.closeButtonProperty?.customStyle == false) {
                    UIHelper.applyFocusStyle(hasFocus, btnCloseText, closeButtonProperty)
                } else {
                    // Custom close button - pass the style for background change
                    val fontStyle = bannerData?.closeButtonProperty?.buttonProperty?.fontStyle()
                    UIHelper.applyCloseFocusStyle(hasFocus, btnCloseText, closeButtonProperty, fontStyle, bannerData?.backgroundColor)
                }
                btnCloseText.setPadding(5, 5, 5, 5)
            }
        }
        if (v.id == com.lansano.otpublishers.headless.R.id.banner_close) {
            // The close icon is restyled from the accept button's property, using the focus state
            // as the preview flag.
            bannerData?.acceptAllButtonProperty?.let { setupCloseButton(hasFocus, it) }
        }
    }

    /**
     * Only the vendor list link consumes the event by returning true; the other matches call the
     * listener and return false, so the default key handling still runs.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Handle button key events for buttons
        if (view.id == com.lansano.otpublishers.headless.R.id.btn_accept_banner && UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener?.handleButtonAction(11)
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.btn_reject_banner && UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener?.handleButtonAction(12)
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.btn_manage_pref_banner && UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener?.checkPcDataAndShow(true)
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.banner_close && UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener?.handleButtonAction(13)
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.btn_close_text && UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener?.handleButtonAction(16)
        }
        if (view.id == com.lansano.otpublishers.headless.R.id.btn_vendor_list_link && UIHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener?.handleButtonAction(15)
            return true
        }

        return false
    }

    /**
     * Shows the QR block when the link URL is valid, the link text is non-empty and the OT_BANNER
     * dialog is enabled, and hides it otherwise.
     */
    fun setupQrCode(banner: BannerUIProperty) {
        try {
            // Determine visibility
            val policy = banner.policyLinkProperty
            val linkUrl = policy.linkUrl()
            val linkText = policy.linkText()

            val shouldShow = ConfigChecks.isValidValue(linkUrl) &&
                    !InternalUtils.isNullOrEmpty(linkText) &&
                    DialogStateHelper.isDialogEnabled(activity, "OT_BANNER")

            qrCodeLyt.visibility = if (shouldShow) View.VISIBLE else View.GONE

            if (shouldShow) {
                // Screen Reader support when a11y is ON
                val ctx = fragmentActivity
                // The QR group becomes a focusable, important accessibility node only while a
                // screen reader is active.
                if (ctx != null && accessibilityHelper != null && AccessibilityUtils.getAccessibilityManager(ctx) != null) {
                    qrCodeLyt.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                }

                // QR code should always be right-aligned when visible
                linearLayoutButtonRight.visibility = View.VISIBLE

                // Generate QR Code
                activity?.let { ctx ->
                    OTQRCodeUtils.generateQrCode(
                        linkText,
                        ctx,
                        banner.qrCodeLabel(),
                        banner.qrCodeTextProperty().colorValue(),
                        qrCode
                    )
                }


                // Set QR Code text
                policy.textProperty().value()
                    ?.takeUnless(InternalUtils::isNullOrEmpty)
                    ?.let(qrCodeText::setText)
                banner.qrCodeTextProperty().colorValue()
                    ?.takeUnless(InternalUtils::isNullOrEmpty)
                    ?.let(Color::parseColor)
                    ?.let(qrCodeText::setTextColor)
               // Replaces the "<X>" placeholder in the aria label, ignoring case, with the
               // caption. For example, "Scan <X>" with the caption "Privacy" gives "Scan Privacy".
               val qrCodeDescription = qrCodeText.text.toString()
                qrCodeLyt.contentDescription = banner.qrCodeAriaLabel.replace("<X>", qrCodeDescription, true)
            }
        } catch (ex: Exception) {
            // Any failure, including an unparsable colour, is logged; visibility already set above
            // stays in place.
            OTLogger.logError("TV_BANNER", "setQRCodeIfConfigured() : $ex")
        }
    }

    fun hideProgressBar() {
        // The catch also covers calls made before onCreateView, when progressBar is still
        // uninitialised and the access throws.
        try {
            progressBar.visibility = View.GONE
        } catch (e: Exception) {
            OTLogger.logError("OTBannerTVFragment", "Error hiding progress bar: ${e.message}")
        }
    }

    /**
     * The scroll view, QR views and close row share this key listener, but onKey matches none of
     * their ids and returns false for them.
     */
    fun setButtonListeners() {
        btnAcceptTV.setOnKeyListener(this)
        btnRejectTV.setOnKeyListener(this)
        btnManagePrefTV.setOnKeyListener(this)
        bannerClose.setOnKeyListener(this)
        btnVendorListLinkTV.setOnKeyListener(this)
        btnCloseText.setOnKeyListener(this)
        qrCode.setOnKeyListener(this)
        qrCodeText.setOnKeyListener(this)
        nestedScrollView.setOnKeyListener(this)
        closeLayout.setOnKeyListener(this)
        closeLayout.onFocusChangeListener = this
        btnAcceptTV.onFocusChangeListener = this
        btnRejectTV.onFocusChangeListener = this
        btnManagePrefTV.onFocusChangeListener = this
        btnVendorListLinkTV.onFocusChangeListener = this
        btnCloseText.onFocusChangeListener = this
        bannerClose.onFocusChangeListener = this

        downButtonRedirectorView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                OTLogger.logWithLevel(
                    "OTBannerTVFragment",
                    Log.DEBUG,
                    "Forwarding focus from Banner detail page."
                )
                // Returns focus to the button the user left; with no record yet, index 0 falls
                // back to setInitialFocus.
                focusButtonByIndex(lastFocusedButton)
            }
        }

        rightFocusRedirectorView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                OTLogger.logWithLevel(
                    "OTBannerTVFragment",
                    Log.DEBUG,
                    "Forwarding focus to right side of banner view."
                )

                // Prioritize QR code if it's visible
                if (!isBottomButtonLayout ||
                    (fragmentActivity?.let { act -> accessibilityHelper?.let { AccessibilityUtils.getAccessibilityManager(act) } } == null || !isQrCodeVisible())
                ) {
                    if (isBottomButtonLayout && isCloseButtonVisible()) {
                        // In bottom layout we truly want the close button first.
                        when {
                            // The text close button is tried before the icon.
                            btnCloseText.visibility == View.VISIBLE -> btnCloseText.requestFocus()
                            bannerClose.visibility == View.VISIBLE -> bannerClose.requestFocus()
                        }
                    } else {
                        // Non-bottom layout: prefer last focused action button, fall back to close elements
                        focusButtonByIndex(lastFocusedButton)
                    }
                } else {
                    qrCodeLyt.requestFocus()
                }
            }
        }

        movingFocusFromButtonView.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    OTLogger.logWithLevel(
                        "OTBannerTVFragment",
                        Log.DEBUG,
                        "Moving focus from outside the button view"
                    )
                    // With the bottom button layout, focus is restored to the banner
                    if (isBottomButtonLayout) {
                        restoreFocusToBanner()
                        return@OnFocusChangeListener
                    }
                    // When Learn More was pressed
                    if (focusRedirectPending) {
                        // First focus on the vertical pager
                        focusRedirectPending = false
                        nestedScrollView.requestFocus()
                    } else {
                        // Scroll the banner content from the Manage Preferences button
                        nestedScrollView.post {
                            firstFocusedDetailViewItem.requestFocus()
                            firstFocusedDetailViewItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                }
            }
    }

    /**
     * Returns true if either close TextView or close image button is currently visible.
     */
    fun isCloseButtonVisible(): Boolean {
        return (btnCloseText.visibility == View.VISIBLE || bannerClose.visibility == View.VISIBLE)
    }

    /**
     * Walks from the last element to the first, makes each focusable in both modes, and replaces
     * any earlier focus listener on it.
     */
    fun setFocusListeners(elements: ArrayList<View>) {
        for (index in elements.size downTo 1) {
            elements[index - 1].apply {
                isFocusable = true
                isFocusableInTouchMode = true
                onFocusChangeListener =
                    View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                        if (hasFocus) {
                            firstFocusedDetailViewItem = view as TextView
                        }
                    }
            }
        }
    }

    /**
     * Shows the logo when enabled. It uses the configured pcLogo when offline or when a proxy is
     * configured but not enabled, and otherwise loads the logo URL, through a proxy domain if one
     * resolves.
     */
    fun setupBannerLogo(uiProperty: BannerUIProperty) {
        // Banner Logo
        // Set banner logo
        if (uiProperty.logoProperty().isEnabled) {
            // If a non-null ProxyDomainURL is present , use the proxy domain to
            // load the logo, else the URL provided by the server
            if (!OTNetworkUtils.isNetworkAvailable(fragmentActivity) ||
                // Otherwise use the pc logo of the OT configuration
                (OTNetworkUtils.isProxyConfigured(fragmentActivity) && !OTProxyUtils.isProxyEnabled(fragmentActivity!!))) {
                otConfiguration?.pcLogo?.let {
                    bannerLogo.setImageDrawable(otConfiguration?.pcLogo)
                }
            } else {
                val url = uiProperty.logoProperty().url()
                var proxyDomainURLString: String?
                try {
                    // A malformed URL leaves the proxy null, and the logo still loads from the
                    // plain URL.
                    val type = OTProxyType.BannerLogo(URL(url))
                    proxyDomainURLString = OTCustomConfigurator.getProxyDomainURLString(type)
                } catch (e: MalformedURLException) {
                    proxyDomainURLString = null
                    OTLogger.logError("TV_BANNER",
                        "Error while fetching Banner Logo using proxy" + e.message
                    )
                }
                // Load the banner logo, through the proxy domain when present
                finishLogoWithProxy(url, proxyDomainURLString)
            }
        } else {
            // Hide the banner logo if it is not enabled
            bannerLogo.visibility = View.GONE
            // With the logo gone, the title's start margin and start padding drop to 0 so the
            // title moves to the start edge.
            if (tvBannerTitle.visibility == View.VISIBLE) {
                val layoutParams = tvBannerTitle.layoutParams
                (layoutParams as? MarginLayoutParams)?.apply {
                    marginStart = 0
                    tvBannerTitle.layoutParams = this
                }
                tvBannerTitle.setPaddingRelative(
                    0, // start
                    tvBannerTitle.paddingTop,
                    tvBannerTitle.paddingEnd,
                    tvBannerTitle.paddingBottom
                )
            }
        }
    }

    fun finishLogoWithProxy(url: String?, proxyDomainURLString: String?) {
        // Loads into bannerLogo with a bundled drawable, the value 10000, the proxy string, the
        // URL and the "Banner" tag.
        OTImageLoader.loadImage(com.lansano.otpublishers.headless.R.drawable.ot_ic_ccpa_logo, 10000, bannerLogo,
            proxyDomainURLString, url, "Banner")
    }

    /**
     * Scans from the front; the scroll view is not a TextView and is skipped, and the scan stops
     * at the first visible TextView whose parent is visible.
     */
    fun lockFocusToFirstVisibleText() {
        for (i in focusableViews.indices) {
            val view = focusableViews[i]
            if (view.visibility == View.VISIBLE) {
                OTLogger.logDebug("pcTvDownFocusLockedView", "OTBannerTVFragmentChecking the first visible item $i")
                OTLogger.logDebug("pcTvDownFocusLockedView", "OTBannerTVFragmentChecking the first visible item ${view.javaClass.name}")
                // A visible view inside a hidden parent is rejected, so the scan moves on to the
                // next one.
                if (view is TextView && setFirstVisibleTextView(view)) return
                else continue
            }
        }
    }

    /**
     * Scans from the back and locks the first visible view that lockFocusToView accepts. For
     * example, with the text after the DPD hidden, the IAB description gets the lock.
     */
    fun lockFocusToLastVisibleView() {
        for (i in focusableViews.size downTo 1) {
            val view = focusableViews[i - 1]
            if (view.visibility == View.VISIBLE) {
                OTLogger.logDebug("pcTvDownFocusLockedView", "OTBannerTVFragmentLocking the Focus to the last visible item $i")
                OTLogger.logDebug("pcTvDownFocusLockedView", "OTBannerTVFragmentLocking the Focus to the last visible item ${view.javaClass.name}")
                // A RecyclerView ends the scan without a lock.
                if (view is RecyclerView) return
                else if (lockFocusToView(view)) return
            }
        }
    }

    /**
     * Returns false only when the parent is a ViewGroup that is not visible; any other parent,
     * null included, passes.
     */
    fun lockFocusToView(view: View): Boolean {
        val parent = view.parent
        // Skip only if explicitly hidden (GONE or INVISIBLE)
        if (parent is ViewGroup && parent.visibility != View.VISIBLE) return false
        OTLogger.logDebug("pcTvDownFocusLockedView", "OTBannerTVFragmentLocked the Focus to the last visible item confirmed , view : ${view.javaClass.name}")
        // Bottom layout: down and forward go to the redirector, which refocuses lastFocusedButton.
        // Right layout: they stay on the view itself.
        if(isBottomButtonLayout){
            // Hand focus to the down-key redirector view
            view.nextFocusDownId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
            view.nextFocusForwardId = com.lansano.otpublishers.headless.R.id.focusableViewToRedirectDownKey
        } else {
            // Set the next focus down ID to the view itself to lock focus
            view.nextFocusDownId = view.id
            view.nextFocusForwardId = view.id
        }
        return true
    }

    /**
     * Uses the same parent test as lockFocusToView and stores the view for the redirect runnables.
     */
    fun setFirstVisibleTextView(textView: TextView): Boolean {
        val parent = textView.parent
        // Skip only if explicitly hidden (GONE or INVISIBLE)
        if (parent is ViewGroup && parent.visibility != View.VISIBLE) return false
        OTLogger.logDebug("pcTvDownFocusLockedView", "OTBannerTVFragmentFirst visible view , view : ${textView.javaClass.name}")
        firstFocusedDetailViewItem = textView
        return true
    }

    fun isQrCodeVisible(): Boolean {
        return qrCodeLyt.visibility == View.VISIBLE
    }

    /**
     * Focuses the first visible button in the helper's list order. With none visible, it focuses
     * the close icon, then the close text, and sets bannerScrollable to show whether either was
     * found.
     */
    fun setInitialFocus(closeButtonProperty: CloseButtonProperty) {
        // Get the list of buttons from TvButtonLayoutHelper to follow the order attribute
        val buttons = TvButtonLayoutHelper.buttons.map { it.button }

        // Request focus on the first visible button in the order
        val firstVisibleButton = buttons.firstOrNull { it.visibility == View.VISIBLE }

        when {
            firstVisibleButton != null -> firstVisibleButton.requestFocus()
            // The icon is tested through the property's own visibility, not the view's.
            closeButtonProperty.visibility == View.VISIBLE -> {
                bannerScrollable = true
                bannerClose.requestFocus()
            }
            closeButtonProperty.buttonProperty.visibility() == View.VISIBLE -> {
                bannerScrollable = true
                btnCloseText.requestFocus()
            }
            else -> bannerScrollable = false
        }
    }

    // When Learn More button is being clicked, we focus on the ScrollView
    // and focus on first detail view item, Focus Redirect pending boolean
    // is set to true and it is evaluated and processed here.
    // Short content without links and without a screen reader moves focus to a close element instead.
    fun restoreFocusToBanner() {
        // Only short content is handled first; scrollable content goes straight to the scroll view
        // or the first text below.
        if (!isScrollable) {
            // For a non-scroll content with hyperlinks, we allow the user to traverse another focusable element besides the content
            val hasContentLink = bannerData?.descriptionTextProperty?.text?.contains("href") == true
            // The same right, in case of accessibility mode enabled, we also allow the user to traverse another openable element
            val hasAccessibility = accessibilityHelper?.let {
                // Needs an attached activity when the helper exists.
                AccessibilityUtils.getAccessibilityManager(fragmentActivity!!)
            } != null
            // Short content with no link and no screen reader sends focus to the close icon first,
            // then to the close text, and stays put if neither is visible.
            if (!hasContentLink && !hasAccessibility) {
                when {
                    bannerClose.visibility == View.VISIBLE -> {
                        bannerClose.requestFocus()
                    }
                    btnCloseText.visibility == View.VISIBLE -> {
                        btnCloseText.requestFocus()
                    }
                    else -> {
                        // No close elements visible.
                    }
                }
                return
            }
        }
        // The pending flag is consumed once, so a later redirect lands on the first text instead
        // of the scroll view.
        if (focusRedirectPending) {
            // First focus on the vertical pager
            focusRedirectPending = false
            nestedScrollView.requestFocus()
        } else {
            // Scroll the banner content from the Manage Preferences button
            // and announce the action via accessibility focus change instead.
            nestedScrollView.post {
                firstFocusedDetailViewItem.requestFocus()
                firstFocusedDetailViewItem.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }

    // Restore the focus to the button user was previously on using the index
    fun focusButtonByIndex(index: Int) {
        // Index 0 reruns the initial choice; 1 to 4 match the values onFocusChange stores; any
        // other value does nothing.
        when (index) {
            0 -> {
                bannerData?.closeButtonProperty?.let {
                    setInitialFocus(it)
                }
            }

            1 -> btnAcceptTV.requestFocus()
            2 -> btnRejectTV.requestFocus()
            3 -> btnManagePrefTV.requestFocus()
            4 -> btnVendorListLinkTV.requestFocus()
        }
    }
}
