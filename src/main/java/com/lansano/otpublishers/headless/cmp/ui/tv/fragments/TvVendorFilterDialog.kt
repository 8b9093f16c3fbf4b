/*
 * Shows a category filter as a side panel for TV, built on a bottom sheet dialog. The chosen
 * categories go back to a SdkListFragment callback. onCreateView inflates and styles the layout
 * from the companion uiProperty and bannerProperty, builds a VendorFilterAdapter over
 * selectedCategories, and then copies that list into initialCategories. Key listeners and
 * accessibility delegates handle three exits. Apply sends selectedCategories to the callback.
 * Clear swaps in an empty list shared with the adapter and sets isCleared. Back and the back icon
 * dismiss the dialog, first sending initialCategories back through the callback when isCleared is
 * set. uiProperty and bannerProperty are read while the view is built, and every read uses
 * null-safe calls.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import res.DimenIds
import app.res.LayoutGroupIds
import app.res.StyleIds
import app.res.ViewIds
import themes.ThemedContext
import viewcompat.ViewCompatHelper

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.UIProperty.OTUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.BannerProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.cmp.ui.ColorHelper
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.VendorFilterAdapter

class TvVendorFilterDialog : BottomSheetDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Built in populateFilters. It stays null when uiProperty is null, and then the list is given
     * no adapter.
     */
    var adapter: VendorFilterAdapter? = null
    /**
     * Captured in onCreate. When it is null, onCreateView takes the bare inflate path and binds
     * none of the views.
     */
    @JvmField
    var activity: FragmentActivity? = null
    lateinit var purposeHeader : TextView
    lateinit var googleVendorItem : LinearLayout
    lateinit var iabVendorItem : LinearLayout
    lateinit var typeDivider : View
    lateinit var typeHeader : TextView
    lateinit var filterList: RecyclerView
    lateinit var filterTitle: TextView
    lateinit var backIcon: ImageButton
    lateinit var clearButton: Button
    lateinit var applyButton: Button
    /**
     * Receives applyCategoryFilter on Apply, and on a back exit when a Clear happened first.
     */
    var callback: SdkListFragment? = null
    /**
     * Passed to the adapter by reference. Clear replaces it with a new empty list and points the
     * adapter at that same new instance, so the two keep sharing one list.
     */
    var selectedCategories = arrayListOf<String>()
    /**
     * Set true by Clear and false by Apply. If it is still true when the user backs out, the copy
     * taken at view creation is reapplied. For example, with ["A"] selected, pressing Clear and
     * then Back sends ["A"] to the callback.
     */
    var isCleared = false
    /**
     * Companion fields are shared by every instance, so each onCreateView overwrites
     * initialCategories for all of them.
     */
    companion object{
        @JvmField
        var uiProperty: OTUIProperty? = null
        @JvmField
        var bannerProperty: BannerProperty? = null
        /**
         * A copy, not the live list, so the new list that Clear creates leaves it unchanged.
         */
        @JvmField
        var initialCategories = arrayListOf<String>()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()

        // DialogFragment requires setStyle to run before onCreateDialog, which is why the style is
        // set here in onCreate.
        setStyle(STYLE_NORMAL, StyleIds.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Configuration waits until the dialog is shown, when the BottomSheetDialog is fully set
        // up.
        dialog.setOnShowListener { dialogInterface ->
            configureDialog(dialogInterface)
        }

        // Catches key events that reach the dialog itself rather than one of the listened views.
        dialog.setOnKeyListener { di, keyCode, event ->

            onBackKey(di, keyCode, event)
        }

        return dialog
    }

    private fun configureDialog(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as BottomSheetDialog

        // The shared bottom sheet setup runs only when the "OT_PConCreateDialog" flag is set for
        // this activity.
        if (DialogStateHelper.isFlagSet(
                getActivity(),
                "OT_PConCreateDialog"
            )
        ) {
            DialogHelper.setupBottomSheetDialog(requireActivity(), dialog)
        }
        // Prevents external touches and back presses
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // The title stays null when bannerProperty is missing.
        dialog.setTitle(bannerProperty?.title)
    }

    private fun onBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent, ): Boolean {

        // Only the key release dismisses. The press returns false, so one back press never
        // dismisses twice. While cleared, this path restores initialCategories through the callback.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if(isCleared)
                callback?.applyCategoryFilter(initialCategories)
// Dismiss the fragment on back key press
            dismiss()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        if (activity != null){
            // With the TV theme enabled, the inflater is cloned into a themed context so the
            // layout takes the TV styles.
            val view = if (InternalUtils.isTvThemeEnabled(activity!!)) {
                val wrapper = ThemedContext(
                    activity,
                    StyleIds.PC_TV_Theme
                )
                inflater.cloneInContext(wrapper).inflate(
                    LayoutGroupIds.ot_tv_vendor_fragment,
                    container,
                    false
                )
            } else {
                inflater.inflate(LayoutGroupIds.ot_tv_vendor_fragment, container, false)
            }
            filterTitle = view.findViewById(ViewIds.ot_vendor_list_heading)
            filterList = view.findViewById(ViewIds.ot_vendor_list)
            clearButton = view.findViewById(ViewIds.ot_vendor_clear_btn)
            applyButton = view.findViewById(ViewIds.ot_vendor_apply_btn)
            // The title holds focus until the one-shot layout listener in onViewCreated moves it
            // to the first row.
            filterTitle.requestFocus()
            backIcon = view.findViewById(ViewIds.ot_vendor_back)

            val parentLayout = view.findViewById<LinearLayout>(ViewIds.ot_vendor_filter_layout)
            // Color.BLACK is the fallback passed to parseColorOrDefault for the panel background.
            parentLayout.setBackgroundColor(
                ColorHelper.parseColorOrDefault(
                    Color.BLACK,
                    uiProperty?.backgroundColor
                )
            )

            typeHeader = view.findViewById(ViewIds.ot_sdk_filter_vendor_type_txt)
            googleVendorItem = view.findViewById(ViewIds.ot_sdk_google_vendor_item)
            iabVendorItem = view.findViewById(ViewIds.ot_sdk_iab_vendor_item)
            typeDivider = view.findViewById(ViewIds.ot_filter_type_divider)
            purposeHeader = view.findViewById(ViewIds.ot_vendor_list_header_text)

            // This panel shows only the purpose header, so every vendor-type view is hidden.
            typeHeader.visibility = View.GONE
            googleVendorItem.visibility = View.GONE
            iabVendorItem.visibility = View.GONE
            typeDivider.visibility = View.GONE

            purposeHeader.text = bannerProperty?.purposeHeaderText
            purposeHeader.visibility = View.VISIBLE

            // This fragment's onKey and onFocusChange handle Apply, Clear and the back icon.
            applyButton.setOnKeyListener(this)
            clearButton.setOnKeyListener(this)
            applyButton.onFocusChangeListener = this
            clearButton.onFocusChangeListener = this
            backIcon.setOnKeyListener(this)
            backIcon.onFocusChangeListener = this

            val buttonProperty = uiProperty?.buttonProperty
            val colorCode = uiProperty?.titleTextColor?.textColor
            // Both buttons start in their unfocused style. onFocusChange switches the style as
            // focus moves.
            UIHelper.setButtonFocusStyle(false, applyButton, buttonProperty)
            UIHelper.setButtonFocusStyle(false, clearButton, buttonProperty)

            filterTitle.text = bannerProperty?.title
            // The title falls back to its current text color, which keeps the layout's color when
            // no title color is configured.
            filterTitle.setTextColor(ColorHelper.parseColorOrDefault(filterTitle.currentTextColor, colorCode))
            purposeHeader.setTextColor(ColorHelper.parseColorOrDefault(0, colorCode))

            UIHelper.setBackIconStyle(false, buttonProperty, backIcon, colorCode)
            populateFilters()

            // Taken after the adapter is bound, from whatever list the caller put in
            // selectedCategories before showing the dialog.
            initialCategories = ArrayList(selectedCategories)

            return view
        }
        // Without an activity, the layout is inflated with no binding or styling.
        return inflater.inflate(LayoutGroupIds.ot_tv_vendor_fragment, container, false)
    }



    fun populateFilters() {
        // Any exception is logged and swallowed, so a failure leaves the list without an adapter
        // but the dialog still opens.
        try {
            val clearButtonText = uiProperty?.clearButtonText()
            clearButton.text = clearButtonText

            val buttonText =
                bannerProperty?.buttonProperty()?.buttonText()
            applyButton.text = buttonText


            if (selectedCategories == null) {
                selectedCategories = arrayListOf<String>()
            }
            // The adapter gets the categories, the text color, the shared selection list, this
            // fragment and the non-null uiProperty.
            adapter = uiProperty?.let {
                VendorFilterAdapter(
                    TvDataUtils.getInstance().getCategories(activity),
                    uiProperty?.textColorProperty()?.colorCode() ?: "#000000",
                    selectedCategories,this,
                    it
                )
            }
            filterList.layoutManager = LinearLayoutManager(activity)
            filterList.adapter = adapter
        } catch (ex: Exception) {
            OTLogger.h(
                "TVVendorListFilter", "error while populating SDK List fields" + ex.message
            )
        }
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // keyCodeAction(...) == 21 is the activation test applied to each button here.
        if (v.id == ViewIds.ot_vendor_clear_btn && UIHelper.keyCodeAction(keyCode,event) == 21){
            // The adapter and this fragment share one new list, then the rows are redrawn
            // unchecked.
            selectedCategories = arrayListOf()
            adapter?.selectedCategories = selectedCategories
            adapter?.notifyDataSetChanged()
            isCleared = true
            activity?.let {
                val announcement = uiProperty?.clearAnnouncement ?: ""
                AccessibilityUtils.announceForAccessibility(it, announcement)
            }
            return true
        }else if (v.id == ViewIds.ot_vendor_apply_btn && UIHelper.keyCodeAction(keyCode,event) == 21){
            isCleared = false
            callback?.applyCategoryFilter(selectedCategories)
            dismiss()
            return true
        }else if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if(isCleared)
                callback?.applyCategoryFilter(initialCategories)
            dismiss()
            return true
        }else if (v.id == ViewIds.ot_vendor_back && UIHelper.keyCodeAction(keyCode,event) == 21) {
            if(isCleared)
                callback?.applyCategoryFilter(initialCategories)
            dismiss()
            return true
        }
        // Returning false lets other keys, such as D-pad moves, keep their default handling.
        return false

    }

    /**
     * Runs on every start, so the window layout is reapplied each time the dialog becomes visible.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // Pins the panel to the end edge, or to the start edge in RTL, at a fixed width
                // and full height.
                params.gravity = if (UIHelper.isRtl) Gravity.START else Gravity.END
                params.width = resources.getDimensionPixelSize(DimenIds.ott_bottom_sheet_width)
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = params

                UIHelper.setWindowStyle(window)

                val backgroundColor = uiProperty?.backgroundColor
                // The decor background is recolored only when a non-empty background color is
                // configured.
                if (!backgroundColor.isNullOrEmpty()) {
                    window.decorView.setBackgroundColor(
                        Color.parseColor(
                            UIHelper.normalizeColor(backgroundColor)
                        )
                    )
                }


            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UIHelper.applyDialogStyle(view, activity)
        ViewAccessibilityHelper.configureAccessibility(backIcon, ViewIds.ot_vendor_back)
        setupAccessibility()

        // A one-shot listener. It removes itself on the first layout pass and focuses the first
        // row if any rows exist by then, otherwise focus stays on the title.
        filterList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                filterList.removeOnLayoutChangeListener(this)

                if (filterList.childCount > 0) {
                    filterList.getChildAt(0).requestFocus()
                }
            }
        })

        // Every focus change in the view tree is passed on, and scrollToFocusedItem ignores views
        // that are not filter rows.
        view.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            scrollToFocusedItem(newFocus)
        }
    }

    private fun scrollToFocusedItem(focusedView: View?) {
        if (focusedView == null || focusedView.id != ViewIds.ot_filter_item_layout) return

        // Returns NO_POSITION for a view that is not currently bound to an adapter row, and then
        // no scroll happens.
        val position = filterList.getChildAdapterPosition(focusedView)
        if (position != RecyclerView.NO_POSITION) {
            (filterList.layoutManager as LinearLayoutManager).apply {
                // Prefetch is turned off and the focused row is scrolled to the top with offset 0.
                // Focusing row 5, for example, brings row 5 to the top edge.
                isItemPrefetchEnabled = false
                scrollToPositionWithOffset(position, 0)
            }
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val buttonProperty = uiProperty?.buttonProperty
        // Each of the three views restyles itself on focus changes.
        if (v.id == ViewIds.ot_vendor_clear_btn){
            UIHelper.setButtonFocusStyle(hasFocus,clearButton,buttonProperty)
        }
        if (v.id == ViewIds.ot_vendor_apply_btn){
            UIHelper.setButtonFocusStyle(hasFocus,applyButton,buttonProperty)
        }
        // The back icon is restyled only when a buttonProperty exists.
        if (v.id == ViewIds.ot_vendor_back && buttonProperty != null){
            UIHelper.setBackIconStyle(
                hasFocus,
                buttonProperty,
                backIcon,
                uiProperty?.titleTextColor?.textColor
            )
        }
    }

    fun setupAccessibility() {
        // Returns early only when an activity exists and has no accessibility manager. With a null
        // activity, setup continues.
        activity?.let {
            if (AccessibilityUtils.getAccessibilityManager(it) == null) {
                return
            }
        }
        // Marking both texts as headings lets screen reader users jump between them.
        ViewCompatHelper.setHeading(filterTitle, true)
        ViewCompatHelper.setHeading(purposeHeader, true)

        // An accessibility click on Apply does the same as the key path: clears isCleared, sends
        // selectedCategories and dismisses.
        applyButton.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    isCleared = false
                    callback?.applyCategoryFilter(selectedCategories)
                    dismiss()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }

        // An accessibility click on Clear does the same as the key path: a new shared empty list,
        // a redraw, isCleared set, and the clear announcement.
        clearButton.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    selectedCategories = arrayListOf()
                    adapter?.selectedCategories = selectedCategories
                    adapter?.notifyDataSetChanged()
                    isCleared = true
                    activity?.let {
                        val announcement = uiProperty?.clearAnnouncement ?: ""
                        AccessibilityUtils.announceForAccessibility(it, announcement)
                    }
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
        backIcon.contentDescription = uiProperty?.accessibilityProperty()?.description()

        // An accessibility click on the back icon simply dismisses the dialog.
        backIcon.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adding ACTION_CLICK makes screen readers offer activation on the back icon.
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

        activity?.let {
            if (AccessibilityUtils.isScreenReaderEnabled(it)) {
                // Spoken once while setup runs, as the title, then ". ", then the filter
                // description.
                val announcement = filterTitle.text.toString() + ". " + uiProperty?.filterDescription()
                AccessibilityUtils.announceText(
                    it, announcement
                )
            }
        }
        return
    }

}
