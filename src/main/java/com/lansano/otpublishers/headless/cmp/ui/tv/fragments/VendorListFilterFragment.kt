/*
 * Shows a side-anchored filter panel on TV where the user picks a vendor type and purpose
 * categories, then hands the choice to a VendorListFragment. onCreate takes the activity and
 * dialog style. onCreateDialog attaches the show and back-key handlers. onCreateView binds the
 * views, sets the vendor-type rows, routes every control's key and focus events to this fragment,
 * paints colors and calls populateTexts, which builds the adapter around selectedFilters.
 * onViewCreated adds accessibility delegates and focus handling. showVendorType, vendorType and
 * the companion properties are read while the view is created, so set them before the fragment is
 * shown.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import res.DimenIds
import app.res.LayoutGroupIds
import app.res.StyleIds
import app.res.ViewIds

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper
import com.lansano.otpublishers.headless.UI.UIProperty.FilterProperty
import com.lansano.otpublishers.headless.UI.UIProperty.OTUIProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.cmp.VendorListRequest
import com.lansano.otpublishers.headless.cmp.ui.ColorHelper
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.VendorFilterAdapter

import java.util.HashMap

/**
 * Implements both listener interfaces itself, so one onKey and one onFocusChange serve every
 * button and row and tell them apart by view id.
 */
