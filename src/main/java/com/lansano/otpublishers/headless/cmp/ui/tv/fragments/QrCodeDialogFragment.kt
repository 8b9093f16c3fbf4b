/*
 * Shows a TV bottom-sheet dialog with a title and a QR code generated from qrCodeData, styled from
 * the shared uiProperty. The caller sets titleText, qrCodeData and uiProperty before the fragment
 * is shown, because onCreateView binds and colors the views from them. onCreate captures the
 * context and theme, and onCreateDialog hooks the show and key listeners. onCreateView then
 * inflates and binds the views, onStart positions and colors the window, and onViewCreated wires
 * focus and an announcement when accessibility is enabled. The dialog closes through the back
 * button view or the back key.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import app.res.LayoutGroupIds
import app.res.StyleIds
import app.res.ViewIds
import app.res.XmlIds

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.Helper.UIHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewAccessibilityHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvUiDataUtils
import com.lansano.otpublishers.headless.UI.UIProperty.OTUIProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.cmp.ui.ColorHelper
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils

internal class QrCodeDialogFragment : BottomSheetDialogFragment() {

    lateinit var linearLayout: LinearLayout

    var titleText: String? = null
    var qrCodeData: String? = null

    /**
     * Captured in onCreate; when null, onCreateView inflates the layout without binding or styling
     * it.
     */
    var fragmentContext: Context? = null

    lateinit var qrLayout: LinearLayout
    lateinit var subGrpBack: ImageButton

    /**
     * Held statically, so every instance reads the same property set, and it has to be assigned
     * before onCreateView runs.
     */
    companion object {
        @JvmField
        var uiProperty: OTUIProperty? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme)

        fragmentContext = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // onDialogShow casts its argument to BottomSheetDialog, which holds because
        // BottomSheetDialogFragment's onCreateDialog creates one.
        dialog.setOnShowListener { onDialogShow(it) }

        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            onDialogKey(dialog, dialogInterface, keyCode, event)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = fragmentContext ?: return inflater.inflate(LayoutGroupIds.qrCodeFragment, container, false)

        val cloned = if (InternalUtils.shouldUseSdkTheme(ctx)) {
            inflater.cloneInContext(ContextThemeWrapper(ctx, StyleIds.sdkTheme))
        } else inflater

        val root = cloned.inflate(LayoutGroupIds.qrCodeFragment, container, false)

        bindViews(root)

        subGrpBack.setOnClickListener { onBackClick(it) }

        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                // The sheet is anchored to the start edge in right-to-left layouts and to the end
                // edge otherwise. It spans the full height, with its width taken from a fixed
                // dimension.
                gravity = if (UIHelper.isRtl) Gravity.START else Gravity.END
                width = resources.getDimensionPixelSize(XmlIds.qrDialogWidth)
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            UIHelper.configureWindow(window)

            // The window background is the lightened page color passed through
            // ColorHelper.withAlpha; nothing is set when no page color is given.
            uiProperty?.pageBackgroundColor?.let {
                val color = UIHelper.getLighterColor(it)
                window.decorView.setBackgroundColor(ColorHelper.withAlpha(-0x1000000, color))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        UIHelper.setupViewStyle(view, fragmentContext)
        ViewAccessibilityHelper.setupAccessibility(subGrpBack, ViewIds.backButton)

        // Only with accessibility enabled does the back button lead focus down to the QR layout,
        // which becomes focusable, and the title plus the TvUiDataUtils text is announced.
        fragmentContext?.let { ctx ->
            if (AccessibilityUtils.isAccessibilityEnabled(ctx)) {
                subGrpBack.nextFocusDownId = qrLayout.id
                qrLayout.isFocusableInTouchMode = true
                qrLayout.isFocusable = true
                AccessibilityUtils.announce(ctx, titleText + ". " + TvUiDataUtils.getInstance().text)
            }
        }
    }

    fun onBackClick( view: View) {
        dismiss()
    }

    fun onDialogShow( dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).let {
            // The dialog layout helper is applied only when the "OT_PConCreateDialog" flag is set
            // for the activity.
            if (DialogStateHelper.isDialogFlagSet(activity, "OT_PConCreateDialog")) {
                DialogHelper.applyDialogLayout(requireActivity(), it)
            }

            // Cancel and outside touches are disabled, so closing goes through the back button
            // view or the key listener.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            if (!InternalUtils.isNullOrEmpty(titleText)) it.setTitle(titleText)
        }
    }

    private fun bindViews(view: View) {
        linearLayout = view.findViewById(ViewIds.qrMainLayout)
        qrLayout = view.findViewById(ViewIds.qrLayout)

        val titleView = view.findViewById<TextView>(ViewIds.qrTitle)
        val qrCodeView = view.findViewById<ImageView>(ViewIds.qrImage)
        subGrpBack = view.findViewById(ViewIds.backButton)

        titleView.text = titleText
        val buttonProperty = uiProperty?.buttonProperty
        val bgColor = buttonProperty?.backgroundColor
        val textColor = uiProperty?.textColorProperty?.colorValue

        // If both colors are present, the page background color set below replaces this button
        // background color on the same layout.
        if (!InternalUtils.isNullOrEmpty(bgColor)) linearLayout.setBackgroundColor(Color.parseColor(bgColor))

        if (!InternalUtils.isNullOrEmpty(textColor)) {
            titleView.setTextColor(Color.parseColor(textColor))
        }

        // The QR image is generated only with an attached activity and a non-null qrCodeData,
        // passing "#00000000" and textColor as its color arguments.
        if (getActivity() != null) qrCodeData?.let {
            qrCodeData -> OTQRCodeUtils.generateQrCode(
                qrCodeData,
                getActivity()!!,
                "#00000000",
                textColor,
                qrCodeView
            )
        }

        if (!InternalUtils.isNullOrEmpty(uiProperty?.pageBackgroundColor)) linearLayout.setBackgroundColor(Color.parseColor(uiProperty?.pageBackgroundColor))
        // Applies the unfocused style first; the focus listener below then restyles the back
        // button on every focus change.
        buttonProperty?.let {
            UIHelper.applyFocusStyle(false, it, subGrpBack, textColor)
        }


        subGrpBack.setOnFocusChangeListener { _, hasFocus ->
            buttonProperty?.let {
                UIHelper.applyFocusStyle(hasFocus, it, subGrpBack, textColor)
            }
        }


        subGrpBack.contentDescription = uiProperty?.accessibilityProperty?.description
        // The label template carries "<X>" where the title text goes
        uiProperty?.accessibilityLabelTemplate.takeIf { !it.isNullOrEmpty() }?.let { template ->
            val label = template.replace("<X>", titleView.text.toString())
            view.findViewById<View>(ViewIds.qrLayout).contentDescription = label
        }
    }

    /**
     * Dismisses only on the BACK key's release and returns true. Any other key, or the press
     * event, returns false so default handling continues.
     */
    private fun onDialogKey(
        dialog: Dialog,
        dialogInterface: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        return if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            true
        } else false
    }
}
