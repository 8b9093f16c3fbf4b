/*
 * Renders the TV detail screen for one purpose group described by the groupDetails JSON, and lets
 * the D-pad change that group's consent and legitimate-interest values. onCreateView binds views
 * into the ordered focusableViews list. populateViews and renderPurposeDetails then fill text,
 * colours and toggle states from detailsModel, uiConfig and the values otSdk has stored, so those
 * fields must be set before the view is created. Key and focus events arrive through onKey and
 * onFocusChange. Toggle rows write to otSdk, cascade to child groups and send UIEvents, while link
 * buttons open lists through pcNavigator's host fragment; child rows report back through
 * onConsentStateChanged.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.UiModeManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import res.DimenIds
import app.res.LayoutGroupIds
import app.res.StyleIds
import app.res.ViewIds

import com.lansano.otpublishers.headless.Internal.CookieUtils
import com.lansano.otpublishers.headless.Internal.ConfigChecks
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Helper.OTLayoutHelper
import com.lansano.otpublishers.headless.Internal.Helper.OTPurposeHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper
import com.lansano.otpublishers.headless.UI.UIProperty.TextColorProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ThemeProperty
import com.lansano.otpublishers.headless.UI.UIProperty.OTUIProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.cmp.PurposeDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeDetailModel
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeData
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.PurposeListAdapter
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayoutHelper
import com.lansano.otpublishers.headless.cmp.ui.tv.TvDataFactory
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils

import kotlin.math.min

import org.jetbrains.annotations.Nullable
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own key listener, focus listener and PurposeListAdapter listener. bindViews
 * registers the same instance on many rows and populateViews hands it to PurposeListAdapter, so
 * onKey and onFocusChange tell their callers apart only by view id.
 */