class VendorListFilterFragment : BottomSheetDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Set from activity in onCreate; onCreateView, populateTexts, setupAccessibility and the clear
     * announcements all read it.
     */
    var hostActivity: FragmentActivity? = null
    /**
     * Receives onFilterApplied(map, type) when the user applies; when it is null, apply still
     * dismisses the panel.
     */
    var filterListener: VendorListFragment? = null
    lateinit var filterList: RecyclerView
    lateinit var applyButton: Button
    lateinit var clearButton: Button
    lateinit var filterTitle: TextView
    var vendorAdapter: VendorFilterAdapter? = null
    lateinit var backIcon: ImageButton
    lateinit var googleVendorCheckBox: CheckBox
    lateinit var iabVendorCheckBox: CheckBox
    lateinit var typeHeader: TextView
    lateinit var purposeHeader: TextView
    lateinit var typeDivider: View
    lateinit var googleVendorText: TextView
    lateinit var iabVendorText: TextView
    lateinit var googleVendorItem: LinearLayout
    lateinit var iabVendorItem: LinearLayout
    /**
     * Both values are read once in onCreateView. Any vendorType other than "GOOGLE"
     * (case-insensitive) selects the IAB row.
     */
    var showVendorType: Boolean = false
    var vendorType: String = "IAB"

    /**
     * populateTexts hands this map to VendorFilterAdapter. Clear replaces both references with one
     * new map, so they still share an instance. When the map is null, apply sends nothing to the
     * listener.
     */
    var selectedFilters: HashMap<String, String>? = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = activity
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateDialog.
        setStyle(STYLE_NORMAL, StyleIds.filter_dialog_style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The show listener sets up the sheet once it is visible. The key listener turns a
        // released BACK key into dismiss.
        dialog.setOnShowListener { dialogInterface -> onDialogShow(dialogInterface) }
        dialog.setOnKeyListener { di, keyCode, event -> onDialogKey(di, keyCode, event) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var localInflater = inflater
        val layoutRes = LayoutGroupIds.vendor_list_filter
        // With no activity, the bare layout is returned and no fields are bound or styled.
        val ctx = hostActivity ?: return inflater.inflate(layoutRes, container, false)
        // Cloning the inflater with a ContextThemeWrapper makes theme attributes in the layout
        // resolve against sdk_theme instead of the activity theme.
        if (InternalUtils.isCustomThemeEnabled(ctx)) {
            localInflater =
                localInflater.cloneInContext(ContextThemeWrapper(ctx, StyleIds.sdk_theme))
        }
        val inflaterView = localInflater.inflate(layoutRes, container, false)

        filterTitle = inflaterView.findViewById(ViewIds.filter_title)
        filterList = inflaterView.findViewById(ViewIds.filter_list)
        clearButton = inflaterView.findViewById(ViewIds.btn_clear)
        applyButton = inflaterView.findViewById(ViewIds.btn_apply)
        val parentLayout: LinearLayout = inflaterView.findViewById(ViewIds.filter_parent_layout)
        // otUIProperty is a nullable companion value, so a missing property passes null straight
        // into ColorHelper.parseColor.
        parentLayout.setBackgroundColor(ColorHelper.parseColor(-16777216, otUIProperty?.backgroundColor))
        // Focus starts on the title. The one-shot layout listener in onViewCreated later moves it
        // to the first list row.
        filterTitle.requestFocus()

        backIcon = inflaterView.findViewById(ViewIds.back_icon)
        typeHeader = inflaterView.findViewById(ViewIds.type_header)
        googleVendorItem = inflaterView.findViewById(ViewIds.google_vendor_item)
        googleVendorCheckBox = inflaterView.findViewById(ViewIds.google_vendor_checkbox)
        googleVendorText = inflaterView.findViewById(ViewIds.google_vendor_text)
        iabVendorItem = inflaterView.findViewById(ViewIds.iab_vendor_item)
        iabVendorCheckBox = inflaterView.findViewById(ViewIds.iab_vendor_checkbox)
        iabVendorText = inflaterView.findViewById(ViewIds.iab_vendor_text)
        purposeHeader = inflaterView.findViewById(ViewIds.purpose_header)
        typeDivider = inflaterView.findViewById(ViewIds.type_divider)

        // When the type section is shown, selectGoogleVendor or selectIabVendor sets the divider,
        // purpose header, list and clear button together. For example, vendorType "google" matches
        // ignoring case, so the Google row is checked and the list and clear button are hidden.
        if (showVendorType) {
            typeHeader.visibility = View.VISIBLE
            googleVendorItem.visibility = View.VISIBLE
            iabVendorItem.visibility = View.VISIBLE
            if (vendorType.equals("GOOGLE", ignoreCase = true)) {
                selectGoogleVendor()
            } else {
                selectIabVendor()
            }
        } else {
            typeHeader.visibility = View.GONE
            googleVendorItem.visibility = View.GONE
            iabVendorItem.visibility = View.GONE
            typeDivider.visibility = View.GONE
        }

        // A control added here needs a matching id branch in both onKey and onFocusChange, because
        // both switch on v.id.
        applyButton.setOnKeyListener(this)
        clearButton.setOnKeyListener(this)
        applyButton.onFocusChangeListener = this
        clearButton.onFocusChangeListener = this
        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this
        googleVendorItem.setOnKeyListener(this)
        googleVendorItem.onFocusChangeListener = this
        iabVendorItem.setOnKeyListener(this)
        iabVendorItem.onFocusChangeListener = this

        // The title text color is reused for the headers, divider, vendor rows, checkbox tints and
        // back icon.
        val buttonColorText = otUIProperty?.titleTextProperty?.textColor
        val buttonProperty = otUIProperty?.filterButtonProperty
        buttonProperty?.let {
            // Paints the unfocused state. onFocusChange repaints with the real hasFocus value
            // later.
            UIHelper.setButtonFocusColors(false, applyButton, it)
            UIHelper.setButtonFocusColors(false, clearButton, it)
        }

        filterTitle.setTextColor(ColorHelper.parseColor(0, buttonColorText))
        buttonProperty?.let {
            UIHelper.setBackIconFocusColors(false, it, backIcon, buttonColorText)
        }
        typeHeader.setTextColor(ColorHelper.parseColor(0, buttonColorText))
        purposeHeader.setTextColor(ColorHelper.parseColor(0, buttonColorText))
        typeDivider.setBackgroundColor(ColorHelper.parseColor(-7829368, buttonColorText))

        googleVendorText.setTextColor(ColorHelper.parseColor(-7829368, buttonColorText))
        iabVendorText.setTextColor(ColorHelper.parseColor(-7829368, buttonColorText))
        googleVendorCheckBox.buttonTintList = ColorStateList.valueOf(ColorHelper.parseColor(-7829368, buttonColorText))
        iabVendorCheckBox.buttonTintList = ColorStateList.valueOf(ColorHelper.parseColor(-7829368, buttonColorText))

        // Runs last because it writes into the views bound above and attaches the adapter to
        // filterList.
        populateTexts()
        return inflaterView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val isRtl = UIHelper.isRtl
            val params = window.attributes
            // Anchors the panel to the end edge in left-to-right layouts and to the start edge in
            // right-to-left ones. Width comes from a dimension resource and height fills the
            // screen.
            params.gravity = if (isRtl) Gravity.START else Gravity.END
            params.width = resources.getDimensionPixelSize(DimenIds.filter_dialog_width)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            UIHelper.configureWindow(window)
            val backgroundColor = filterProperty?.backgroundColor
            // The decor background is replaced only when filterProperty supplies a non-empty
            // color. Color.parseColor throws IllegalArgumentException if the formatted string is
            // not a color it recognises.
            if (!backgroundColor.isNullOrEmpty()) {
                window.decorView.setBackgroundColor(Color.parseColor(UIHelper.formatColor(backgroundColor)))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UIHelper.configureView(view, hostActivity)
        ViewAccessibilityHelper.configureNavigation(backIcon, ViewIds.back_icon)
        setupAccessibility()

        // The listener removes itself on the first layout, so focus jumps to row 0 just once. If
        // the list has no children, for example when it is GONE for the Google type, focus stays
        // where it was.
        filterList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                filterList.removeOnLayoutChangeListener(this)
                if (filterList.childCount > 0) {
                    filterList.getChildAt(0).requestFocus()
                }
            }
        })

        // Every focus move within the view is passed to scrollToFocusedItem for as long as the
        // view tree lives.
        view.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
            scrollToFocusedItem(oldFocus, newFocus)
        }
    }

    /**
     * Acts only when the resolved key code is DPAD_LEFT on one of five known ids and consumes it
     * by returning true. Other keys return false, so normal D-pad navigation still works.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when {
            v.id == ViewIds.btn_clear && UIHelper.resolveKeyCode(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Clear swaps one new empty map into both the adapter and selectedFilters rather
                // than emptying it in place. The setupAccessibility clear delegate repeats these
                // steps, so change both together.
                val cleared: HashMap<String, String> = hashMapOf()
                vendorAdapter?.let { adapter ->
                    adapter.selectedCategories = cleared
                }
                vendorAdapter?.notifyDataSetChanged()
                selectedFilters = cleared
                hostActivity?.let { context ->
                    otUIProperty?.filterClearedText?.let { csdProp ->
                        AccessibilityUtils.announce(context, csdProp)
                    }
                }
                return true
            }

            v.id == ViewIds.btn_apply && UIHelper.resolveKeyCode(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT -> {
                // The type comes from the Google checkbox alone, so an unchecked Google box yields
                // "IAB". The listener gets the selectedFilters object itself.
                val type = if (googleVendorCheckBox.isChecked) "GOOGLE" else "IAB"
                selectedFilters?.let { selected ->
                    filterListener?.onFilterApplied(selected, type)
                }
                // Dismiss runs even when selectedFilters is null and the listener was skipped.
                dismiss()
                return true
            }

            v.id == ViewIds.back_icon && UIHelper.resolveKeyCode(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT -> {
                dismiss()
                return true
            }

            v.id == ViewIds.google_vendor_item && UIHelper.resolveKeyCode(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Selecting the same row again leaves the same state: the checkboxes act as a
                // radio pair, not as toggles.
                selectGoogleVendor()
                return true
            }

            v.id == ViewIds.iab_vendor_item && UIHelper.resolveKeyCode(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT -> {
                selectIabVendor()
                return true
            }
        }
        return false
    }

    /**
     * Repaints the control that gained or lost focus. Button colors are applied even with a null
     * buttonProperty, but the back icon is repainted only when that property exists.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val buttonProperty = otUIProperty?.filterButtonProperty
        when (v.id) {
            ViewIds.btn_clear -> UIHelper.setButtonFocusColors(hasFocus, clearButton, buttonProperty)
            ViewIds.btn_apply -> UIHelper.setButtonFocusColors(hasFocus, applyButton, buttonProperty)
            ViewIds.back_icon -> {
                buttonProperty?.let { csdProp ->
                    val buttonColorText = otUIProperty?.titleTextProperty?.textColor
                    UIHelper.setBackIconFocusColors(hasFocus, csdProp, backIcon, buttonColorText)
                }
            }
            ViewIds.google_vendor_item -> applyVendorRowColors(
                hasFocus,
                googleVendorItem,
                googleVendorText,
                googleVendorCheckBox
            )

            ViewIds.iab_vendor_item -> applyVendorRowColors(
                hasFocus,
                iabVendorItem,
                iabVendorText,
                iabVendorCheckBox
            )
        }
    }

    /**
     * Only the release of BACK dismisses; its press and every other key return false. Because
     * onDialogShow makes the sheet non-cancelable, this handler is what closes the panel on BACK.
     */
    private fun onDialogKey(di: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
            dismiss()
            return true
        }
        return false
    }

    private fun onDialogShow(dialogInterface: DialogInterface) {
        // The cast holds because BottomSheetDialogFragment.onCreateDialog builds a
        // BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // The sheet is forced open only when the "OT_PConCreateDialog" flag is enabled for the
        // activity.
        if (DialogStateHelper.isFlagEnabled(activity, "OT_PConCreateDialog")) {
            DialogHelper.expandBottomSheet(requireActivity(), bottomSheetDialog)
        }
        // With cancel and outside-touch dismissal off, the panel closes only through the back
        // handler, back icon or apply.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        bottomSheetDialog.setTitle(filterProperty?.title)
    }

    /**
     * Focused rows take the filter button's focus background and text colors. Unfocused rows go
     * back to the text and tint colors onCreateView set, plus the otUIProperty background.
     */
    private fun applyVendorRowColors(
        hasFocus: Boolean,
        itemView: LinearLayout,
        textView: TextView,
        checkBox: CheckBox,
    ) {
        val backgroundColor = otUIProperty?.backgroundColor
        val buttonColorTextChecked = otUIProperty?.titleTextProperty?.textColor
        if (hasFocus) {
            val focusBg = otUIProperty?.filterButtonProperty?.focusBackgroundColor
            val focusText = otUIProperty?.filterButtonProperty?.focusTextColor
            itemView.setBackgroundColor(ColorHelper.parseColor(0, focusBg))
            textView.setTextColor(ColorHelper.parseColor(0, focusText))
            checkBox.buttonTintList = ColorStateList.valueOf(ColorHelper.parseColor(0, focusText))
        } else {
            itemView.setBackgroundColor(ColorHelper.parseColor(-16777216, backgroundColor))
            textView.setTextColor(ColorHelper.parseColor(-7829368, buttonColorTextChecked))
            checkBox.buttonTintList = ColorStateList.valueOf(ColorHelper.parseColor(-7829368, buttonColorTextChecked))
        }
    }

    /**
     * Choosing Google hides the whole purpose section (divider, header, list) and the clear
     * button. selectIabVendor shows the same four views again, so keep the two methods in step.
     */
    private fun selectGoogleVendor() {
        googleVendorCheckBox.isChecked = true
        iabVendorCheckBox.isChecked = false
        typeDivider.visibility = View.GONE
        purposeHeader.visibility = View.GONE
        filterList.visibility = View.GONE
        clearButton.visibility = View.GONE
    }

    private fun selectIabVendor() {
        iabVendorCheckBox.isChecked = true
        googleVendorCheckBox.isChecked = false
        typeDivider.visibility = View.VISIBLE
        purposeHeader.visibility = View.VISIBLE
        filterList.visibility = View.VISIBLE
        clearButton.visibility = View.VISIBLE
    }

    /**
     * Fills labels and builds the purpose adapter. Any exception is caught, so a failure leaves
     * later labels unset and vendorAdapter possibly null; the clear paths tolerate that with safe
     * calls.
     */
    private fun populateTexts() {
        try {
            clearButton.text = otUIProperty?.getClearButtonText()
            applyButton.text =
                filterProperty?.getApplyButtonProperty()?.getText().takeUnless { it.isNullOrBlank() } ?: "Apply"
            filterTitle.text = filterProperty?.getTitleText()
            iabVendorText.text = filterProperty?.getIabVendorsText()
            googleVendorText.text = filterProperty?.getGoogleVendorsText()
            typeHeader.text = filterProperty?.getVendorTypeText()
            purposeHeader.text = filterProperty?.getPurposesText()

            // Ensures the adapter and selectedFilters hold the same map, so the HashMap() fallback
            // below is not reached through this path.
            if (selectedFilters == null) {
                selectedFilters = hashMapOf()
            }

            hostActivity?.let { context ->
                val vendorListResponse = DialogHelper.getPurposeList(VendorListRequest(context).getPurposeData())
                // Row text defaults to "#000000" when no filter item color is configured.
                val tvColorText = otUIProperty?.getFilterItemTextProperty()?.getColor() ?: "#000000"
                vendorAdapter =
                    VendorFilterAdapter(
                        vendorListResponse,
                        tvColorText,
                        selectedFilters ?: HashMap(),
                        this,
                        otUIProperty
                    )
                // Fixed sizing is turned off whenever accessibility is enabled.
                filterList.setHasFixedSize(!AccessibilityUtils.isAccessibilityEnabled(context))
                filterList.isNestedScrollingEnabled = false
                filterList.layoutManager = LinearLayoutManager(context)
                filterList.adapter = vendorAdapter
            }
        } catch (ex: Exception) {
            OTLogger.h("TVVendorListFilter", "error while populating VL fields" + ex.message)
        }
    }

    private fun setupAccessibility() {
        // Returns before any delegate, heading or announcement is set when there is no activity or
        // the accessibility manager lookup gives null.
        hostActivity?.let { AccessibilityUtils.getAccessibilityManager(it) } ?: return
        ViewCompat.setAccessibilityHeading(filterTitle, true)
        // A screen-reader click on apply repeats the onKey apply branch: it derives the type from
        // the Google checkbox, notifies the listener and dismisses.
        applyButton.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    val vendorSelected =
                        if (googleVendorCheckBox.isChecked) "GOOGLE" else "IAB"
                    selectedFilters?.let { selected ->
                        filterListener?.onFilterApplied(selected, vendorSelected)
                    }
                    dismiss()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        // Mirrors the DPAD_LEFT clear branch in onKey, including the swap to one shared empty map.
        clearButton.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    val cleared: HashMap<String, String> = hashMapOf()
                    vendorAdapter?.selectedCategories = cleared
                    vendorAdapter?.notifyDataSetChanged()
                    selectedFilters = cleared
                    hostActivity?.let { context ->
                        otUIProperty?.filterClearedText?.let { csdProp ->
                            AccessibilityUtils.announce(context, csdProp)
                        }
                    }
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
        val backIconDesc = otUIProperty?.getBackButtonProperty()?.getContentDescription()
        backIcon.contentDescription = backIconDesc
        // Adding ACTION_CLICK explicitly lets accessibility services offer a click on the back
        // icon, and that click dismisses the panel.
        backIcon.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    dismiss()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        hostActivity?.let { context ->
            if (AccessibilityUtils.isScreenReaderEnabled(context)) {
                // Reads the title already set by populateTexts, so this must run after
                // onCreateView.
                val getDisabledInfoLabel = "${filterTitle.text}. ${otUIProperty?.getFilterAnnouncementText()}"
                AccessibilityUtils.announceForAccessibility(context, getDisabledInfoLabel)
            }
        }
        ViewCompat.setAccessibilityHeading(typeHeader, true)
        ViewCompat.setAccessibilityHeading(purposeHeader, true)

        // Both vendor rows report themselves as checkable CheckBox nodes with their checkbox's
        // current state. A click on either row selects that vendor type, as DPAD_LEFT does.
        googleVendorItem.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.isChecked = googleVendorCheckBox.isChecked
                info.className = android.widget.CheckBox::class.java.name
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    selectGoogleVendor()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        iabVendorItem.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.isChecked = iabVendorCheckBox.isChecked
                info.className = android.widget.CheckBox::class.java.name
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    selectIabVendor()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
    }

    // Keeps the focused filter row at the top of the list.
    private fun scrollToFocusedItem(oldFocus: View?, newFocus: View?) {
        // Ignores focus that lands outside filter rows or on views that are not adapter children.
        if (newFocus == null || newFocus.id != ViewIds.filter_item) return
        // getChildAdapterPosition returns NO_POSITION for a view that is not bound to an adapter
        // item.
        val position = filterList.getChildAdapterPosition(newFocus)
        if (position == RecyclerView.NO_POSITION) return
        (filterList.layoutManager as LinearLayoutManager).apply {
            // Turns off prefetch on the layout manager, then scrolls with offset 0 so the focused
            // row's top lines up with the list's top. Focusing position 5, for example, makes row
            // 5 the first visible row.
            isItemPrefetchEnabled = false
            scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Shared by every instance and read during view creation, in onStart, in focus handling and in
     * the delegates. Callers set them before showing the panel; a null value goes through the
     * safe-call reads shown in each use.
     */
    companion object {
        @JvmField
        var filterProperty: FilterProperty? = null

        @JvmField
        var otUIProperty: OTUIProperty? = null
    }
}
