/*
 * Screens of the consent SDK's TV UI that the project's copy of it opens (the container
 * TvConsentFragment3) but does not hold: the preference center and the vendor list. Plain screens
 * built in code on the SDK's data, with the buttons that report the user's choice to the container
 * through its action numbers.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTVendorUtils
import com.lansano.otpublishers.headless.UI.UIProperty.OTUIProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.GroupsAdapter
import org.json.JSONArray
import org.json.JSONObject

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

/**
 * The preference center: the purposes in the copy's list (GroupsAdapter) on the left, the chosen
 * one's description and consent switch on the right, allow all, reject all and confirm below.
 */
class PreferenceCenterFragment : Fragment() {
    /** The container that hosts the screens, told of each button by its action number. */
    interface ActionListener {
        fun handleButtonAction(action: Int)
    }

    enum class FocusTarget { GROUPS, DETAIL, BUTTONS }

    var eventListener: UIEventListener? = null
    var consentFragment: ActionListener? = null
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    var otConfiguration: OTConfiguration? = null
    var isFullScreen: Boolean = false
    internal var adapter: GroupsAdapter? = null
    var buttonsView: View? = null
    var buttonsFocusable: Boolean = true
    var focusTarget: FocusTarget = FocusTarget.GROUPS
    private var detail: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val groups = otPublishersHeadlessSDK?.getPreferenceCenterData()?.optJSONArray("groups") ?: JSONArray()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = GroupsAdapter(requireActivity(), groups, this@PreferenceCenterFragment, OTUIProperty(), false, true)
                .also { this@PreferenceCenterFragment.adapter = it }
        }
        val detail = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        this.detail = detail
        val buttons = LinearLayout(context).apply {
            button("Allow All") { consentFragment?.handleButtonAction(21) }
            button("Reject All") { consentFragment?.handleButtonAction(22) }
            button("Confirm My Choices") { consentFragment?.handleButtonAction(14) }
        }
        buttonsView = buttons
        groups.optJSONObject(0)?.let { onGroupSelected(it, 0) }
        return screen(context, "Privacy Preference Center") {
            addView(LinearLayout(context).apply {
                addView(list, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(detail, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f))
            })
            addView(buttons)
        }
    }

    /** Shows a purpose: its name, its description, and its consent switch (none when always active). */
    fun onGroupSelected(group: JSONObject, position: Int) {
        val detail = detail ?: return
        val sdk = otPublishersHeadlessSDK ?: return
        val id = group.getString("groupId")
        detail.removeAllViews()
        detail.addView(TextView(detail.context).apply { text = group.getString("groupName") })
        detail.addView(TextView(detail.context).apply { text = group.optString("groupDescription") })
        if (group.optBoolean("alwaysActive")) {
            detail.addView(TextView(detail.context).apply { text = "Always Active" })
            return
        }
        detail.addView(CheckBox(detail.context).apply {
            text = "Consent"
            isChecked = sdk.getPurposeConsentLocal(id) == 1
            setOnCheckedChangeListener { _, checked ->
                sdk.updatePurposeConsent(id, checked)
                eventListener?.onEvent(UIEvent(7).apply { groupId = id; status = if (checked) 1 else 0 })
            }
        })
    }

    /** Right from a purpose goes into its detail. */
    fun onGroupFocused(position: Int) {
        focusTarget = FocusTarget.DETAIL
        detail?.getChildAt(detail!!.childCount - 1)?.requestFocus()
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
            consentFragment = actionListener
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

    /**
     * A button by its action number (31 allow all, 32 reject all, 33 confirm), for the SDK's
     * accessibility delegates; the container names the interaction itself from the number.
     */
    fun onButtonClicked(action: Int, interactionType: String) {
        actionListener?.handleButtonAction(action)
    }
}
