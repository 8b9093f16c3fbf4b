/*
 * Shows a TV bottom-sheet dialog for one category: its title, the "groupName" from its JSON and a
 * list built from the "iabIllustrations" array. The caller must assign group and groupJson before
 * the view is created, because onCreateView binds them straight away. onCreateView inflates the
 * layout, finds the views, wires the back button and calls bindCategory, which styles the texts
 * and button and then calls loadIllustrations and showIllustrations to attach an
 * IllustrationsAdapter. onCreateDialog hooks a show listener that makes the dialog non-cancelable
 * and a key listener that dismisses it when Back is released. onStart sizes and places the window,
 * and onFocusChange restyles the back button as focus moves.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.CookieUtils
import com.lansano.otpublishers.headless.Internal.Helper.OTLayoutHelper
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper
import com.lansano.otpublishers.headless.UI.TVUI.adapter.IllustrationsAdapter
import com.lansano.otpublishers.headless.UI.TVUI.adapter.ItemsAdapter
import com.lansano.otpublishers.headless.UI.UIProperty.OTTextProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.cmp.ui.ColorHelper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeDetailModel
import kotlin.text.equals
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import themecompat.ThemedContextWrapper
import viewcompat.ViewAccessibilityCompat

class IllustrationsDialogFragment : BottomSheetDialogFragment(),
    ItemsAdapter.Listener,
    View.OnFocusChangeListener {

    lateinit var tvCategoryName: TextView
    lateinit var tvCategoryDesc: TextView
    lateinit var subGrpList: RecyclerView
    lateinit var subGrpBack: ImageButton
    lateinit var grpDetailLyt: LinearLayout

    /**
     * Read for "groupName" and "iabIllustrations". When null, the description text and the
     * illustration list are both skipped.
     */
    @JvmField
    var groupJson: JSONObject? = null

    /**
     * Supplies the title and all styling. When null, the views stay unstyled, the back button
     * keeps its layout visibility and no list is attached, because showIllustrations also needs
     * it.
     */
    @JvmField
    var group: PurposeDetailModel? = null

    companion object {
        /**
         * Holds a dimension resource id, not pixels. onStart resolves it with
         * getDimensionPixelSize.
         */
        @JvmField
        val dialogWidth = R.dimen.ot_pc_dialog_width
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is already in place when super.onCreateDialog builds the
        // dialog.
        setStyle(
            STYLE_NORMAL,
            R.style.OT_TV_SDKS_DETAILS_DIALOG_THEME
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // configureDialog runs once the dialog is shown, when it can be cast to BottomSheetDialog.
        dialog.setOnShowListener { di -> configureDialog(di) }
        dialog.setOnKeyListener { di, keyCode, event -> onDialogKey(di, keyCode, event) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutId = R.layout.ot_tv_sdk_item_details_fragment
        val ctx = context

        // The themed inflater is used only when a context is attached and the override is enabled;
        // otherwise the layout inflates with the host theme.
        val themedInflater = if (ctx != null && InternalUtils.isThemeOverrideEnabled(ctx)) {
            inflater.cloneInContext(
                ThemedContextWrapper(
                    ctx,
                    R.style.Theme_OneTrust_Theme
                )
            )
        } else {
            inflater
        }

        // attachToRoot is false because the fragment framework adds the returned view itself.
        val view = themedInflater.inflate(layoutId, container, false)

        tvCategoryName = view.findViewById(R.id.tvCategoryName)
        tvCategoryDesc = view.findViewById(R.id.tvCategoryDesc)
        subGrpList = view.findViewById(R.id.subGrpList)
        grpDetailLyt = view.findViewById(R.id.grp_detail_lyt)
        subGrpBack = view.findViewById(R.id.sub_grp_back)

        subGrpList.setHasFixedSize(true)
        subGrpList.layoutManager = LinearLayoutManager(activity)

        // Must come after the findViewById assignments. Reading the lateinit fields earlier throws
        // UninitializedPropertyAccessException.
        setupBackButton()
        bindCategory()

        return view
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its window is null, the whole block is skipped.
        dialog?.window?.apply {
            setGravity(
                if (UIHelper.alignStart) {
                    Gravity.START
                } else Gravity.END
            )
            // Width comes from the dimen resource and height fills the screen.
            setLayout(
                resources.getDimensionPixelSize(dialogWidth),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            UIHelper.applyWindowStyle(this)
            // Here the background value is normalized by UIHelper.normalizeColor before it is
            // passed to parseColorOrDefault, with Color.GRAY as the default.
            group?.let {
                decorView.setBackgroundColor(
                    ColorHelper.parseColorOrDefault(
                        Color.GRAY,
                        it.uiProperty.classificationBackgroundColor?.let { color -> UIHelper.normalizeColor(color) }
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UIHelper.applyViewSettings(view, context)
        ViewAccessibilityHelper.applyAccessibility(subGrpBack, R.id.sub_grp_back)
        configureTvAccessibility()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only the back button registers this listener, in setupBackButton.
        if (v.id == R.id.sub_grp_back) {
            group?.let {
                // If textColor is null, orEmpty gives "" and ifEmpty then yields "#E8E8E8"; a
                // non-empty value is passed unchanged.
                UIHelper.styleButton(
                    hasFocus,
                    it.uiProperty.backButtonProperty,
                    subGrpBack,
                    it.uiProperty.generalTextProperty.textColor.orEmpty().ifEmpty { "#E8E8E8" }
                )
            }
        }
    }

    /**
     * The ItemsAdapter callbacks do nothing in this dialog.
     */
    override fun onItemsChanged() = Unit
    override fun onItemClicked(position: Int) = Unit
    override fun onSelectionChanged(position: Int, isOn: Boolean, isCustomSwitch: Boolean) = Unit

    private fun configureDialog(di: DialogInterface) {
        // The cast relies on BottomSheetDialogFragment.onCreateDialog returning a
        // BottomSheetDialog; any other type throws ClassCastException.
        val dialog = di as BottomSheetDialog
        // The bottom sheet is configured only when the "OT_PConCreateDialog" state is set for the
        // activity.
        if (DialogStateHelper.isDialogStateSet(activity, "OT_PConCreateDialog")) {
            DialogHelper.configureBottomSheet(
                requireActivity(),
                dialog
            )
        }
        // Cancel is disabled, so Back closes the dialog only through onDialogKey, which calls
        // dismiss rather than cancel.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    private fun onDialogKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Matching ACTION_UP dismisses once per press. The ACTION_DOWN event returns false and
            // is left to default handling.
            keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP -> {
                dismiss()
                true
            }
            else -> false
        }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    fun setupBackButton() {
        // With this fragment as focus listener, onFocusChange restyles the button whenever it
        // gains or loses focus.
        subGrpBack.onFocusChangeListener = this
        subGrpBack.setOnClickListener { dismissOnClick(it) }
    }

    /**
     * Runs from onCreateView. requireContext throws if the fragment is not attached.
     */
    fun bindCategory() {
        group?.let {
            DialogHelper.setText(requireContext(), tvCategoryName, it.title)
            if (OTLayoutHelper.isRtlLayout(requireContext())) {
                tvCategoryName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            ViewAccessibilityCompat.setAccessibilityHeading(tvCategoryName, true)

            // Nested inside group, so the description is filled only when both group and groupJson
            // are set.
            groupJson?.let { json ->
                DialogHelper.setText(requireContext(), tvCategoryDesc, json.optString("groupName"))
                if (OTLayoutHelper.isRtlLayout(requireContext())) {
                    tvCategoryDesc.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
                ViewAccessibilityCompat.setAccessibilityHeading(tvCategoryDesc, true)
            }
        }

        group?.let {
            subGrpBack.visibility = View.VISIBLE
            subGrpBack.contentDescription = it.uiProperty.backButtonDescription.text
        }

        group?.let {
            // Uses the same "#E8E8E8" fallback as onFocusChange.
            val color = it.uiProperty.generalTextProperty.textColor.orEmpty().ifEmpty { "#E8E8E8" }
            val textProp: OTTextProperty = it.uiProperty.summaryTitleTextProperty
            val descProp: OTTextProperty = it.uiProperty.purposeTitleTextProperty

            // A size string is applied only when it is non-null and non-empty. toFloat throws
            // NumberFormatException on non-numeric text, and setTextSize(Float) uses sp, so "14"
            // gives 14sp.
            textProp.fontProperty.fontSize
                ?.takeUnless { size -> InternalUtils.isNullOrEmpty(size) }
                ?.let { size -> tvCategoryName.setTextSize(size.toFloat()) }
            descProp.fontProperty.fontSize
                ?.takeUnless { size -> InternalUtils.isNullOrEmpty(size) }
                ?.let { size -> tvCategoryDesc.setTextSize(size.toFloat()) }

            // The property's own color wins over the general one. For example, an empty
            // textProp.textColor falls back to color. Color.parseColor throws
            // IllegalArgumentException if the string cannot be parsed.
            tvCategoryName.setTextColor(
                Color.parseColor(
                    textProp.textColor.takeUnless { c -> InternalUtils.isNullOrEmpty(c) } ?: color
                )
            )

            tvCategoryDesc.setTextColor(
                Color.parseColor(
                    descProp.textColor.takeUnless { c -> InternalUtils.isNullOrEmpty(c) } ?: color
                )
            )

            grpDetailLyt.setBackgroundColor(
                ColorHelper.parseColorOrDefault(
                    Color.GRAY,
                    it.uiProperty.classificationBackgroundColor
                )
            )

            // Starts in the unfocused style (hasFocus false) until the button first gains focus.
            UIHelper.styleButton(
                false,
                it.uiProperty.backButtonProperty,
                subGrpBack,
                it.uiProperty.generalTextProperty.textColor.orEmpty().ifEmpty { "#E8E8E8" }
            )
        }

        // Pressing D-pad down on the back button moves focus to the view with this id.
        subGrpBack.nextFocusDownId = R.id.group_vendors_btn

        // Runs last so that showIllustrations' description color replaces the one set above.
        loadIllustrations()
    }

    /**
     * The has check avoids a JSONException for a missing key. getJSONArray still throws if the
     * value is not an array; that error is caught and logged. An empty array attaches no adapter.
     */
    fun loadIllustrations() {
        groupJson?.let {
            if (it.has("iabIllustrations")) {
                try {
                    val illustrations = it.getJSONArray("iabIllustrations").takeIf { array ->
                        !CookieUtils.isNullOrEmpty(array)
                    }
                    if (illustrations != null) {
                        showIllustrations(illustrations)
                    }
                } catch (e: JSONException) {
                    OTLogger.logError("TVIllustration", "Error parsing iab illustrations: ${e.message}")
                }
            }
        }
    }

    fun showIllustrations(array: JSONArray) {
        group?.let { cat ->
            val color = cat.uiProperty.generalTextProperty.textColor
            // Replaces the description color from bindCategory with the general text color, using
            // gray as the default.
            tvCategoryDesc.setTextColor(
                ColorHelper.parseColorOrDefault(Color.GRAY, color)
            )
            subGrpList.adapter = IllustrationsAdapter(
                requireContext(),
                color ?: "#E8E8E8",
                array
            )
        }
    }

    // On Amazon TV devices with accessibility enabled, the description must be focusable to be read out.
    private fun configureTvAccessibility() {
        val ctx = requireContext()

        val accessibilityManager =
            ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        val isAccessibilityEnabled = accessibilityManager.isEnabled

        // All three checks must hold: accessibility enabled, television UI mode and a
        // case-insensitive manufacturer match. Otherwise the description keeps its layout
        // focusability.
        if (isAccessibilityEnabled &&
            (ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION &&
            Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
        ) {
            tvCategoryDesc.isFocusable = true
            tvCategoryDesc.isFocusableInTouchMode = true
        }
    }
}
