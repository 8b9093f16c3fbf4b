/*
 * Screens of the consent SDK's TV UI that the project's copy of it opens (the container
 * TvConsentFragment3) but does not hold: the preference center and the vendor list. Plain screens
 * built in code on the SDK's data: the purposes of its configuration with a switch each, and the
 * buttons that report the user's choice to the container through its action numbers.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTVendorUtils

private fun screen(context: Context, title: String, body: LinearLayout.() -> Unit): View =
    ScrollView(context).apply {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = title })
            body()
        })
    }

private fun LinearLayout.button(label: String, onClick: () -> Unit) =
    addView(Button(context).apply { text = label; setOnClickListener { onClick() } })

/** The preference center: one switch per purpose, then allow all, reject all and confirm. */
class PreferenceCenterFragment : Fragment() {
    /** The container that hosts the screens, told of each button by its action number. */
    interface ActionListener {
        fun handleButtonAction(action: Int)
    }

    var eventListener: UIEventListener? = null
    var actionListener: ActionListener? = null
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    var otConfiguration: OTConfiguration? = null
    var isFullScreen: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        screen(requireContext(), "Privacy Preference Center") {
            val sdk = otPublishersHeadlessSDK
            val groups = sdk?.getDomainGroupData()?.optJSONArray("Groups")
            for (i in 0 until (groups?.length() ?: 0)) {
                val group = groups!!.getJSONObject(i)
                val id = group.getString("CustomGroupId")
                addView(CheckBox(context).apply {
                    text = group.getString("GroupName")
                    isChecked = sdk!!.getPurposeConsentLocal(id) == 1
                    isEnabled = group.getString("Status") != "always active"
                    setOnCheckedChangeListener { _, checked ->
                        sdk.updatePurposeConsent(id, checked)
                        eventListener?.onEvent(UIEvent(7).apply { groupId = id; status = if (checked) 1 else 0 })
                    }
                })
            }
            button("Allow All") { actionListener?.handleButtonAction(21) }
            button("Reject All") { actionListener?.handleButtonAction(22) }
            button("Confirm My Choices") { actionListener?.handleButtonAction(14) }
        }

    companion object {
        @JvmStatic
        fun newInstance(
            tag: String,
            eventListener: UIEventListener,
            actionListener: ActionListener,
            sdk: OTPublishersHeadlessSDK,
            configuration: OTConfiguration?,
            isFullScreen: Boolean,
        ) = PreferenceCenterFragment().apply {
            arguments = Bundle().apply { putString("TV_PC_CONTENT", tag) }
            this.eventListener = eventListener
            this.actionListener = actionListener
            otPublishersHeadlessSDK = sdk
            otConfiguration = configuration
            this.isFullScreen = isFullScreen
        }
    }
}

/** The vendor list: the stand-in's configuration names no vendors, so only its buttons remain. */
class VendorListFragment : DialogFragment() {
    var eventListener: UIEventListener? = null
    var actionListener: PreferenceCenterFragment.ActionListener? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var vendorUtils: OTVendorUtils? = null
    var otConfiguration: OTConfiguration? = null
    var showPurposes: Boolean = false
    var purposeMap: Map<*, *>? = null
    var vendorListType: String = "iab"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        screen(requireContext(), if (vendorListType == "google") "Google Vendors" else "IAB Vendors") {
            addView(TextView(context).apply { text = "No vendors" })
            button("Allow All") { actionListener?.handleButtonAction(31) }
            button("Reject All") { actionListener?.handleButtonAction(32) }
            button("Confirm My Choices") { actionListener?.handleButtonAction(33) }
        }
}
