/*
 * Shows a TV consent dialog as a full-height bottom sheet whose content container swaps child
 * fragments (banner and preference center), while vendor lists open as separate dialogs. onCreate
 * picks the first screen from mode, onDialogShow sizes and locks the sheet once it appears, and
 * handleButtonAction turns numeric action codes from child fragments into consent saves, screen
 * changes or back navigation. screenState tracks the current screen so the close action (23) can
 * send the matching event and step back to the right state. Consent is saved on a background
 * thread while the dialog dismisses at once, and every event goes through eventHandler to
 * eventListener.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context.MODE_PRIVATE
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import app.res.LayoutGroupIds
import app.res.StyleIds
import app.res.ViewIds

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.Helper.SharedPrefsHelper
import com.lansano.otpublishers.headless.Internal.InternalUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.MultiProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.OTPreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.UI.Helper.DialogHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.mobiledatautils.DialogStateHelper
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.api.CmpApiClient
import com.lansano.otpublishers.headless.cmp.api.PcDataRequest

import material.res.MaterialIds

import androidx.appcompat.view.ContextThemeWrapper

class TvConsentFragment3 : BottomSheetDialogFragment(), PreferenceCenterFragment.ActionListener {
    /**
     * Cached in onCreate; the PC-data success callback writes its preference flag through it and
     * skips that write when it is null.
     */
    private var activity: FragmentActivity? = null

    /**
     * Created in onCreate only when an activity exists and no instance was set;
     * showPreferenceCenter and saveConsentAsync force-unwrap it.
     */
    private var sdk: OTPublishersHeadlessSDK? = null

    private var eventListener: UIEventListener? = null

    /**
     * 0 (DEFAULT_INDEX) opens the banner first, any other value opens the preference center
     * directly; it must be set before onCreate, which also copies it into TvDataUtils.
     */
    var mode = 0

    private var eventHandler: DialogHelper? = null

    /**
     * Values set here: 0 banner, 1 preference center, 3 after action 15, 4 Google vendor list, 5
     * IAB vendor list; the close branch of handleButtonAction reads it to choose its event and
     * next state.
     */
    private var screenState = DEFAULT_INDEX

    /**
     * The behavior, dialog and layout fields are filled by onDialogShow and setupFullHeight;
     * dialog is reused when the configuration changes.
     */
    private var behavior: BottomSheetBehavior<View>? = null
    private var dialog: BottomSheetDialog? = null
    private var layout: FrameLayout? = null

    /**
     * Only set in banner mode, so every use is null-safe and preference-center-first mode skips
     * progress and focus updates.
     */
    private var bannerFragment: BannerFragment? = null

    var preferenceCenterFragment: PreferenceCenterFragment? = null
    private var otConfig: OTConfiguration? = null

    /**
     * Saving and event delivery run on a new thread while dismiss() runs at once without waiting,
     * so saveConsentAsync reads sdk, eventHandler and eventListener after dismissal has begun;
     * e.g. action 11 reaches here as (3, "Banner - Allow All").
     */
    fun dismissWithEvent(consentInt: Int, interactionType: String) {
        val saveConsentRunnable = Runnable {
            saveConsentAsync(this, interactionType, consentInt)
        }
        val thread = Thread(saveConsentRunnable)
        thread.start()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        // Never replaces an SDK instance that is already set.
        if (activity != null && sdk == null) {
            sdk = OTPublishersHeadlessSDK(requireContext())
        }
        DialogStateHelper.setDialogState(this, activity, "OT_TV_CONTAINER")


        // Banner mode puts the banner in the container and on the back stack as "OT_BANNER"; any
        // other mode opens a non-full-screen preference center instead.
        if (mode == DEFAULT_INDEX) {
            screenState = 0
            val bannerFragment = BannerFragment()
            val args = Bundle()
            args.putString("OTBannerTVFragment", "OT_BANNER")
            bannerFragment.setArguments(args)
            // Banner button presses come back through handleButtonAction on this fragment.
            bannerFragment.listener = this
            bannerFragment.otConfiguration = otConfig
            this.bannerFragment = bannerFragment

            val transaction = childFragmentManager.beginTransaction()
            // Runs after the field is assigned because setFocusedButton reads this.bannerFragment;
            // its argument bundle exists, so index 0 is stored.
            setFocusedButton(0)
            // With only the banner pushed, the back stack holds 1 entry, which the close branch's
            // "at most 1" check relies on.
            transaction
                .replace(ViewIds.tvContentContainer, this.bannerFragment!!)
                .addToBackStack("OT_BANNER").commit()
        } else {
            showPreferenceCenter(false)
        }
        TvDataUtils.getInstance().rootDialogMode = mode
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing and locking of the sheet wait for onDialogShow instead of running here.
        dialog.setOnShowListener { dialogInterface ->
            onDialogShow(
                this,
                dialogInterface
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Created here, so events sent before the view exists are dropped by the null-safe calls,
        // while the close branch's force-unwraps need it.
        eventHandler = DialogHelper()
        val context = requireContext()
        val androidTVSupport = InternalUtils.isTvDevice(context)
        // On TV devices the layout is inflated through a tvTheme wrapper; otherwise the plain
        // inflater is used.
        val themeWrapper = if (androidTVSupport) {
            ContextThemeWrapper(context, StyleIds.tvTheme)
        } else {
            null
        }
        return (if (themeWrapper != null) inflater.cloneInContext(themeWrapper) else inflater).inflate(
            LayoutGroupIds.tvConsentLayout, container, false
        )
    }

    /**
     * Sets the bottom-sheet frame to the display height in pixels, makes it transparent and
     * expands it; when the frame is missing nothing changes.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog?) {
        var bottomSheetDialog = bottomSheetDialog
        // A null dialog is replaced by a new BottomSheetDialog only while an activity exists; with
        // neither, the force-unwrap below throws.
        if (getActivity() != null && (bottomSheetDialog == null)) {
            OTLogger.log("OTTV", Log.DEBUG, "setupFullHeight: null instance found, recreating bottomSheetDialog")
            bottomSheetDialog = BottomSheetDialog(requireActivity())
        }
        layout = bottomSheetDialog!!.findViewById(ViewIds.bottomSheetFrame)
        if (layout != null) {
            behavior = BottomSheetBehavior.from(
                layout!!
            )
            val v = layout!!.getLayoutParams()

            // Without an activity the metrics stay unfilled, so heightPixels is 0 and the frame
            // height becomes 0; on a 1080-pixel-high display it becomes 1080.
            val displayMetrics = DisplayMetrics()
            if (getActivity() != null) {
                requireActivity().getWindowManager().defaultDisplay
                    .getMetrics(displayMetrics)
            } else {
                OTLogger.log("OneTrust", Log.ERROR, "TV: getActivity() returned null")
            }
            val height = displayMetrics.heightPixels
            v?.height = height
            layout!!.setLayoutParams(v)
            layout!!.setBackgroundColor(Color.TRANSPARENT)
            behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Must be set before showPreferenceCenter, which force-unwraps the listener, and before any
     * events are wanted.
     */
    fun setEventListener(eventListener: UIEventListener?) {
        Log.d("TV", "setEventListener: $eventListener")
        this.eventListener = eventListener
    }

    /**
     * Displays the vendor list fragment.
     *
     * @param purposeMap       HashMap containing purpose data
     * @param shouldShowVendors flag handed to the vendor list together with the purpose map
     * @param shouldShowSDKs   shows the Google vendor list instead of the IAB one
     *
     * If a vendor list fragment is already displayed, the call is ignored.
     */
    private fun showVendorList(
        purposeMap: HashMap<*, *>?,
        shouldShowVendors: Boolean,
        shouldShowSDKs: Boolean
    ) {
        // Guard against displaying multiple VendorListFragment instances simultaneously
        // Use a stable tag so we can reliably detect an existing instance via the manager
        val existing = childFragmentManager.findFragmentByTag("OT_VENDOR_LIST")
        // The lookup uses the same tag that show() registers below, so a second request while a
        // list is attached returns early.
        if (existing != null && existing.isAdded) {
            OTLogger.log("OTCMP", 3, "Vendor list fragment already showing, ignoring duplicate request")
            return
        }

        // Event 12 is sent before the SDK check, so it still fires when no list can be built.
        if (eventHandler != null)
            eventHandler!!.notifyEvent(UIEvent(12), eventListener)

        var vendorList: VendorListFragment? = null

        // Without an SDK nothing is shown.
        if (sdk != null) {
            val listener = eventListener
            val oTConfig = otConfig

            vendorList = vendorListNewInstance(oTConfig, listener, this, sdk!!)


            // Every caller in this class passes null, so the purpose settings stay untouched here.
            if (purposeMap != null) {
                vendorList.showPurposes = shouldShowVendors
                vendorList.purposeMap = purposeMap
            }
            // "iab" is the default; shouldShowSDKs switches it to "google".
            vendorList.vendorListType = "iab"
            if (shouldShowSDKs) {
                vendorList.vendorListType = "google"
            }
        }

        // Display the VendorListFragment dialog
        if (vendorList != null) {
            // Shown as its own dialog through childFragmentManager, not placed in
            // tvContentContainer.
            vendorList.show(childFragmentManager, "OT_VENDOR_LIST")
        }
    }


    /**
     * The SDK is assigned before vendorUtils because vendorUtils is read from this.sdk.
     */
    private fun vendorListNewInstance(
        oTConfig: OTConfiguration?,
        listener: UIEventListener?,
        actionListener: PreferenceCenterFragment.ActionListener?,
        sdk: OTPublishersHeadlessSDK,
    ) = VendorListFragment().apply {
        arguments = Bundle().apply {
            putString("TV_PC_CONTENT", "OT_VENDOR_LIST")
        }
        eventListener = listener
        this.actionListener = actionListener
        this.sdk = sdk
        vendorUtils = this.sdk!!.otVendorUtils
        otConfiguration = oTConfig
    }

    /**
     * Fetches the PC data when CMP is enabled, then shows the preference center
     * or the vendor list.
     */
    fun checkPcDataAndShow(
        showPCOnError: Boolean,
    ) {

        // Throws if the fragment is not attached.
        val context = requireContext()

        // With CMP enabled the PC data is fetched first and the screen opens only on success;
        // otherwise the same choice is made at once, with no fetch and no preference update.
        if (CmpConfig.isCmpEnabled(context)) {
            val callback = object : OTCallback {
                override fun onSuccess(otSuccessResponse: OTResponse) {
                    // Save that the PC data no longer needs fetching
                    activity?.let { context ->
                        val defaultSharedPrefs = context.getSharedPreferences(
                            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                            MODE_PRIVATE
                        )

                        // Chooses which preferences receive the cleared flag: the legacy
                        // multi-profile flag is read only when useLegacyPrefs is set, and if it is
                        // off the flag is read from the legacy or "OTT_DEFAULT_USER" file
                        // depending on useLegacyPrefs.
                        var isProfileProfileEnabled = false
                        var sdkSharedPrefsForProfile: SharedPreferences? = null
                        var profilePreference: SharedPreferences? = null
                        val legacyMultiProfileEnabled = CmpConfig.useLegacyPrefs && SharedPrefsHelper.getBoolean(
                            false,
                            OTPreferences(
                                context, ".OT_CMP_DEFAULT_USER", MODE_PRIVATE,
                            ).getSharedPreferences(),
                            "OT_ENABLE_MULTI_PROFILE"
                        )
                        if (legacyMultiProfileEnabled) {
                            isProfileProfileEnabled = true
                            val activeProfileId = defaultSharedPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                            OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
                            sdkSharedPrefsForProfile =
                                MultiProfilePreferences(context, defaultSharedPrefs, activeProfileId)
                        } else {
                            val earlyPrefs = if (CmpConfig.useLegacyPrefs) {
                                OTPreferences(
                                    context,
                                    ".OT_CMP_DEFAULT_USER",
                                    MODE_PRIVATE,
                                )
                            } else {
                                OTPreferences(
                                    context, "OTT_DEFAULT_USER", MODE_PRIVATE,
                                )
                            }
                            val multiProfileEnabled = SharedPrefsHelper.getBoolean(
                                false,
                                earlyPrefs.getSharedPreferences(),
                                "OT_ENABLE_MULTI_PROFILE"
                            )
                            if (multiProfileEnabled) {
                                isProfileProfileEnabled = true
                                val activeProfileId = defaultSharedPrefs.getString("OT_ACTIVE_PROFILE_ID", "")
                                profilePreference = ActiveProfilePreferences(context, defaultSharedPrefs, activeProfileId)
                            }
                        }

                        // With useLegacyPrefs and a profile flag, the legacy-branch
                        // MultiProfilePreferences variable is used; with only a profile flag,
                        // ActiveProfilePreferences; otherwise the default CMP file.
                        val prefs = if (CmpConfig.useLegacyPrefs && isProfileProfileEnabled) {
                            sdkSharedPrefsForProfile
                        } else if (isProfileProfileEnabled) {
                            profilePreference
                        } else {
                            defaultSharedPrefs
                        }

                        val editor = prefs!!.edit()
                        editor.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)
                        editor.apply()
                    }
                    bannerFragment?.hideProgressBar()
                    // true sends event 5 carrying reason 210, opens a full-screen preference
                    // center and stores focus index 1; false opens the IAB vendor list.
                    if (showPCOnError) {
                        val message = OTUIDisplayReason(210, OTUIDisplayReason.getResponseMessage(210))
                        val event = UIEvent(5)
                        event.reason = message
                        eventHandler?.notifyEvent(
                            event, eventListener
                        )
                        showPreferenceCenter(true)
                        setFocusedButton(1)
                    } else {
                        showVendorList(null, false, false)
                    }
                }

                // Only hides the progress bar, so no screen opens after a failed fetch.
                override fun onFailure(otErrorResponse: OTResponse) {
                    bannerFragment?.hideProgressBar()
                    OTLogger.logError("OTCMP", "Failed to fetch PC Data : $otErrorResponse")
                }
            }

            // The bar is hidden again in both callbacks.
            bannerFragment?.let {
                it.progressBar.visibility = View.VISIBLE
            }

            val apiClient = CmpApiClient(context)
            // Uses viewLifecycleOwner, so this must run after the view is created.
            apiClient.fetchPcData(
                context,
                viewLifecycleOwner,
                PcDataRequest(
                    apiClient,
                    CmpConfig.environment,
                    sdk,
                    callback
                )
            )
        } else {
            if (showPCOnError) {
                val errorMessage = OTUIDisplayReason.getResponseMessage(210)
                val message = OTUIDisplayReason(210, errorMessage)
                val event = UIEvent(5)
                event.reason = message
                eventHandler?.notifyEvent(
                    event, eventListener
                )
                showPreferenceCenter(true)
                setFocusedButton(1)
            } else {
                showVendorList(null, false, false)
            }
        }

    }

    /**
     * Needs eventListener and sdk set because both are force-unwrapped; pushes "OT_PC", giving a
     * back stack of 2 over the banner or 1 when opened directly.
     */
    fun showPreferenceCenter(isFullScreen: Boolean) {
        screenState = 1

        val pcFragment = PreferenceCenterFragment.newInstance(
            "OT_PC",
            eventListener!!,
            this,
            sdk!!,
            otConfig,
            isFullScreen
        )
        preferenceCenterFragment = pcFragment

        childFragmentManager.beginTransaction()
            .replace(ViewIds.tvContentContainer, this.preferenceCenterFragment!!)
            .addToBackStack("OT_PC").commit()
    }

    /**
     * Stores the index of the focused button in the banner arguments.
     */
    private fun setFocusedButton(value: Int) {
        // Writes only when a banner exists with an argument bundle; indexes used here are 0 at
        // creation, 1 after the preference center opens from PC data, and 2 for action 15.
        bannerFragment?.takeIf { bannerFragmentFragment -> bannerFragmentFragment.arguments != null }
            ?.let { bannerFragment ->
                bannerFragment.requireArguments() ?.putInt("OT_TV_FOCUSED_BTN", value)
            }
        // If the arguments were not set previously, do not set them.
    }

    /**
     * The checks are separate ifs, and each code matches one branch; the interaction strings group
     * codes as 1x banner, 2x preference center, 3x vendor list and 4x SDK list, e.g. 22 saves with
     * consent event 9 and "Preference Center - Reject All".
     */
    override fun handleButtonAction(action: Int) {

        if (action == 33) dismissWithEvent(
            14,
            "VendorList - Confirm"
        )
        if (action == 11) dismissWithEvent(3, "Banner - Allow All")
        if (action == 12) dismissWithEvent(4, "Banner - Reject All")
        if (action == 21) dismissWithEvent(8, "Preference Center - Allow All")
        if (action == 22) dismissWithEvent(9, "Preference Center - Reject All")
        if (action == 13) dismissWithEvent(2, "Banner - Close")
        if (action == 14) dismissWithEvent(
            10,
            "Preference Center - Confirm"
        )

        // Marks state 3, stores focus index 2 on the banner, then fetches PC data and opens the
        // IAB vendor list on success.
        if (action == 15) {
            screenState = 3
            setFocusedButton(2)
            checkPcDataAndShow(false)
        }

        // 17 opens the IAB list as state 5 and 18 opens the Google list as state 4.
        if (action == 17) {
            screenState = 5
            showVendorList(null, false, false)
        }

        if (action == 18) {
            screenState = 4
            showVendorList(null, false, true)
        }

        if (action == 32) dismissWithEvent(
            20,
            "VendorList - Reject All"
        )

        if (action == 31) dismissWithEvent(
            19,
            "VendorList - Allow All"
        )


        if (action == 16) dismissWithEvent(2, "Banner - Continue Without Accepting")
        // The close action sends an event for the current screen and moves screenState one level
        // back; the state-0 test comes first, so a press that moves 1 to 0 is not also handled as
        // a banner close.
        if (action == 23) {
            var eventString = "Preference Center - Close"
            if (screenState == 0) {
                eventHandler!!.notifyEvent(UIEvent(2), eventListener)
                eventString = "Banner - Close"
            }

            if (screenState == 1) {
                eventHandler!!.notifyEvent(
                    UIEvent(6),
                    eventListener
                )
                screenState = 0
            }

            if (screenState == 3) {
                eventHandler!!.notifyEvent(UIEvent(13), eventListener)
                screenState = 0
            }

            // For vendor list and google vendor list
            if (screenState == 4 || 5 == screenState) {
                eventHandler!!.notifyEvent(
                    UIEvent(13),
                    eventListener
                )
                screenState = 1
            }

            if (screenState == 6) {
                eventHandler!!.notifyEvent(UIEvent(26), eventListener)
                screenState = 1
            }

            // On the banner this step and the dismiss below are skipped, so the dialog stays open.
            // Elsewhere, once the back stack holds at most 1, event 17 carries the close string and the
            // dialog is dismissed.
            if (eventString != "Banner - Close") childFragmentManager.popBackStack()
            // popBackStack is queued, so the count read here still includes the entry being
            // popped: banner plus preference center gives 2 and the banner returns, while a
            // directly opened preference center gives 1 and the dialog closes.
            if (childFragmentManager.backStackEntryCount <= 1) {
                if (eventString != "Banner - Close") {
                    val event = UIEvent(17)
                    event.interactionType = eventString
                    if (eventHandler != null) eventHandler!!.notifyEvent(event, eventListener)
                    dismiss()
                }
            }
        }

        if (action == 43) dismissWithEvent(
            23,
            "SDKList - Confirm"
        )
        if (action == 42) dismissWithEvent(
            22,
            "SDKList - Reject All"
        )
        if (action == 41) dismissWithEvent(
            21,
            "SDKList - Allow All"
        )
    }


    /**
     * Reapplies full height with the stored dialog; before the first show that field is null and
     * setupFullHeight builds a new dialog.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupFullHeight(dialog)
    }

    companion object {
        /**
         * Banner-first mode value and the initial screenState.
         */
        private const val DEFAULT_INDEX = 0

        @JvmStatic
        fun saveConsentAsync(ci: TvConsentFragment3, interactionType: String, consentInt: Int) {
            OTLogger.log("OneTrust", Log.INFO, "Saving Consent on BG thread")
            ci.sdk!!.saveConsent(interactionType)
            ci.eventHandler!!.notifyEvent(UIEvent(consentInt), ci.eventListener)
            val bundle: UIEvent = UIEvent(17)
            bundle.interactionType = interactionType
            if (ci.eventHandler != null)
                ci.eventHandler!!.notifyEvent(bundle, ci.eventListener)

        }

        @JvmStatic
        fun onDialogShow(ow: TvConsentFragment3, dialog: DialogInterface?) {
            ow.dialog = (dialog as BottomSheetDialog?)
            ow.setupFullHeight(ow.dialog)
            ow.layout = ow.dialog!!.findViewById(MaterialIds.bottomSheet)
            if (ow.layout != null) {
                ow.behavior = BottomSheetBehavior.from(
                    ow.layout!!
                )
            }
            // Back presses and taps outside cannot cancel the dialog, so it closes only through
            // dismiss calls from handleButtonAction.
            ow.dialog!!.setCancelable(false)

            ow.dialog!!.setCanceledOnTouchOutside(false)
            // With collapse skipped, hiding disabled and peek height equal to the display height,
            // the sheet stays full screen.
            ow.behavior!!.skipCollapsed = true
            ow.behavior!!.isHideable = false
            // Get the visible height
            val displayMetrics = DisplayMetrics()
            if (ow.getActivity() != null) {
                ow.requireActivity().getWindowManager().defaultDisplay
                    .getMetrics(displayMetrics)
            } else {
                OTLogger.log("OneTrust", Log.ERROR, "TV: getActivity() returned null")
            }
            val height = displayMetrics.heightPixels
            ow.behavior!!.peekHeight = height
            // Returning false consumes no key, so every key passes on to default handling and the
            // child views.
            ow.dialog!!.setOnKeyListener() { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? ->
                false
            }
        }
    }
}