class TvPurposeDetailFragment : Fragment(), View.OnKeyListener, View.OnFocusChangeListener,
    PurposeListAdapter.PurposeListListener {
    val logTag: String = "TVPCDetail"

    @Nullable private var descriptionText: TextView? = null
    @Nullable private var appContext: Context? = null
    @Nullable var otSdk: OTPublishersHeadlessSDK? = null
    @Nullable private var consentCheckBox: CheckBox? = null
    @Nullable private var recyclerView: RecyclerView? = null
    @Nullable private var legIntCheckBox: CheckBox? = null
    @Nullable private var legIntLabel: TextView? = null
    @Nullable private var vendorCountText: TextView? = null
    @Nullable private var dividerView: View? = null
    @Nullable private var purposeData: PurposeData? = null
    @Nullable private var dataRow: LinearLayout? = null
    @Nullable private var cookieRow: LinearLayout? = null
    @Nullable private var consentRow: LinearLayout? = null
    @Nullable private var legIntRow: LinearLayout? = null
    /**
     * Chooses between the single-checkbox layout (consentCheckBox, legIntCheckBox) and the yes/no
     * pair (consentYesBox, consentNoBox). populateViews recomputes it from detailsModel before any
     * toggle is drawn. onKey, toggleConsentCheckbox, updateParentConsent and the legIntRow
     * accessibility delegates branch on it, so the two layouts must stay in step with this flag.
     */
    private var isConsentToggle: Boolean = true
    @Nullable var uiConfig: OTUIProperty? = null
    @Nullable private var themeConfig: ThemeProperty? = null
    @Nullable private var vendorListButton: Button? = null
    @Nullable private var illustrationButton: Button? = null
    @Nullable private var sdkListButton: Button? = null
    @Nullable private var illustrationRow: LinearLayout? = null
    @Nullable private var secondaryRow: LinearLayout? = null
    @Nullable private var consentYesBox: CheckBox? = null
    @Nullable private var consentNoBox: CheckBox? = null
    @Nullable private var purposeTitle: TextView? = null
    @Nullable private var timeStampTitle: TextView? = null
    @Nullable private var timeStampText: TextView? = null
    @Nullable private var dsIdTitle: TextView? = null
    @Nullable private var dsIdText: TextView? = null
    @Nullable private var dsIdDescription: TextView? = null
    @Nullable private var footerText: TextView? = null
    @Nullable private var closeText: TextView? = null
    @Nullable private var consentLabel: TextView? = null
    @Nullable private var extraInfoText: TextView? = null
    @Nullable private var alertLayout: LinearLayout? = null
    @Nullable private var secondaryButton: Button? = null
    @Nullable private var partnersButton: Button? = null
    @Nullable private var partnersLayout: LinearLayout? = null
    @Nullable private var partnersLeftIcon: ImageView? = null
    @Nullable private var partnersRightIcon: ImageView? = null
    @Nullable private var headerText: TextView? = null

    /**
     * Set by lockFocusToLastVisibleItem to the candidate it tried last. onKey compares against it
     * before forwarding key action 26, and on TV onViewCreated points its down focus at the first
     * button outside this fragment.
     */
    @Nullable private var lastFocusableView: View? = null
    /**
     * Public switch that changes focus wiring. When true, setNextFocusDownTarget makes views
     * target themselves, applyUpFocusToFirstElement and updateFocusUpTarget may use
     * closeViewIdForUpFocus, and D-pad down past the description moves to the first external
     * button. It must be set before onCreateView, because bindViews reads it.
     */
    var isTv: Boolean = false

    /**
     * Filled from OTLayoutHelper.isRtl in onCreateView before populateViews runs. It is passed as
     * the last argument of every UIHelper.setHtmlText call in this class.
     */
    private var isLargeScreen : Boolean = false

    /**
     * View id supplied through setCloseViewIdForUpFocus. On TV, the first visible focusable
     * element and the element chosen by updateFocusUpTarget take it as their up-focus target;
     * while it is null, up focus is left alone.
     */
    @Nullable
    private var closeViewIdForUpFocus: Int? = null
    /**
     * Debounce flags for launchVendorList and launchSdkList. Each is set when a launch starts and
     * is cleared by a runnable posted 500 ms later on the fragment's view, so repeated clicks
     * inside that window are logged and dropped.
     */
    private var vendorLaunchInProgress: Boolean = false
    private var sdkLaunchInProgress: Boolean = false
    val focusLockTag: String = "pcTvDownFocusLockedView"
    /**
     * Focus candidates, kept in the order bindViews adds them. onKey walks forward from a
     * description to the next visible view, lockFocusToLastVisibleItem walks backward from the
     * end, and applyUpFocusToFirstElement takes the first visible one, so reordering the adds in
     * bindViews changes D-pad behaviour.
     */
    private val focusableViews = ArrayList<View>()
    /**
     * Invisible focus target placed after the description. applyFocusLock shows it and points
     * descriptionText's down focus at it, or hides it; onKey skips it when it looks for the next
     * view to focus.
     */
    private lateinit var descDummyFocusView: View

    @Nullable private var qrCodeLayout: LinearLayout? = null
    @Nullable private var qrCodeImage: ImageView? = null
    @Nullable private var qrCodeText: TextView? = null
    @Nullable private var qrCodeSeparator: View? = null
    @Nullable private var headerLayout: LinearLayout? = null
    @Nullable private var scrollView: NestedScrollView? = null
    /**
     * Resolved from uiConfig.backgroundColor in populateViews. The header uses it, and
     * onFocusChange restores the consent and legitimate-interest rows to it when they lose focus.
     */
    @Nullable private var defaultBackgroundColor: String? = null

    /**
     * Receives the UIEvents built in onLegIntToggleChanged and updateConsentForPurpose. When it is
     * null, those methods log an error and still write to otSdk.
     */
    @Nullable var eventListener: UIEventListener? = null
    @Nullable private var purposeAdapter: PurposeListAdapter? = null
    /**
     * JSON for the purpose group being shown. Keys read here include groupId, groupName, type,
     * children, isIabPurpose, IS_PARTNERS_LINK, isAlertNotice, legIntStatus, consentToggleStatus,
     * vendorsLinkedInfo, descriptionLegal, groupDescription and firstPartyCookies. Several paths
     * dereference it with !!, so it must be non-null before onCreateView.
     */
    @Nullable var groupDetails: JSONObject? = null
    @Nullable var detailsModel: PurposeDetailModel? = null
    /**
     * Receives navigation codes through onNavigationEvent and exposes hostFragment.
     * launchVendorList and launchSdkList use hostFragment to switch the list state and show the
     * next screen.
     */
    @Nullable var pcNavigator: PreferenceCenterFragment? = null

    @Nullable private var vendorsIcon: ImageView? = null
    @Nullable private var storageIcon: ImageView? = null
    @Nullable private var cookieIcon: ImageView? = null
    @Nullable private var titleSeparator: View? = null
    @Nullable private var bottomDivider: View? = null

    /**
     * Looks up every view once and appends most of them to focusableViews in a fixed sequence. It
     * attaches key and focus listeners and, when AccessibilityUtils asks for it, sets down-focus
     * and traversal targets. The !! after each lookup means the layout must contain every listed
     * id. Because bindViews only appends, calling it twice would duplicate the entries in
     * focusableViews.
     */
    private fun bindViews(rootView: View) {
        scrollView = rootView.findViewById(ViewIds.detailScrollView)
        alertLayout = rootView.findViewById(ViewIds.dsIdLayout)
        dsIdTitle = rootView.findViewById(ViewIds.dsIdTitle)
        dsIdText = rootView.findViewById(ViewIds.dsIdText)
        timeStampTitle = rootView.findViewById(ViewIds.timeStampTitle)
        timeStampText = rootView.findViewById(ViewIds.timeStampText)
        dsIdDescription = rootView.findViewById(ViewIds.dsIdDescription)
        titleSeparator = rootView.findViewById(ViewIds.dsIdSeparator)
        val header = rootView.findViewById<LinearLayout>(ViewIds.headerLayout)
        headerLayout = header
        if (header != null) {
            val params = header.layoutParams as? ViewGroup.MarginLayoutParams
            // On TV the header keeps no end margin; elsewhere it takes the detailHeaderMarginEnd
            // dimension. The params are written back so that the change takes effect.
            params?.marginEnd = if (isTv) 0 else resources.getDimensionPixelSize(DimenIds.detailHeaderMarginEnd)
            header.layoutParams = params
        }
        focusableViews.add(headerLayout!!)
        val titleContainer = rootView.findViewById<RelativeLayout>(ViewIds.titleContainer)
        focusableViews.add(titleContainer!!)
        purposeTitle = rootView.findViewById(ViewIds.purposeTitle)
        focusableViews.add(purposeTitle!!)
        vendorCountText = rootView.findViewById(ViewIds.vendorCount)
        focusableViews.add(vendorCountText!!)
        partnersLayout = rootView.findViewById(ViewIds.partnersLayout)
        focusableViews.add(partnersLayout!!)
        headerText = rootView.findViewById(ViewIds.partnersHeader)
        focusableViews.add(headerText!!)
        // secondaryButton is bound to ViewIds.partnersButton and partnersButton to
        // ViewIds.otherPartnersButton. onKey, onFocusChange and the accessibility delegates pair
        // them the same way: secondaryButton sends navigation event 17 and partnersButton sends
        // 18.
        secondaryButton = rootView.findViewById(ViewIds.partnersButton)
        focusableViews.add(secondaryButton!!)
        partnersLeftIcon = rootView.findViewById(ViewIds.partnersIcon)
        focusableViews.add(partnersLeftIcon!!)
        secondaryRow = rootView.findViewById(ViewIds.otherPartnersLayout)
        focusableViews.add(secondaryRow!!)
        partnersButton = rootView.findViewById(ViewIds.otherPartnersButton)
        focusableViews.add(partnersButton!!)
        partnersRightIcon = rootView.findViewById(ViewIds.otherPartnersIcon)
        focusableViews.add(partnersRightIcon!!)
        consentRow = rootView.findViewById(ViewIds.consentRow)
        focusableViews.add(consentRow!!)
        consentLabel = rootView.findViewById(ViewIds.consentLabel)
        focusableViews.add(consentLabel!!)
        extraInfoText = rootView.findViewById(ViewIds.alwaysActiveText)
        focusableViews.add(extraInfoText!!)
        consentCheckBox = rootView.findViewById(ViewIds.consentCheckBox)
        focusableViews.add(consentCheckBox!!)
        consentYesBox = rootView.findViewById(ViewIds.consentYesBox)
        focusableViews.add(consentYesBox!!)
        legIntRow = rootView.findViewById(ViewIds.legIntRow)
        focusableViews.add(legIntRow!!)
        legIntLabel = rootView.findViewById(ViewIds.legIntLabel)
        focusableViews.add(legIntLabel!!)
        legIntCheckBox = rootView.findViewById(ViewIds.legIntCheckBox)
        focusableViews.add(legIntCheckBox!!)
        consentNoBox = rootView.findViewById(ViewIds.consentNoBox)
        focusableViews.add(consentNoBox!!)
        descriptionText = rootView.findViewById(ViewIds.groupDescription)
        focusableViews.add(descriptionText!!)
        qrCodeLayout = rootView.findViewById(ViewIds.qrCodeLayout)
        focusableViews.add(qrCodeLayout!!)
        qrCodeSeparator = rootView.findViewById(ViewIds.qrCodeSeparator)
        focusableViews.add(qrCodeSeparator!!)
        qrCodeText = rootView.findViewById(ViewIds.qrCodeText)
        focusableViews.add(qrCodeText!!)
        qrCodeImage = rootView.findViewById(ViewIds.qrCodeImage)
        focusableViews.add(qrCodeImage!!)
        // bottomDivider is looked up but not added to focusableViews, so the focus walks in onKey
        // and lockFocusToLastVisibleItem pass over it; updateDividerVisibility alone controls it.
        bottomDivider = rootView.findViewById(ViewIds.linksDivider)
        dataRow = rootView.findViewById(ViewIds.vendorListLayout)
        focusableViews.add(dataRow!!)
        vendorListButton = rootView.findViewById(ViewIds.vendorListButton)
        focusableViews.add(vendorListButton!!)
        vendorsIcon = rootView.findViewById(ViewIds.vendorListIcon)
        focusableViews.add(vendorsIcon!!)
        cookieRow = rootView.findViewById(ViewIds.illustrationLayout)
        focusableViews.add(cookieRow!!)
        illustrationButton = rootView.findViewById(ViewIds.illustrationButton)
        focusableViews.add(illustrationButton!!)
        storageIcon = rootView.findViewById(ViewIds.illustrationIcon)
        focusableViews.add(storageIcon!!)
        illustrationRow = rootView.findViewById(ViewIds.sdkListLayout)
        focusableViews.add(illustrationRow!!)
        sdkListButton = rootView.findViewById(ViewIds.sdkListButton)
        focusableViews.add(sdkListButton!!)
        cookieIcon = rootView.findViewById(ViewIds.sdkListIcon)
        focusableViews.add(cookieIcon!!)
        dividerView = rootView.findViewById(ViewIds.subGroupDivider)
        focusableViews.add(dividerView!!)
        footerText = rootView.findViewById(ViewIds.subGroupHeader)
        focusableViews.add(footerText!!)
        recyclerView = rootView.findViewById(ViewIds.subGroupList)
        focusableViews.add(recyclerView!!)
        closeText = rootView.findViewById(ViewIds.legalDescription)
        focusableViews.add(closeText!!)
        descDummyFocusView = rootView.findViewById(ViewIds.descDummyFocusView)
        focusableViews.add(descDummyFocusView)

        // The sub-group list gets a vertical LinearLayoutManager. The adapter is attached later in
        // populateViews, and only when the group has sub-groups.
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // In checkbox mode, this listener is the path by which legitimate-interest changes reach
        // otSdk. updateParentLegInt detaches it while it syncs the box from stored state, so that
        // syncing does not write again.
        legIntCheckBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
            onLegIntToggleChanged(buttonView, isChecked)
        }
        // Rows and link buttons get both listeners, so onFocusChange can restyle them. Text views
        // such as closeText, descriptionText, vendorCountText, headerLayout, qrCodeLayout and
        // descDummyFocusView get only key handling.
        consentRow!!.setOnKeyListener(this)
        legIntRow!!.setOnKeyListener(this)
        consentRow!!.onFocusChangeListener = this
        legIntRow!!.onFocusChangeListener = this
        vendorListButton!!.setOnKeyListener(this)
        vendorListButton!!.onFocusChangeListener = this
        illustrationButton!!.setOnKeyListener(this)
        illustrationButton!!.onFocusChangeListener = this
        sdkListButton!!.setOnKeyListener(this)
        sdkListButton!!.onFocusChangeListener = this
        closeText!!.setOnKeyListener(this)
        descriptionText!!.setOnKeyListener(this)
        purposeTitle!!.setOnKeyListener(this)
        purposeTitle!!.onFocusChangeListener = this
        secondaryButton!!.setOnKeyListener(this)
        secondaryButton!!.onFocusChangeListener = this
        partnersButton!!.onFocusChangeListener = this
        partnersButton!!.setOnKeyListener(this)
        headerText!!.setOnKeyListener(this)
        headerLayout!!.setOnKeyListener(this)
        headerText!!.onFocusChangeListener = this
        qrCodeLayout!!.setOnKeyListener(this)
        vendorCountText!!.setOnKeyListener(this)
        descDummyFocusView.setOnKeyListener(this)

        // Each entry in focusableViews gets its down target from setNextFocusDownTarget and
        // ViewIds.detailContent as its accessibility traversal target. The alert block views
        // (dsId, time stamp, separator) are not in focusableViews, so they are wired one by one
        // below.
        if (AccessibilityUtils.shouldSetTraversalOrder(requireContext())) {
            for (view in focusableViews) {
                setNextFocusDownTarget(view)
            }
            for (view in focusableViews) {
                ViewAccessibilityHelper.setTraversalTarget(view, ViewIds.detailContent)
            }
            setNextFocusDownTarget(alertLayout!!)
            ViewAccessibilityHelper.setTraversalTarget(alertLayout!!, ViewIds.detailContent)
            setNextFocusDownTarget(dsIdTitle!!)
            ViewAccessibilityHelper.setTraversalTarget(dsIdTitle!!, ViewIds.detailContent)
            setNextFocusDownTarget(dsIdText!!)
            ViewAccessibilityHelper.setTraversalTarget(dsIdText!!, ViewIds.detailContent)
            setNextFocusDownTarget(timeStampTitle!!)
            ViewAccessibilityHelper.setTraversalTarget(timeStampTitle!!, ViewIds.detailContent)
            setNextFocusDownTarget(timeStampText!!)
            ViewAccessibilityHelper.setTraversalTarget(timeStampText!!, ViewIds.detailContent)
            setNextFocusDownTarget(titleSeparator!!)
            ViewAccessibilityHelper.setTraversalTarget(titleSeparator!!, ViewIds.detailContent)
            setNextFocusDownTarget(dsIdDescription!!)
            ViewAccessibilityHelper.setTraversalTarget(dsIdDescription!!, ViewIds.detailContent)
        }
        // While closeViewIdForUpFocus is still null this returns at once. setCloseViewIdForUpFocus
        // reapplies it later, once focusableViews has been filled here.
        applyUpFocusToFirstElement()
    }

    /**
     * appContext is captured here and read later by applyTextStyle, the subgroup updates,
     * updateConsentForPurpose and applyFocusLock, several of which use !! on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appContext = context
    }

    /**
     * Inflates the detail layout, through a StyleIds.otTvTheme wrapper when InternalUtils reports
     * the theme as enabled, so that the layout resolves its attributes from that theme. bindViews
     * must run before populateViews, which dereferences the bound views, and isLargeScreen is set
     * between them because populateViews' text calls read it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val themeResId = LayoutGroupIds.purposeDetailLayout
        val rootView : View
        if (InternalUtils.isOTThemeEnabled(ctx)) {
            val wrapper = ContextThemeWrapper(ctx, StyleIds.otTvTheme)
            val wrapperInflater = inflater.cloneInContext(wrapper)
            rootView = wrapperInflater.inflate(themeResId, container, false)
        } else {
            rootView = inflater.inflate(themeResId, container, false)
        }
        bindViews(rootView)
        isLargeScreen = OTLayoutHelper.isRtl(requireContext())
        populateViews()
        val closeProperty = detailsModel?.uiProperty?.closeButtonProperty
        // When the close button, its link form and its icon are all gone, the title's up focus
        // points to itself, so D-pad up stays on the title.
        if (closeProperty != null && closeProperty.visibility == View.GONE && !closeProperty.showAsLink &&
            closeProperty.iconProperty.visibility == View.GONE) {
            purposeTitle?.nextFocusUpId = ViewIds.purposeTitle
        }
        return rootView
    }

    /**
     * Collects the groups the vendor list should cover as a groupId-to-type map, switches the host
     * fragment into list type 4, and asks it to show the vendor list. Example: group G1 of type
     * "A" with child C1 (isIabPurpose true, type "B") gives {G1: A, C1: B}; if G1's type were
     * "IAB2_STACK", only C1 would be in the map.
     */
    private fun launchVendorList() {
        if (vendorLaunchInProgress) {
            OTLogger.log(logTag, Log.DEBUG, "Vendor list launch already in progress, ignoring duplicate request")
            return
        }
        vendorLaunchInProgress = true
        val iabGroupMap = HashMap<String, String>()

        // The group itself goes into the map unless its type is one of the two stack values; its
        // children are still scanned below.
        if (groupDetails?.optString("type") != "IAB2_STACK" && groupDetails?.optString("type") != "IAB2V2_STACK") {
            iabGroupMap[groupDetails!!.optString("groupId")] = groupDetails!!.optString("type")
        }

        // A missing or empty "children" array becomes null, so the loop below is skipped.
        val subGroups = if (groupDetails?.optJSONArray("children") != null && groupDetails?.optJSONArray("children")!!.length() > 0) groupDetails?.optJSONArray("children") else null

        subGroups?.let { subGroupsArr ->
            for (j in 0 until subGroupsArr.length()) {
                val subGroup = subGroupsArr.optJSONObject(j)
                // Children without isIabPurpose set to true are left out of the map.
                if (subGroup.optBoolean("isIabPurpose")) {
                    iabGroupMap[subGroup.optString("groupId")] = subGroup.optString("type")
                }
            }
        }

        // List type and group-list status are set on the host before showVendorList, so the host
        // is already in the list state when it draws the list. With no navigator or host, nothing
        // opens, but the lock is still released below.
        pcNavigator?.let { navigator ->
            navigator.hostFragment?.let { container ->
                container.currentListType = 4
                container.setGroupListStatus(1)
                container.showVendorList(iabGroupMap, true, false)
            }
        }
        view?.postDelayed({ resetVendorLaunchLock() }, 500)
    }

    private fun resetVendorLaunchLock() {
        vendorLaunchInProgress = false
    }

    /**
     * Tints consentCheckBox and consentYesBox with the same colour in checked and unchecked
     * states, so the box colour does not depend on its state. It also colours the labels and the
     * row background. onFocusChange calls it with focus colours on focus and with the description
     * colour and defaultBackgroundColor on blur; both arguments must be parseable colour strings.
     */
    private fun applyConsentColors(themeColor: String, contentBGColor: String?) {
        val buttonSelector = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val buttonColor = intArrayOf(
            Color.parseColor(themeColor), Color.parseColor(themeColor)
        )
        CompoundButtonCompat.setButtonTintList(consentCheckBox!!, ColorStateList(buttonSelector, buttonColor))
        CompoundButtonCompat.setButtonTintList(consentYesBox!!, ColorStateList(buttonSelector, buttonColor))
        extraInfoText!!.setTextColor(Color.parseColor(themeColor))
        consentLabel!!.setTextColor(Color.parseColor(themeColor))
        consentRow!!.setBackgroundColor(Color.parseColor(contentBGColor))
        UIHelper.setLinkColor(consentLabel!!, themeColor)
    }

    /**
     * Same styling as applyConsentColors, for the legitimate-interest side. consentNoBox is
     * coloured here together with legIntRow, matching onFocusChange, which exposes consentNoBox to
     * accessibility while legIntRow is focused.
     */
    private fun applyLegIntColors(themeColor: String, contentBGColor: String?) {
        val buttonSelector = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val buttonColor = intArrayOf(
            Color.parseColor(themeColor), Color.parseColor(themeColor)
        )
        CompoundButtonCompat.setButtonTintList(legIntCheckBox!!, ColorStateList(buttonSelector, buttonColor))
        CompoundButtonCompat.setButtonTintList(consentNoBox!!, ColorStateList(buttonSelector, buttonColor))
        legIntLabel?.setTextColor(Color.parseColor(themeColor))
        legIntRow?.setBackgroundColor(Color.parseColor(contentBGColor))
        UIHelper.setLinkColor(legIntLabel!!, themeColor)
    }

    /**
     * Writes the parent's consent value to each child's groupId in order. When the parent group is
     * not marked isIabPurpose, the value is also passed to OTPurposeHelper.updateSdkConsent for
     * each child. A missing "children" key or a malformed child throws; the exception is caught
     * and logged, and children handled before the failure keep their new value.
     */
    private fun updateSubgroupConsent(sdk: OTPublishersHeadlessSDK, data: JSONObject, checked: Boolean) {
        try {
            val subs = data.getJSONArray("children")
            for (s in 0 until subs.length()) {
                val subId = subs.getJSONObject(s).optString("groupId")
                sdk.updatePurposeConsent(subId, checked)

                if (groupDetails?.optBoolean("isIabPurpose") != true) {
                    appContext?.let { ctx ->
                        otSdk?.let { otSdkInstance -> OTPurposeHelper(ctx).updateSdkConsent(otSdkInstance, subId, checked) }
                    }
                }
            }
        } catch (e: Exception) {
            OTLogger.error(logTag, "error while updating subgroup status on TV, err : ${e.message}")
        }
    }

    /**
     * Copies the legitimate-interest value to each child's groupId, with no SDK-consent step. A
     * parsing failure is logged, and earlier children stay updated.
     */
    private fun updateSubgroupLegInt(otSdk: OTPublishersHeadlessSDK, data: JSONObject, checked: Boolean) {
        try {
            val subs = data.getJSONArray("children")
            for (s in 0 until subs.length()) {
                val subId = subs.getJSONObject(s).optString("groupId")
                otSdk.updatePurposeLegitInterest(subId, checked)
            }
        } catch (e: Exception) {
            OTLogger.error(logTag, "error while updating subgroup LI status on TV, err : ${e.message}")
        }
    }

    /**
     * Sets HTML text on textView and colours it with the description text colour, or #696969 when
     * that colour is missing or empty. The view is hidden first and shown again only when
     * configProperties.visibility is VISIBLE, so INVISIBLE, like GONE, ends as GONE.
     */
    private fun applyTextStyle(textView: TextView, configProperties: TextColorProperty) {
        UIHelper.setHtmlText(appContext!!, textView, configProperties.text, isLargeScreen)

        val colorText = if (uiConfig?.descriptionTextProperty?.textColor != null && uiConfig?.descriptionTextProperty?.textColor!!.isNotEmpty()) {
            uiConfig?.descriptionTextProperty?.textColor!!
        } else "#696969"

        textView.setTextColor(Color.parseColor(colorText))

        textView.visibility = View.GONE
        if (configProperties.visibility == View.VISIBLE) {
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Handles consent and leg int toggle changes coming from child groups.
     */
    override fun onConsentStateChanged(source: Int, consentValue: Boolean, legIntValue: Boolean) {
        // source 1 updates the parent consent, 2 the parent legitimate interest, and 3 both; any
        // other value is ignored. The consent paths also redraw every child row, so that the rows
        // reflect the parent's new state.
        when (source) {
            1 -> {
                updateConsentForGroup(consentValue)
                // Redraws rows 0 until the adapter's purposes length; with no adapter, the count
                // is 0 and nothing redraws.
                val subCount = purposeAdapter?.purposes?.length() ?: 0
                purposeAdapter?.notifyItemRangeChanged(0, subCount)
            }

            2 -> updateLegIntForGroup(legIntValue)

            3 -> {
                updateConsentForGroup(consentValue)
                updateLegIntForGroup(legIntValue)
                val subCount = purposeAdapter?.purposes?.length() ?: 0
                purposeAdapter?.notifyItemRangeChanged(0, subCount)
            }
        }
    }

    /**
     * Keeps D-pad down on the description until the scroll view has reached its exact bottom, then
     * lets it move to the next entry in focusableViews. Example: content bottom 1200, scrollY 700
     * and height 500 give 1200 − 1200 = 0, which counts as bottom, so the down target becomes
     * qrCodeLayout, the entry after descriptionText. At scrollY 690 the gap is 10 and the target
     * stays on the description.
     */
    private fun onScrollChangedForFocus(view: NestedScrollView, scrollX: Int , scrollY : Int , scrollW : Int , scrollH : Int) {

            val contentBottom = view.getChildAt(0).bottom
            val viewHeight = view.height

            // Exact equality is required, so a scroll that stops a pixel short is treated as not
            // at the bottom.
            val reachedBottom = (contentBottom - (view.scrollY + viewHeight)) == 0

            if (reachedBottom) {
                if (descriptionText?.hasFocus() == true) {
                    val currentIndex = focusableViews.indexOf(descriptionText!!)

                    if (currentIndex >= 0 && currentIndex < focusableViews.size - 1) {
                        val nextView = focusableViews[currentIndex + 1]
                        descriptionText?.nextFocusDownId = nextView.id
                    }
                }

            } else {
                // Reset if not at bottom
                descriptionText?.nextFocusDownId = ViewIds.groupDescription
            }
    }

    /**
     * Runs only when the system AccessibilityManager is enabled. It installs the scroll listener
     * above, marks titles as headings, makes labels report checkbox state, and routes
     * screen-reader ACTION_CLICK on rows and buttons to the same actions as key action 21 in
     * onKey.
     */
    private fun setupAccessibility() {
        val accessibilityManager = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        if (accessibilityManager.isEnabled) {

            scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {
                    view, scrollX, scrollY, scrollW, scrollH ->
                onScrollChangedForFocus(view, scrollX, scrollY, scrollW, scrollH)
            })

            purposeTitle?.let { ViewCompat.setAccessibilityHeading(it, true) }
            footerText?.let { ViewCompat.setAccessibilityHeading(it, true) }
            dsIdTitle?.let { ViewCompat.setAccessibilityHeading(it, true) }
            timeStampTitle?.let { ViewCompat.setAccessibilityHeading(it, true) }

            // The consent label reports consentCheckBox's state whichever layout is active. onKey
            // later replaces this delegate each time a key reaches its toggle section.
            consentLabel?.let { label -> ViewCompat.setAccessibilityDelegate(label, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isCheckable = true
                    info.isChecked = consentCheckBox?.isChecked == true
                    info.className = "android.widget.CheckBox"
                }
            }) }

            // A screen-reader click opens the illustrations dialog, unless a dialog with that tag
            // is already added, in which case the click is swallowed. refreshDetails runs only if
            // the new dialog already held groupDetails before the assignment; otherwise assigning
            // groupDetails is the whole set-up.
            illustrationButton?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        val fm = childFragmentManager
                        val existing = fm.findFragmentByTag("OT_IAB_ILLUSTRATION_DETAILS_TAG")
                        if (existing == null || !existing.isAdded) {
                            val dialog = IllustrationsDialogFragment()
                            dialog.detailsModel = detailsModel
                            groupDetails?.let { data ->
                                val wasInit = dialog.groupDetails != null
                                dialog.groupDetails = data
                                if (wasInit) dialog.refreshDetails()
                            }
                            dialog.show(fm, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                        }
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            // The legitimate-interest label gets a checkable description only if its row is
            // visible at this point; rows shown later keep the default node info.
            if (legIntRow != null && legIntRow!!.visibility == View.VISIBLE) {
                legIntLabel?.let { label ->
                    ViewCompat.setAccessibilityDelegate(label, object : AccessibilityDelegateCompat() {
                        override fun onInitializeAccessibilityNodeInfo(
                            host: View, info: AccessibilityNodeInfoCompat
                        ) {
                            super.onInitializeAccessibilityNodeInfo(host, info)
                            info.isCheckable = true
                            // The legitimate-interest label reports legIntCheckBox in toggle mode,
                            // and consentNoBox, the "no" half of the yes/no pair, otherwise.
                            info.isChecked = if (isConsentToggle) legIntCheckBox?.isChecked == true else consentNoBox?.isChecked == true
                            info.className = "android.widget.CheckBox"
                        }
                    })
                }
            }

            // Screen-reader clicks on the vendor and SDK list buttons go through the same
            // debounced launch methods as key presses.
            vendorListButton?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        launchVendorList()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            sdkListButton?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        launchSdkList()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            // Matches onKey: the button bound to ViewIds.partnersButton sends navigation event 17,
            // and the one bound to ViewIds.otherPartnersButton sends 18. pcNavigator is
            // dereferenced with !!, so it must be set before a screen reader can click.
            secondaryButton?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        pcNavigator!!.onNavigationEvent(17)
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            partnersButton?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        pcNavigator!!.onNavigationEvent(18)
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            // ===== Consent row (custom label + toggle on enter) =====
            consentRow?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                // Adding ACTION_CLICK makes screen readers offer activation on the row, which
                // performAccessibilityAction turns into toggleConsentCheckbox.
                override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                }

                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        toggleConsentCheckbox()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            // ===== LegInt row (custom label + toggle on enter) =====
            legIntRow?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(v, info)
                    info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                }

                // In checkbox mode, flipping legIntCheckBox fires its listener, which writes to
                // otSdk. In yes/no mode, the row acts as the "No" choice: it writes consent false
                // and swaps the boxes, and does nothing if "No" is already checked.
                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                        if (isConsentToggle) {
                            legIntCheckBox!!.isChecked = !legIntCheckBox!!.isChecked
                        } else {
                            if (!consentNoBox!!.isChecked) {
                                updateConsentForPurpose(false)
                                consentYesBox!!.isChecked = false
                                consentNoBox!!.isChecked = true
                            }
                        }
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            })

            // With accessibility on, the informational text views are made focusable in both modes
            // so that D-pad focus can land on them and be read. Up focus from purposeTitle is
            // pointed at itself, so D-pad up stays on the title.
            appContext?.let {

                val accessibilityManagerCtx = it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (accessibilityManagerCtx.isEnabled &&
                    (it.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                    Build.MANUFACTURER.equals("Amazon", true)
                }

                val textViews = listOf(
                    dsIdTitle,
                    dsIdText,
                    timeStampTitle,
                    timeStampText,
                    dsIdDescription,
                    extraInfoText,
                    closeText,
                    purposeTitle,
                    headerText,
                    footerText
                )
                for (tv in textViews) {
                    tv?.apply {
                        isFocusableInTouchMode = true
                        isFocusable = true
                    }
                }
                extraInfoText?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
                purposeTitle?.let { title ->
                    title.nextFocusUpId = title.id
                }
            }
        }
    }

    /**
     * Picks the first target in priority order: the partners button on a partners screen, then the
     * consent row, the legitimate-interest row, then the description if visible, otherwise
     * nothing. The chosen view becomes a live region and gets focus and accessibility events after
     * 1000 ms. groupDetails and the rows are dereferenced with !!, so the view must already be
     * created.
     */
    fun requestInitialFocus() {
        val selectedButtonId: View?

        if(groupDetails!!.optBoolean("IS_PARTNERS_LINK")) {
            selectedButtonId = secondaryButton
        } else if (consentRow!!.visibility == View.VISIBLE) {
            selectedButtonId = consentRow
        } else if (legIntRow!!.visibility == View.VISIBLE) {
            selectedButtonId = legIntRow
        } else {
            selectedButtonId = if (descriptionText!!.visibility == View.VISIBLE) {
                descriptionText
            } else {
                null
            }
        }

        selectedButtonId?.let { v ->
            ViewCompat.setAccessibilityLiveRegion(v, 1) // polite
            v.postDelayed({
                requestAccessibilityFocus(v)
            }, 1000)
        }
    }

    /**
     * Requests input focus, then sends both focus events, so that screen readers move their cursor
     * to the view along with the D-pad focus.
     */
    private fun requestAccessibilityFocus(view: View) {
        view.requestFocus()
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    /**
     * The divider under the link rows shows when the vendor list, illustration or SDK list row is
     * visible, and it must be recomputed after any of them changes visibility; populateViews and
     * renderPurposeDetails call it after their changes.
     */
    private fun updateDividerVisibility() {
        val hasVisibleRow = (dataRow?.visibility == View.VISIBLE)
                || (cookieRow?.visibility == View.VISIBLE)
                || (illustrationRow?.visibility == View.VISIBLE)

        bottomDivider?.visibility = if (hasVisibleRow) View.VISIBLE else View.GONE
    }

    /**
     * Returns the resulting checked state. In checkbox mode it flips consentCheckBox and writes
     * that value, since no change listener is set on that box in this class. In yes/no mode it
     * only selects "Yes" and writes true; if "Yes" is already checked it writes nothing and
     * returns false.
     */
    private fun toggleConsentCheckbox(): Boolean {
        if (isConsentToggle) {
            val newState = !consentCheckBox!!.isChecked
            consentCheckBox!!.isChecked = newState
            OTLogger.debug(logTag, "updateStatusForConsentCheckBox: $newState")
            updateConsentForPurpose(newState)
            return newState
        } else {
            if (!consentYesBox!!.isChecked) {
                updateConsentForPurpose(true)
                consentYesBox!!.isChecked = true
                consentNoBox!!.isChecked = false
                return true
            }
        }

        return false
    }

    /**
     * Fills the screen in a fixed order: model and parsed purpose data, isConsentToggle, title,
     * vendor count, description or legal text, link rows, colours, yes/no state,
     * renderPurposeDetails, then the always-active and toggle overrides, and finally the sub-group
     * list. Later steps overwrite visibility set by earlier ones, so their order decides what
     * shows.
     */
    private fun populateViews() {
        // TvDataFactory is initialised with the context before it builds the details model from
        // groupDetails and detailsModel.
        TvDataFactory.initialize(requireContext())
        val pcData = TvDataFactory.createDetailsModel(requireContext(), this.groupDetails!!, this.detailsModel!!)
        themeConfig = pcData?.getDetailsProperty()
        purposeData = if(groupDetails != null) PurposeDataParser.parse(groupDetails!!) else null

        // Checkbox mode applies when the model enables the consent toggle or supplies a non-empty
        // toggle title; otherwise the yes/no pair is used.
        isConsentToggle = detailsModel?.isConsentToggleEnabled() == true ||
                !detailsModel?.getDetailsProperty()?.getConsentToggleTitle().isNullOrEmpty()

        UIHelper.setHtmlText(requireContext(), purposeTitle!!, groupDetails?.optString("groupName"), isLargeScreen)


        try {
            val vendorsLinkedInfo = groupDetails?.optString("vendorsLinkedInfo")
            if (!InternalUtils.isNullOrEmpty(vendorsLinkedInfo)) {
                UIHelper.setHtmlText(requireContext(), vendorCountText!!, vendorsLinkedInfo, isLargeScreen)
                vendorCountText!!.visibility = View.VISIBLE
                vendorCountText!!.setTextColor(Color.parseColor(
                    themeConfig?.getVendorsLinkedInfoTextProperty()?.getTextColor()
                ))
            } else {
                vendorCountText!!.visibility = View.GONE
            }
        } catch (e: JSONException) {
            OTLogger.error(logTag, "json exception on vendor count calculation" + e.message)
        }

        consentLabel!!.text = themeConfig?.getConsentText()

        legIntLabel!!.text = themeConfig?.getLegIntText()

        closeText!!.visibility = View.GONE
        descriptionText!!.visibility = View.GONE

        // A group marked as an IAB purpose that has a legal description shows that text in
        // closeText (bound to ViewIds.legalDescription), and descriptionText stays hidden. Other
        // groups show groupDescription, which is made visible only when it is non-empty.
        if (purposeData!!.isIabPurpose() && !InternalUtils.isNullOrEmpty(groupDetails!!.optString("descriptionLegal"))) {
            closeText!!.visibility = View.VISIBLE
            UIHelper.setHtmlText(requireContext(), closeText!!,
                groupDetails?.optString("descriptionLegal"), isLargeScreen
            )

        } else {
            val groupDescription = groupDetails?.optString("groupDescription")
            if (!InternalUtils.isNullOrEmpty(groupDescription)) {
                descriptionText!!.visibility = View.VISIBLE
            }
            UIHelper.setHtmlText(requireContext(), descriptionText!!,
                groupDescription, isLargeScreen
            )
            // LinkMovementMethod makes links in the description clickable; onKey moves the
            // selection between these links on D-pad up and down.
            descriptionText?.movementMethod = LinkMovementMethod.getInstance()

        }

        vendorListButton!!.text = themeConfig?.getVendorListLinkProperty()?.getTextProperty()?.getText()
        illustrationButton!!.text = themeConfig?.getIllustrationLinkProperty()?.getTextProperty()?.getText()

        // Both link rows start hidden. The vendor list row reappears only for IAB purposes and the
        // illustration row only when illustrations exist, and in both cases only if the configured
        // link text is non-empty.
        dataRow!!.visibility = View.GONE
        cookieRow!!.visibility = View.GONE

        if (purposeData!!.isIabPurpose()) {
            if (!themeConfig?.getVendorListLinkProperty()?.getTextProperty()?.getText().isNullOrEmpty()) {
                dataRow!!.visibility = View.VISIBLE
            }
        }
        if (purposeData!!.hasIllustrations()) {
            if (!themeConfig?.getIllustrationLinkProperty()?.getTextProperty()?.getText().isNullOrEmpty()) {
                cookieRow!!.visibility = View.VISIBLE
            }
        }

        updateDividerVisibility()

        // uiConfig must be non-null here; its description text colour, with #696969 as fallback,
        // colours the title, description, dividers and both toggle rows.
        val themeCfg = uiConfig!!

        defaultBackgroundColor = UIHelper.getBackgroundColor(
            themeCfg.backgroundColor!!
        )

        val textColor = if (themeCfg.descriptionTextProperty.textColor != null && themeCfg.descriptionTextProperty.textColor!!
                .isNotEmpty()) themeCfg.descriptionTextProperty.textColor!! else "#696969"

        descriptionText?.setTextColor(Color.parseColor(textColor))
        purposeTitle?.setTextColor(Color.parseColor(textColor))
        headerLayout?.setBackgroundColor(Color.parseColor(defaultBackgroundColor))
        dividerView?.setBackgroundColor(Color.parseColor(textColor))
        bottomDivider?.setBackgroundColor(Color.parseColor(textColor))
        footerText?.setTextColor(Color.parseColor(textColor))
        closeText?.setTextColor(Color.parseColor(textColor))

        UIHelper.setButtonFocusStyle(false, this.vendorListButton, themeCfg.focusButtonProperty)
        UIHelper.setButtonFocusStyle(false, this.illustrationButton, themeCfg.focusButtonProperty)
        UIHelper.setButtonFocusStyle(false, sdkListButton, themeCfg.focusButtonProperty)

        applyConsentColors(textColor, defaultBackgroundColor)
        applyLegIntColors(textColor, defaultBackgroundColor)

        // The yes/no pair starts from stored consent: exactly 1 selects "Yes", and any other
        // stored value selects "No".
        if (otSdk!!.getPurposeConsentLocal(groupDetails!!.optString("groupId")) == 1) {
            consentYesBox!!.isChecked = true
            consentNoBox!!.isChecked = false
        } else {
            consentNoBox!!.isChecked = true
            consentYesBox!!.isChecked = false
        }

        renderPurposeDetails(purposeData!!)

        // Always-active groups hide both toggle rows after renderPurposeDetails, which may have
        // shown the consent row, and show the always-active text instead when configured.
        if (purposeData!!.isAlwaysActive()) {
            val alwaysActiveConfig = uiConfig!!
            consentRow!!.visibility = View.GONE
            legIntRow!!.visibility = View.GONE

            val extraInfoDesc = alwaysActiveConfig.alwaysActiveProperty.text

            if (!InternalUtils.isNullOrEmpty(extraInfoDesc)) {
                extraInfoText?.visibility = View.VISIBLE
                extraInfoText?.text = extraInfoDesc
                extraInfoText?.setTextColor(Color.parseColor(
                    themeConfig?.alwaysActiveTextProperty?.textColor
                ))
                extraInfoText?.isFocusableInTouchMode = true
                extraInfoText?.isFocusable = true
                extraInfoText?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        } else {
            val isAlertNotice = groupDetails?.optBoolean("isAlertNotice") ?: false

            // Alert-notice groups skip the checkbox set-up even in checkbox mode. The yes/no boxes
            // are hidden and the labels switch to the custom or toggle titles.
            if (isConsentToggle && !isAlertNotice) {

                OTLogger.log(logTag, Log.DEBUG, "Showing Consent Toggle UI")
                consentYesBox?.visibility = View.GONE
                consentNoBox?.visibility = View.GONE
                consentLabel?.text = when {
                    detailsModel?.hasCustomConsentTitle == true -> detailsModel?.customConsentTitle
                    detailsModel != null -> detailsModel?.detailsProperty?.consentToggleTitle
                    else -> null
                }

                legIntLabel?.text = detailsModel?.legIntTitle

                val groupId = groupDetails?.optString("groupId").orEmpty()
                val legIntStatus = otSdk?.getPurposeLegitInterestLocal(groupId)

                // The legitimate-interest row shows only when groupDetails has legIntStatus at 0
                // or above. Example: legIntStatus −1 hides the row, 0 or 1 shows it, and a missing
                // key hides it.
                val li = if (groupDetails?.has("legIntStatus") == true && groupDetails!!.optInt("legIntStatus",-1) > -1) View.VISIBLE else View.GONE
                legIntRow?.visibility = li
                legIntCheckBox?.visibility = li
                consentCheckBox?.visibility = View.VISIBLE

                // Both checkboxes are set from stored values only when otSdk returned a
                // legitimate-interest status. A stored value of 1 means checked.
                legIntStatus?.let { status ->
                    if (li == View.VISIBLE) {
                        legIntCheckBox?.isChecked = (status == 1)
                    }
                    groupDetails?.optString("groupId")?.let { id ->
                        otSdk?.let { sdk ->
                            val consentStatus = sdk.getPurposeConsentLocal(id)
                            consentCheckBox?.isChecked = (consentStatus == 1)
                        }
                    }
                }
            }
        }

        footerText?.visibility = View.GONE

        dividerView!!.visibility = dataRow?.visibility!!

        // With sub-groups, a PurposeListAdapter is built over the children array, with this
        // fragment as its listener and the first external button id, and the header and divider
        // are shown. Without sub-groups, the list and divider are hidden.
        if (purposeData!!.hasSubGroups()) {
            val purposeArray = groupDetails!!.optJSONArray("children")

            purposeAdapter = purposeArray?.let {

                PurposeListAdapter(
                    it, requireContext(), otSdk!!, this, this.detailsModel!!,
                    TvButtonLayoutHelper.getFirstButtonId(), isTv
                )
            }

            recyclerView!!.adapter = purposeAdapter

            val footerTxt = this.detailsModel?.getDetailsProperty()?.getSubGroupHeaderText()
            footerText!!.text = footerTxt

            // In RTL layouts the sub-group header aligns to the view start.
            if(OTLayoutHelper.isRtl(requireContext())) {
                footerText?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            footerText!!.visibility = View.VISIBLE
            dividerView!!.visibility = View.VISIBLE
        } else {
            dividerView!!.visibility = View.GONE
            recyclerView!!.visibility = View.GONE
        }
    }

    /**
     * Render details fields for different kind of details section handling.
     * @param purposeData purposes information
     */
    private fun renderPurposeDetails(purposeData: PurposeData) {
        val purposesArrayJson =
            if (purposeData.hasChildren) groupDetails?.optJSONArray("children") else null

        val titleColor = uiConfig?.getTitleTextProperty()?.getTextColor()
        // Title colour from uiConfig, or #E8E8E8 when it is missing or empty; it tints the icons,
        // header text and separators below.
        val topicTextColor = if (!titleColor.isNullOrEmpty()) titleColor else "#E8E8E8"

        if (groupDetails?.optBoolean("IS_PARTNERS_LINK") == true) {
            consentRow!!.visibility = View.GONE
            legIntRow!!.visibility = View.GONE
            alertLayout!!.visibility = View.GONE
            partnersLayout!!.visibility = View.VISIBLE
            secondaryButton!!.text = uiConfig?.getPartnersButtonText()
            vendorCountText!!.visibility = View.GONE
            qrCodeLayout?.visibility = View.GONE
            descriptionText?.visibility = View.GONE
            bottomDivider?.visibility = View.GONE
            headerText!!.setTextColor(Color.parseColor(topicTextColor))

            partnersLeftIcon!!.drawable.setTint(Color.parseColor(topicTextColor))
            partnersRightIcon!!.drawable.setTint(Color.parseColor(topicTextColor))

            if (!uiConfig?.getOtherPartnersButtonText().isNullOrEmpty()) {
                partnersButton!!.visibility = View.VISIBLE
                partnersButton!!.text = uiConfig?.getOtherPartnersButtonText()
                secondaryRow!!.visibility = View.VISIBLE
            } else {
                secondaryRow!!.visibility = View.GONE
                partnersButton!!.visibility = View.GONE
            }

            cookieRow!!.visibility = View.GONE
            illustrationRow!!.visibility = View.GONE

            UIHelper.applyButtonStyle(uiConfig?.getButtonProperty()!!, secondaryButton!!)
            UIHelper.applyButtonStyle(uiConfig?.getButtonProperty()!!, partnersButton!!)

            // The partners header is hidden when it has no text.
            if (headerText?.text == null || headerText?.text!!.isEmpty()) headerText?.visibility = View.GONE
        } else if (!groupDetails!!.optBoolean("isAlertNotice")) {
            alertLayout!!.visibility = View.GONE

            // In yes/no mode, a consentToggleStatus of −1 hides both rows. The rules below can
            // show them again: always-active or hasConsent shows the consent row, and toggle
            // config shows either row. Example: status −1 with hasConsent true leaves the consent
            // row visible and the legitimate-interest row hidden.
            val displayEmptyConsentLI =
                groupDetails?.optInt("consentToggleStatus") == -1
            val displayOption = if (displayEmptyConsentLI) View.GONE else View.VISIBLE

            if (!isConsentToggle && !purposeData.isAlwaysActive()) {
                consentRow!!.visibility = displayOption
                legIntRow!!.visibility = displayOption
            }
            if (purposeData.isAlwaysActive() || purposeData.hasConsent()) {
                consentRow!!.visibility = View.VISIBLE
            }
            if (purposeData.hasToggleConfig) {
                if (purposeData.showConsentToggle) {
                    consentRow!!.visibility = View.VISIBLE
                }
                if (purposeData.showLegIntToggle) {
                    legIntRow!!.visibility = View.VISIBLE
                }
            }

            // The SDK list row needs both the showSdkListLink flag and first-party cookies.
            illustrationRow!!.visibility =
                if (purposeData.showSdkListLink && purposeData.hasFirstPartyCookies) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            sdkListButton!!.text = themeConfig!!.getSdkListLinkProperty().getTextProperty().getText()
            vendorCountText!!.visibility = View.GONE
            val vendorsLinkedInfo = groupDetails?.optString("vendorsLinkedInfo")
            if (!InternalUtils.isNullOrEmpty(vendorsLinkedInfo)) {
                vendorCountText?.visibility = View.VISIBLE
            }

            vendorsIcon!!.drawable.setTint(Color.parseColor(topicTextColor))
            cookieIcon!!.drawable.setTint(Color.parseColor(topicTextColor))
            storageIcon!!.drawable.setTint(Color.parseColor(topicTextColor))

            updateDividerVisibility()
        } else {
            consentRow!!.visibility = View.GONE
            legIntRow!!.visibility = View.GONE
            vendorCountText!!.visibility = View.GONE

            illustrationRow!!.visibility = View.GONE

            updateDividerVisibility()

            val topicTxtColor =
                if (topicTextColor.isNotEmpty()) topicTextColor else "#696969"

            // The data-subject and time-stamp texts are styled only when uiConfig's DsId status is
            // true; otherwise the whole alert block is hidden.
            if (ConfigChecks.isTrue(uiConfig!!.getDsIdStatus())) {
                applyTextStyle(dsIdTitle!!, uiConfig!!.getDsIdTitleTextProperty())
                applyTextStyle(dsIdText!!, uiConfig!!.getDsIdTextProperty())
                applyTextStyle(timeStampTitle!!, uiConfig!!.getTimeStampTitleTextProperty())
                applyTextStyle(timeStampText!!, uiConfig!!.getTimeStampTextProperty())
                applyTextStyle(dsIdDescription!!, uiConfig!!.getDsIdDescriptionTextProperty())
                titleSeparator!!.setBackgroundColor(
                    Color.parseColor(topicTxtColor)
                )
            } else {
                alertLayout!!.visibility = View.GONE
            }

            // Show QR code if it is enabled.
            val qrCode = uiConfig!!.getPolicyLinkProperty()

            val showQrCode = qrCode.getLink()
            val qrCodeMessage = qrCode.getTextProperty().getText()
            // The QR code shows only when its show status is enabled, the policy link is non-empty
            // and DialogStateHelper allows QR codes for "OT_PC_DETAILS". Whether rendering
            // succeeds or throws, the method returns afterwards, so the down-focus routing below
            // is skipped while the QR layout is visible.
            if (ConfigChecks.isShowEnabled(qrCode.getShowStatus()) && !InternalUtils.isNullOrEmpty(
                    showQrCode
                ) && DialogStateHelper.isQrCodeEnabled(
                    activity,
                    "OT_PC_DETAILS"
                )
            ) {
                qrCodeLayout!!.visibility = View.VISIBLE
                try {
                    OTQRCodeUtils.generateQrCode(
                        showQrCode!!, requireActivity(),
                        themeConfig?.getQrBackgroundColor(), topicTxtColor, qrCodeImage
                    )
                    UIHelper.setHtmlText(appContext!!, qrCodeText!!, qrCodeMessage, isLargeScreen)
                    qrCodeText!!.setTextColor(Color.parseColor(topicTxtColor))
                    qrCodeSeparator!!.setBackgroundColor(Color.parseColor(topicTxtColor))
                    // The content description replaces the <X> placeholder with the QR code text
                    qrCodeLayout!!.contentDescription =
                        uiConfig?.getQrCodeDescription()?.replace("<X>", qrCodeText?.text.toString())
                } catch (e: Exception) {
                    OTLogger.error(logTag, "Exception while rendering QR code,$e")
                }
                return
            }

            // Without a QR code, D-pad down from the description goes to the first visible target
            // among the policy link button, the secondary link button and the default focus
            // button.
            qrCodeLayout!!.visibility = View.GONE
            if (uiConfig!!.policyLinkProperty.getVisibility() == View.VISIBLE) {
                descriptionText!!.nextFocusDownId = ViewIds.policyLinkButton
            } else if (uiConfig!!.secondaryPolicyLinkProperty.getVisibility() == View.VISIBLE) {
                descriptionText!!.nextFocusDownId = ViewIds.secondaryLinkButton
            } else {
                descriptionText!!.nextFocusDownId = ViewIds.defaultFocusButton
            }

            val ctx = requireContext()
            val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (accessibilityManager.isEnabled &&
                (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            }
        }
    }

    /**
     * Enabling sets the parent only when no child is disabled; disabling is always applied.
     * legIntCheckBox is then refreshed from the stored value with its change listener detached,
     * so the children keep their own values.
     */
    private fun updateParentLegInt(groupId: String, checked: Boolean) {

        if (checked) {
            try {
                // If areAllChildrenEnabled throws on a malformed child, the stored value stays
                // unchanged, but the checkbox below is still refreshed from otSdk.
                if (areAllChildrenEnabled(true)) {
                    otSdk!!.updatePurposeLegitInterest(groupId, true)
                }
            } catch (e: JSONException) {
                OTLogger.error(logTag, "error while updating parent LI status on TV, err: " + e.message)
            }
        } else {
            otSdk?.updatePurposeLegitInterest(groupId, false)
        }

        legIntCheckBox?.let {
            it.setOnCheckedChangeListener(null)
            it.isChecked = otSdk?.getPurposeLegitInterestLocal(groupId) == 1
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                onLegIntToggleChanged(buttonView, isChecked)
            }
        }
    }

    /**
     * Enabling writes the parent consent only when no child's stored consent is 0; disabling is
     * written unconditionally. The visible control is then refreshed from otSdk for the active
     * layout. Example: children stored [1, 0] with isEnabled true leave the parent unchanged; the
     * box then shows whatever the parent already held.
     */
    private fun updateParentConsent(groupId: String, isEnabled: Boolean) {

        if (isEnabled) {
            try {
                if (areAllChildrenEnabled(false)) otSdk?.updatePurposeConsent(groupId, true)
            } catch (e: JSONException) {
                OTLogger.error(logTag, "error while updating parent category status on TV, err: " + e.message)
            }
        } else {
            otSdk?.updatePurposeConsent(groupId, false)
        }

        if (isConsentToggle) {
            val consentGiven = otSdk?.getPurposeConsentLocal(groupId) == 1
            consentCheckBox?.isChecked = consentGiven
        } else {
            if (otSdk!!.getPurposeConsentLocal(groupDetails!!.optString("groupId")) == 1) {
                consentYesBox!!.isChecked = true
                consentNoBox!!.isChecked = false
            } else {
                consentNoBox!!.isChecked = true
                consentYesBox!!.isChecked = false
            }
        }
    }

    /**
     * Check all children enabled or not in the tree
     * If all are enabled then we can enable the parent toggle as well
     */
    @Throws(JSONException::class)
    private fun areAllChildrenEnabled(consentForLi: Boolean): Boolean {
        // Only a status of exactly 0 counts as disabled. Null and −1 pass, so [1, −1, 1] returns
        // true, while a group without a "children" array returns false. getString throws for a
        // child without groupId, and callers catch that exception.
        val children = groupDetails?.optJSONArray("children")

        if (children != null) {
            for (i in 0 until children.length()) {
                val subGroup = children.getJSONObject(i)
                val childId = subGroup.getString("groupId")

                val status =
                    if (consentForLi) otSdk?.getPurposeLegitInterestLocal(childId) else otSdk?.getPurposeConsentLocal(
                        childId
                    )

                if (status != null && status == 0) {
                    return false
                } // at least one is disabled
            }
        } else {
            return false //Has no "children"
        }

        return true // finally, all enabled
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {

        // The description text colour, with #696969 as fallback, is used as the unfocused tint for
        // the rows, despite the variable's name.
        var contentBGColor = uiConfig?.descriptionTextProperty?.textColor ?: ""
        if (contentBGColor.isEmpty()) {
            contentBGColor = "#696969"
        }

        // A focused toggle row exposes its checkboxes to accessibility and switches to focus
        // colours, which must be present in uiConfig because of the !!. On blur the boxes are
        // hidden from accessibility and the default colours return.
        if (view.id == ViewIds.consentRow) {
            if (hasFocus) {
                consentYesBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                consentCheckBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                applyConsentColors(uiConfig?.focusButtonProperty?.focusTextColor!!, uiConfig?.focusButtonProperty?.focusBackgroundColor!!)
            } else {
                consentYesBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                consentCheckBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                applyConsentColors(contentBGColor, defaultBackgroundColor)

            }
        }

        if (view.id == ViewIds.legIntRow) {
            if (hasFocus) {
                consentNoBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                legIntCheckBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                applyLegIntColors(uiConfig?.focusButtonProperty?.focusTextColor!!, uiConfig?.focusButtonProperty?.focusBackgroundColor!!)
            } else {
                consentNoBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                legIntCheckBox?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                applyLegIntColors(contentBGColor, defaultBackgroundColor)
            }
        }

        // Link and partners buttons share UIHelper.setButtonFocusStyle, driven by hasFocus;
        // ViewIds.otherPartnersButton maps to the partnersButton field and ViewIds.partnersButton
        // to secondaryButton.
        if (view.id == ViewIds.vendorListButton) {
            UIHelper.setButtonFocusStyle(
                hasFocus, vendorListButton, uiConfig?.focusButtonProperty
            )
        }
        if (view.id == ViewIds.illustrationButton) {
            UIHelper.setButtonFocusStyle(
                hasFocus, illustrationButton, uiConfig?.focusButtonProperty
            )
        }
        if (view.id == ViewIds.sdkListButton) {
            UIHelper.setButtonFocusStyle(
                hasFocus, sdkListButton, uiConfig?.focusButtonProperty
            )
        }
        if (view.id == ViewIds.otherPartnersButton) {
            UIHelper.setButtonFocusStyle(
                hasFocus, partnersButton, uiConfig?.focusButtonProperty!!
            )
        }

        if (view.id == ViewIds.partnersButton) {
            UIHelper.setButtonFocusStyle(hasFocus , secondaryButton, uiConfig?.focusButtonProperty!!)
        }
    }

    /**
     * Handles D-pad keys for every registered view. Description and legal texts scroll and step
     * through their links before giving up focus. Key actions 22 and 24 go to pcNavigator for any
     * view. Key action 21 toggles rows or opens lists, back goes to pcNavigator on key up, and
     * anything not matched returns false for default handling.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if ((v.id == ViewIds.groupDescription
                    || v.id == ViewIds.legalDescription) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down on a description is always consumed, but work happens only on ACTION_DOWN, so
            // the matching key up does nothing.
            if (event.action == KeyEvent.ACTION_DOWN) {
                val textView = v as TextView
                val scroll = scrollView ?: return false
                val txt = textView.text
                if (txt is Spannable) {
                    val spans = txt.getSpans(0, txt.length, ClickableSpan::class.java)
                    if (spans.isNotEmpty()) {
                        val sortedSpans = spans.sortedWith(SpanEndComparator(txt))
                        val cursorPosition = Selection.getSelectionEnd(txt)
                        // Picks the first span, in SpanEndComparator order, that starts after the
                        // cursor, or the first span if nothing is selected. Example: spans 10–20
                        // and 50–60 with no selection select 10–20; from selection end 20, 50–60;
                        // from 60, nothing, so the text scrolls instead.
                        for (span in sortedSpans) {
                            val spanStart = txt.getSpanStart(span)
                            if (cursorPosition < 0 || spanStart > cursorPosition) {
                                Selection.setSelection(txt, spanStart, txt.getSpanEnd(span))
                                textView.layout?.let { layout ->
                                    val line = layout.getLineForOffset(spanStart)
                                    val lineBottomInScroll = textView.top + layout.getLineBottom(line)
                                    val visibleBottomEdge = scroll.scrollY + scroll.height
                                    // The link's line is brought into view with a 20 px margin
                                    // below it.
                                    if (lineBottomInScroll > visibleBottomEdge) {
                                        scroll.smoothScrollBy(0, lineBottomInScroll - visibleBottomEdge + 20)
                                    }
                                }
                                return true
                            }
                        }
                    }
                }
                val textBottom = textView.bottom
                val visBottom = scroll.scrollY + scroll.height
                // Scrolls while more than 2 px of the text lies below the viewport, at most half a
                // viewport per press. Example: height 600, scrollY 400, text bottom 1500 give a
                // visible bottom of 1000, 500 remaining and a step of min(300, 500) = 300.
                if (textBottom > visBottom + 2) {
                    val remain = textBottom - visBottom
                    val step = min(scroll.height / 2, remain)
                    scroll.smoothScrollBy(0, step)
                    return true
                }
                // Once the text is fully shown, focus moves to the next visible, focusable entry
                // after this text in focusableViews whose parent is visible, skipping the dummy
                // view.
                for (i in focusableViews.indexOf(textView) + 1 until focusableViews.size) {
                    val vv = focusableViews[i]
                    if (vv != descDummyFocusView && vv.visibility == View.VISIBLE && vv.isFocusable) {
                        val p = vv.parent
                        if (p !is ViewGroup || p.visibility == View.VISIBLE) {
                            vv.requestFocus()
                            return true
                        }
                    }
                }
                // On TV with nothing left inside the fragment, focus leaves to the first
                // configured external button, or to the default focus button when the id is −1.
                if (isTv) {
                    var externalFocusId = TvButtonLayoutHelper.getFirstButtonId()
                    if (externalFocusId == -1) {
                        externalFocusId = ViewIds.defaultFocusButton
                    }
                    val root = textView.rootView
                    val externalView = root?.findViewById<View>(externalFocusId)
                    if (externalView != null && externalView.visibility == View.VISIBLE) {
                        externalView.requestFocus()
                        return true
                    }
                }
                // If nothing could take focus, the text becomes its own down target.
                textView.nextFocusDownId = textView.id
            }
            // Consume the event so it doesn't propagate to the system's focus traversal
            return true
        }

        if ((v.id == ViewIds.groupDescription || v.id == ViewIds.legalDescription)
            && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val main = v as TextView
                val sp = main.text
                if (sp is Spannable) {
                    val clicks = sp.getSpans(0, sp.length, ClickableSpan::class.java)
                    if (clicks.isNotEmpty()) {
                        // Mirrors the down handling: with a selection past offset 0, it selects
                        // the first span, in SpanStartComparator order, that starts before it, and
                        // scrolls so the link's line sits 20 px below the top edge.
                        val sorted = clicks.sortedWith(SpanStartComparator(sp))
                        val current = Selection.getSelectionStart(sp)
                        if (current > 0) {
                            for (cs in sorted) {
                                val start = sp.getSpanStart(cs)
                                if (start < current) {
                                    Selection.setSelection(sp, start, sp.getSpanEnd(cs))
                                    main.layout?.let { layout ->
                                        val lineIndex = layout.getLineForOffset(start)
                                        val spanTop = layout.getLineTop(lineIndex) + main.top
                                        val scrollContainer = scrollView
                                        if (scrollContainer != null && spanTop < scrollContainer.scrollY) {
                                            scrollContainer.smoothScrollBy(0, spanTop - scrollContainer.scrollY - 20)
                                        }
                                    }
                                    return true
                                }
                            }
                        }
                    }
                }
                // Scrolls up while the text's top is above the viewport, at most half a viewport
                // per press. Once the top is visible it returns false, so default focus search can
                // move up.
                val scrollContainer = scrollView
                if (scrollContainer != null) {
                    val top6 = main.top
                    if (top6 < scrollContainer.scrollY) {
                        val needed = scrollContainer.scrollY - top6
                        val delta = needed.coerceAtMost(scrollContainer.height / 2)
                        scrollContainer.smoothScrollBy(0, -delta)
                        return true
                    }
                }
                return false
            }
            // Consume the event so it doesn't propagate to the system's focus traversal
            return true
        }

        // Key actions 22 and 24 are forwarded and consumed for any view before the toggle and link
        // branches below are checked.
        if (UIHelper.getKeyAction(keyCode, event) == 22) {
            pcNavigator?.onNavigationEvent(22)
            return true
        }
        if (UIHelper.getKeyAction(keyCode, event) == 24) {
            pcNavigator?.onNavigationEvent(24)
            return true
        }
        // In yes/no mode, key action 21 on the consent row selects "Yes" and on the
        // legitimate-interest row selects "No", each writing consent only when the choice changes.
        // The label delegates are then replaced and a content-changed event is sent for every key
        // that reaches this point.
        if (!isConsentToggle) {
            if (v.id == ViewIds.consentRow && UIHelper.getKeyAction(keyCode, event) == 21) {
                if (!consentYesBox!!.isChecked) {
                    updateConsentForPurpose(true)
                    consentYesBox?.isChecked = true
                    consentNoBox?.isChecked = false
                }
            } else if (v.id == ViewIds.legIntRow && UIHelper.getKeyAction(keyCode, event) == 21) {
                if (!consentNoBox!!.isChecked) {
                    updateConsentForPurpose(false)
                    consentYesBox?.isChecked = false
                    consentNoBox?.isChecked = true
                }
            }
            ViewCompat.setAccessibilityDelegate(consentLabel!!, LegIntToggleStateDelegate(this))
            ViewCompat.setAccessibilityDelegate(legIntLabel!!, VendorToggleStateDelegate(this))
            consentLabel!!.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        } else {
            // In checkbox mode, the consent box is flipped and written directly, while flipping
            // the legitimate-interest box relies on its change listener to write.
            if (v.id == ViewIds.consentRow
                && UIHelper.getKeyAction(keyCode, event) == 21) {
                val newState = !consentCheckBox!!.isChecked
                consentCheckBox?.isChecked = newState
                updateConsentForPurpose(newState)
                ViewCompat.setAccessibilityDelegate(consentLabel!!, ToggleCheckedDelegate(newState))
            } else if (v.id == ViewIds.legIntRow && UIHelper.getKeyAction(keyCode, event) == 21) {
                legIntCheckBox?.let { it.isChecked = !it.isChecked }
                ViewCompat.setAccessibilityDelegate(legIntLabel!!, ConsentToggleStateDelegate(this))
            }
            consentLabel?.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }

        if (v.id == ViewIds.vendorListButton
            && UIHelper.getKeyAction(keyCode, event) == 21) {
            launchVendorList()
        }

        // Opens the illustrations dialog under the tag "OT_IAB_ILLUSTRATION_DETAILS_TAG" unless
        // one is already added. It returns true either way, so the key is consumed.
        if(v.id == ViewIds.illustrationButton
            && UIHelper.getKeyAction(keyCode, event) == 21){
            val fm = childFragmentManager
            val existing = fm.findFragmentByTag("OT_IAB_ILLUSTRATION_DETAILS_TAG")
            if (existing == null || !existing.isAdded) {
                val dialog = IllustrationsDialogFragment()
                dialog.detailsModel = detailsModel
                groupDetails?.let { data ->
                    val wasInit = dialog.groupDetails != null
                    dialog.groupDetails = data
                    if (wasInit) dialog.refreshDetails()
                }
                dialog.show(fm, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
            }
            return true
        }

        // Back is acted on at key up and reported as navigation event 24.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            pcNavigator?.onNavigationEvent(24)
            return true
        }

        if (UIHelper.getKeyAction(keyCode, event) == 24) {
            pcNavigator?.onNavigationEvent(24)
            return true
        }

        if (v.id == ViewIds.legalDescription && UIHelper.getKeyAction(keyCode, event) == 24) {
            pcNavigator?.onNavigationEvent(24)
        }

        if (v.id == ViewIds.groupDescription && UIHelper.getKeyAction(keyCode, event) == 24) {
            pcNavigator?.onNavigationEvent(24)
            return true
        }
        if (v.id == ViewIds.purposeTitle && UIHelper.getKeyAction(keyCode, event) == 24) {
            pcNavigator?.onNavigationEvent(24)
        }

        // Key action 21 on either partners button is sent as navigation event 18 or 17, and the
        // key is not consumed.
        if (v.id == ViewIds.otherPartnersButton && UIHelper.getKeyAction(keyCode, event) == 21) {
            pcNavigator?.onNavigationEvent(18)
        }

        if (v.id == ViewIds.partnersButton && UIHelper.getKeyAction(keyCode, event) == 21) {
            pcNavigator?.onNavigationEvent(17)
        }

        if (v.id == ViewIds.sdkListButton && UIHelper.getKeyAction(keyCode, event) == 21) {
            launchSdkList()
        }

        // Key action 26 is forwarded only from the view recorded as lastFocusableView.
        if (UIHelper.getKeyAction(keyCode, event) == 26 && v == lastFocusableView) {
            pcNavigator?.onNavigationEvent(26)
            return true
        }

        return false
    }

    /**
     * Stores the up-focus target. If bindViews has already filled focusableViews, the target is
     * applied at once; otherwise bindViews applies it when the view is created.
     */
    fun setCloseViewIdForUpFocus(viewId: Int?) {
        closeViewIdForUpFocus = viewId

        OTLogger.debug(logTag, "setCloseViewForUpFocus: closeViewId=$viewId")

        if (focusableViews.isNotEmpty()) {
            applyUpFocusToFirstElement()
        }
    }

    /**
     * Focuses the first present target, in the order partners button, consent row,
     * legitimate-interest row, description, first attached sub-group row. On TV with
     * closeViewIdForUpFocus set, that target's up focus points at the close view; otherwise it
     * points at itself, or at the title for the description. The up-focus change is skipped when
     * accessibility is on, the UI mode is television and Build.MANUFACTURER matches the string
     * checked, but focus is still requested.
     */
    fun updateFocusUpTarget() {
        if (groupDetails!!.optBoolean("IS_PARTNERS_LINK")) {
            // Partner link screen upfocus handling
            val ctx = requireContext()
            val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val isFireTvWithAccessibility = accessibilityManager.isEnabled &&
                    (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                    Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

            if (!isFireTvWithAccessibility) {
                secondaryButton?.let {
                    val targetId = if (isTv && closeViewIdForUpFocus != null) {
                        closeViewIdForUpFocus!!
                    } else {
                        it.id
                    }
                    it.nextFocusUpId = targetId
                }
            }
            secondaryButton?.requestFocus()

        } else if (consentRow!!.visibility == View.VISIBLE) {
            val ctx = requireContext()
            val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val isFireTvWithAccessibility = accessibilityManager.isEnabled &&
                    (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                    Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

            if (!isFireTvWithAccessibility) {
                consentRow?.let {
                    val targetId = if (isTv && closeViewIdForUpFocus != null) {
                        closeViewIdForUpFocus!!
                    } else {
                        it.id
                    }
                    it.nextFocusUpId = targetId
                }
            }

            consentRow?.requestFocus()
        } else if (legIntRow!!.visibility == View.VISIBLE) {
            val ctx = requireContext()
            val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val isFireTvWithAccessibility = accessibilityManager.isEnabled &&
                    (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                    Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

            if (!isFireTvWithAccessibility) {
                legIntRow?.let {
                    val targetId = if (isTv && closeViewIdForUpFocus != null) {
                        closeViewIdForUpFocus!!
                    } else {
                        it.id
                    }
                    it.nextFocusUpId = targetId
                }
            }

            legIntRow?.requestFocus()
        } else if (descriptionText!!.visibility == View.VISIBLE) {
            val ctx = requireContext()
            val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            val isFireTvWithAccessibility = accessibilityManager.isEnabled &&
                    (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION &&
                    Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

            if (!isFireTvWithAccessibility) {
                val targetId = if (isTv && closeViewIdForUpFocus != null) {
                    closeViewIdForUpFocus!!
                } else {
                    ViewIds.purposeTitle
                }
                purposeTitle?.nextFocusUpId = targetId
                purposeTitle?.isFocusableInTouchMode = true
                descriptionText?.nextFocusUpId = targetId
            }
            descriptionText!!.requestFocus()

        } else { // Focus the first child of the sub group list.
            // children lists only rows already attached to the RecyclerView, so before layout
            // there may be nothing to focus.
            if (purposeData?.hasChildren == true) {
                recyclerView?.let { rv ->
                    rv.children.firstOrNull()?.requestFocus()
                }
            }
        }
    }

    /**
     * Writes the parent's legitimate interest, sends UIEvent 11 with the groupId and 1 or 0 as
     * status, copies the value to each child when "children" exists, and redraws the child rows so
     * that they reread the stored values.
     */
    private fun onLegIntToggleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val groupId = groupDetails!!.optString("groupId")
        otSdk?.updatePurposeLegitInterest(groupId, isChecked)

        val json = UIEvent(11)
        json.groupId = groupId
        json.status = if (isChecked) 1 else 0
        val uiEvent = json

        eventListener?.onEvent(uiEvent)
            ?: OTLogger.log(
                "OneTrust",
                Log.ERROR,
                "Error on sending UI events, listener set was found to be null." +
                        "This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
            )

        if (groupDetails!!.has("children")) {
            updateSubgroupLegInt(otSdk!!, groupDetails!!, isChecked)
        }

        purposeAdapter?.notifyDataSetChanged()
    }

    /**
     * Writes the parent's consent, sends UIEvent 7 with status 1 or 0, updates SDK consent when
     * the group is not marked isIabPurpose, cascades to the children and redraws their rows.
     * optString returns an empty string rather than null, so the let block runs whenever
     * groupDetails is set.
     */
    private fun updateConsentForPurpose(isConsentGiven: Boolean) {
        val groupId = groupDetails?.optString("groupId")

        groupId?.let {

            otSdk?.updatePurposeConsent(it, isConsentGiven)

            val json = UIEvent(7)
            json.groupId = it
            json.status = if (isConsentGiven) 1 else 0
            val uiEvent = json

            eventListener?.onEvent(uiEvent)
                ?: OTLogger.log(
                    "OneTrust",
                    Log.ERROR,
                    "Error on sending UI events, listener set was found to be null." +
                            "This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                )

            if (groupDetails?.optBoolean("isIabPurpose") != true) {
                appContext?.let { ctx ->
                    otSdk?.let { sdk -> OTPurposeHelper(ctx).updateSdkConsent(sdk, it, isConsentGiven) }
                }
            }

            if (groupDetails!!.has("children")) {
                updateSubgroupConsent(otSdk!!, groupDetails!!, isConsentGiven)
            }

            purposeAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * optString gives an empty string for a missing groupId, which InternalUtils.isNullOrEmpty
     * rejects, so a group without an id is not updated.
     */
    private fun updateConsentForGroup(consentStatus: Boolean) {
        if (!InternalUtils.isNullOrEmpty(groupDetails?.optString("groupId"))) {
            updateParentConsent(groupDetails!!.optString("groupId"), consentStatus)
        }
    }

    private fun updateLegIntForGroup(legIntStatus: Boolean) {
        if (!InternalUtils.isNullOrEmpty(groupDetails?.optString("groupId"))) {
            updateParentLegInt(groupDetails!!.optString("groupId"), legIntStatus)
        }
    }

    /**
     * Decides whether currentView can end the downward focus chain. If AccessibilityUtils returns
     * a manager and reports that no screen reader or switch access is active, the dummy view is
     * hidden. Otherwise, a description or legal text routes its down focus to the visible dummy
     * view and returns true. A RecyclerView returns true without locking; other views go through
     * lockFocusToView.
     */
    private fun applyFocusLock(currentView: View): Boolean {
        val accessibilityManager = AccessibilityUtils.getEnabledAccessibilityManager(appContext!!)

        if (accessibilityManager != null && !AccessibilityUtils.isScreenReaderActive(appContext!!)) {
            if (!AccessibilityUtils.isSwitchAccessActive(appContext!!)) {
                // Remove the focus lock by hiding the dummy focus view
                descDummyFocusView.visibility = View.GONE

                if (currentView is TextView && (currentView.id == ViewIds.groupDescription || currentView.id == ViewIds.legalDescription)) {
                    descriptionText?.nextFocusDownId = ViewIds.groupDescription
                }
            }
        } else if (currentView is TextView && (currentView.id == ViewIds.groupDescription || currentView.id == ViewIds.legalDescription)) {
            OTLogger.debug(
                focusLockTag, "$logTag" + "Skipping focus lock because content is scrollable"
            )
            descDummyFocusView.visibility = View.VISIBLE
            descriptionText?.nextFocusDownId = ViewIds.descDummyFocusView
            return true
        }

        if (currentView is RecyclerView) return true

        if (lockFocusToView(currentView)) {
            return true
        }
        return false
    }

    /**
     * Skipped while the scroll view can still scroll down. Otherwise it walks focusableViews from
     * the end and tries each visible, focusable view until applyFocusLock accepts one;
     * lastFocusableView ends as the accepted view, or as the last one tried.
     */
    private fun lockFocusToLastVisibleItem() {
        if (scrollView?.canScrollVertically(1) == true) {
            // Skip focus lock if scrollable
            OTLogger.debug(focusLockTag, "$logTag" + "Skipping focus lock because content is scrollable")
            return
        }

        for (i in focusableViews.size downTo 1) {
            val view = focusableViews.get(i - 1)
            if (view.visibility == View.VISIBLE && view.isFocusable) {
                OTLogger.debug(focusLockTag, "$logTag" + "Locking the Focus to the last visible item $i")
                OTLogger.debug(
                    focusLockTag, "$logTag" + "Locking the Focus to the last visible item ${view.javaClass.name}"
                )
                lastFocusableView = view
                if (applyFocusLock(view)) {
                    return
                }
            }
        }
    }

    /**
     * Refuses views whose parent group is not visible. Otherwise it makes the view its own down
     * and forward target, so D-pad down stops there.
     */
    private fun lockFocusToView(view: View): Boolean {
        val parent = view.parent
        if (parent is ViewGroup && parent.visibility != View.VISIBLE) {
            return false
        }
        OTLogger.debug(focusLockTag, "$logTag" + "Locked the Focus to the last visible item confirmed , view : ${view.javaClass.name}")
        view.nextFocusDownId = view.id
        view.nextFocusForwardId = view.id
        return true
    }

    /**
     * Needs a stored close id and TV mode. The return inside forEach leaves the whole method, so
     * only the first visible, focusable entry in focusableViews gets the close view as its up
     * target.
     */
    private fun applyUpFocusToFirstElement() {
        if(closeViewIdForUpFocus == null){
            OTLogger.log(logTag, Log.DEBUG, "applyUpFocusToFirstElement: closeViewIdForUpFocus is null")
            return
        }
        val idToApply = closeViewIdForUpFocus!!

        if (!isTv || focusableViews.isEmpty()) return

        focusableViews.forEach  { view ->
            if (view.isFocusable && view.visibility == View.VISIBLE) {
                view.nextFocusUpId = idToApply
                return
            }
        }

    }

    /**
     * Applies the shared view style, then locks focus at the bottom, then installs accessibility
     * handling. On TV, the locked view's down focus is then redirected outward, overriding the
     * self-target lockFocusToView set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UIHelper.applyViewStyle(view, appContext)
        lockFocusToLastVisibleItem()
        setupAccessibility()

        // Dynamically apply nextFocusDownId to lastFocusableView
        if(isTv) {
            val focusTargetId = TvButtonLayoutHelper.getFirstButtonId()
            lastFocusableView?.nextFocusDownId =
                if (focusTargetId != -1) focusTargetId else ViewIds.defaultFocusButton
        }
    }

    /**
     * Off TV, the view's down focus goes to the first configured external button, or to the
     * default focus button when that id is −1. On TV the view targets itself, and onKey and
     * onViewCreated handle leaving the fragment.
     */
    private fun setNextFocusDownTarget(currentView: View) {
        if (!isTv) {
            val configuredTargetId = TvButtonLayoutHelper.getFirstButtonId()

            val targetId = when (configuredTargetId) {
                -1 -> ViewIds.defaultFocusButton
                else -> configuredTargetId
            }
            ViewAccessibilityHelper.setNextFocusDown(currentView, targetId)
        } else {
            ViewAccessibilityHelper.setNextFocusDown(currentView, currentView.id)
        }
    }

    /**
     * PurposeListAdapter callbacks pass straight to pcNavigator; going back is sent as navigation
     * event 24.
     */
    override fun onNavigateBack() {
        pcNavigator?.onNavigationEvent(24)
    }

    override fun onNavigationRequested(opt: Int) {
        pcNavigator?.onNavigationEvent(opt)
    }

    /**
     * Gathers group ids for the SDK list: the group itself when its firstPartyCookies array is not
     * empty, plus each child that is not marked isIabPurpose and has showSDKListLink. Example: a
     * group with cookies and children C1 (showSDKListLink) and C2 (isIabPurpose) gives [groupId,
     * C1]. The host is switched to list type 6 before an SdkListFragment is shown.
     */
    private fun launchSdkList() {
        if (sdkLaunchInProgress) {
            OTLogger.log(logTag, Log.DEBUG, "SDK list launch already in progress, ignoring duplicate request")
            return
        }
        sdkLaunchInProgress = true
        val idsList = ArrayList<String>()

            if(!CookieUtils.isEmpty(groupDetails!!.optJSONArray("firstPartyCookies"))) {
                idsList.add(groupDetails!!.optString("groupId"))
            }

        val children = if( groupDetails?.optJSONArray("children") != null
            && groupDetails?.optJSONArray("children")!!.length() > 0)
                groupDetails?.optJSONArray("children") else null

            children?.let {
                for (i in 0 until it.length()) {
                    val subGroup = it.optJSONObject(i)

                    if (!subGroup.optBoolean("isIabPurpose")
                        && subGroup.optBoolean("showSDKListLink")) {
                        idsList.add(subGroup.optString("groupId"))
                    }
                }
            }

        pcNavigator?.let { navigator ->
            val preferenceCenterFragment = navigator.hostFragment
            if (preferenceCenterFragment != null) {
                preferenceCenterFragment.currentListType = 6
                preferenceCenterFragment.setGroupListStatus(1)

                val sdkListFragment = preferenceCenterFragment.childFragmentManager
                    .findFragmentByTag("OT_SDK_LIST")

                // A fragment already added under "OT_SDK_LIST" blocks a second one; the host's
                // list type and status were already updated above.
                if (sdkListFragment != null && sdkListFragment.isAdded) {
                    OTLogger.log("OTCMP", Log.DEBUG, "SDK list fragment already showing, ignoring duplicate request")
                } else {
                    if (preferenceCenterFragment.eventCallback != null) {
                        DialogHelper.sendUIEvent(UIEvent(25), preferenceCenterFragment.eventListener)
                    }

                    val sdk = preferenceCenterFragment.otPublishersHeadlessSDK
                    // The list fragment is built only when the host has an SDK instance; without
                    // one, nothing is shown.
                    val vlGroupsFragment = if (sdk != null) {
                        val listener = preferenceCenterFragment.eventListener
                        val configuration = preferenceCenterFragment.otConfiguration
                        val fragment = SdkListFragment()
                        val bundle = Bundle()
                        bundle.putString("TV_PC_CONTENT", "OT_SDK_LIST")
                        fragment.arguments = bundle
                        fragment.pcFragment = preferenceCenterFragment
                        fragment.purposeMap = idsList
                        fragment.otPublishersHeadlessSDK = sdk
                        fragment.eventListener = listener
                        fragment.otConfiguration = configuration
                        fragment
                    } else {
                        null
                    }

                    // uiProperty, hasCustomConsentTitle and detailsModel are assigned on
                    // SdkListFragment itself rather than on the new instance, and they are
                    // refreshed from the host activity's model before each show.
                    val model = preferenceCenterFragment.hostActivity?.let { TvDataFactory.getDetailsModel(it) }
                    SdkListFragment.uiProperty = model?.uiProperty
                    SdkListFragment.hasCustomConsentTitle = model != null && model.hasCustomConsentTitle
                    SdkListFragment.detailsModel = model

                    vlGroupsFragment?.show(preferenceCenterFragment.childFragmentManager,
                        "OT_SDK_LIST")
                }
            }
        }

        // Releases the debounce lock 500 ms after the attempt, whether or not a fragment was
        // shown.
        view?.postDelayed({ resetSdkLaunchLock() }, 500)
    }

    private fun resetSdkLaunchLock() {
        sdkLaunchInProgress = false
    }

}
