/*
 * Shows a profile editor as a dialog: it inflates the binding, wires the toolbar and fields,
 * observes the view model's view state and asks it to load the profile. Each state switches
 * between the loading view, the form and an error view, and loaded content fills the form through
 * the binder interfaces, which reach back into the dialog through the overridden bridge members.
 * Saving runs from the toolbar's save item through field validation to the view model; a Saved
 * state reports to the caller and closes the dialog, and closing clears the loaded profile.
 */
package app.ui.profile

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import app.countdown.HomeScreenState
import app.ids.VendorSearchDialog
import app.resources2.ColorRes
import app.resources2.IdRes
import app.resources2.StringRes
import app.editprofile.AvatarBinder
import app.editprofile.CelebrationTimePicker
import app.editprofile.CityPickerBinder
import app.editprofile.PriceFieldBinder
import app.editprofile.ProfileFieldsBinder
import app.editprofile.ProfileValidator
import app.editprofile.RoleDropDownBinder
import app.editprofile.VenueSelector
import app.editprofile.WeddingDateBinder
import app.editprofile.state.EditProfileError
import app.editprofile.state.EditProfileState
import app.editprofile2.EditProfileViewModelImplV2
import app.editprofile2.EditProfileViewModelV2
import app.ui.profile.databinding.ProfileBinding
import app.ui.toolbar.BaseDialogFragment
import flags.FeatureFlags
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dialog that hosts the user profile editor.
 */
class UserProfileDialog :
    BaseDialogFragment(enableVerticalAppearance = true),
    AvatarBinder,
    ProfileFieldsBinder,
    RoleDropDownBinder,
    PriceFieldBinder,
    WeddingDateBinder,
    CityPickerBinder,
    CelebrationTimePicker,
    VenueSelector,
    ProfileValidator,
    ToolbarAccessibility {

    /**
     * Exposed to the binder interfaces as host, typed as the view model interface.
     */
    private val viewModel: EditProfileViewModelImplV2 by viewModel()

    private var homeScreenState: HomeScreenState? = null
    /**
     * Null when the arguments lack the key, as for a dialog not built by createDefault; saving
     * then does nothing.
     */
    private val nameMinLength: Int? get() = arguments?.takeIf { it.containsKey(NAME_MIN_LENGTH) }?.getInt(NAME_MIN_LENGTH)
    /**
     * Receives isSaved, the flag last set through refreshState, when a Saved state is rendered.
     */
    private var onUserProfileSaved: ((Boolean) -> Unit)? = null
    private var onUserProfileClosed: (() -> Unit)? = null
    private var onImageSelected: ((String) -> Unit)? = null
    /**
     * Set only between onCreateView and onDestroyView; every other use goes through ?. so
     * callbacks after the view is gone are skipped.
     */
    private var binding: ProfileBinding? = null
    override val flagSystemManager: FeatureFlags by inject()
    private val toolbarLayout by lazy { getToolbarLayout() }
    private val saveUserProfileInput: SaveUserProfileV2Input by lazy { createDefaultProfileInput() }

    private var saved: Boolean = false
    private var loaded: Boolean = false
    private var categoryUrl: String? = null
    private var pendingSession: VendorSearchDialog? = null

    companion object Factory {
        private const val NAME_MIN_LENGTH = "nameMinLength"

        /**
         * nameMinLength goes in the arguments, so a recreated dialog keeps it. The state and the
         * callbacks are held only in fields: a fragment recreated by the system through its no-arg
         * constructor has them null.
         */
        fun createDefault(
            homeScreenState: HomeScreenState,
            nameMinLength: Int,
            onUserProfileSaved: ((Boolean) -> Unit)? = null,
            onUserProfileClosed: (() -> Unit)? = null
        ) = UserProfileDialog().apply {
            arguments = Bundle().apply { putInt(NAME_MIN_LENGTH, nameMinLength) }
            this.homeScreenState = homeScreenState
            this.onUserProfileSaved = onUserProfileSaved
            this.onUserProfileClosed = onUserProfileClosed
        }

        /**
         * toolbarLayout reads this through lazy, so the first result is kept, including null if it
         * is read before onCreateView.
         */
        private fun UserProfileDialog.getToolbarLayout(): AppBarLayout? = binding?.appBarLayout

        private fun createDefaultProfileInput() = SaveUserProfileV2Input()

    }

    // region delegate bridges
    override val host: EditProfileViewModelV2 get() = viewModel
    override val appBarLayout get() = toolbarLayout
    override var activeDialog: VendorSearchDialog?
        get() = pendingSession
        set(value) { pendingSession = value }
    override fun isExpanded() = loaded
    override val lifecycleOwner get() = viewLifecycleOwner
    override val saveInput get() = saveUserProfileInput
    override var priceValue: String?
        get() = categoryUrl
        set(value) { categoryUrl = value }
    override fun refreshState(value: Boolean) {
        saved = value
    }
    val isSaved get() = saved
    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class's view is discarded; the binding's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ProfileBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropped before the view is destroyed, so the fragment holds no views after this point.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the profile means the next opening loads it again; the home state is only told
        // when it was passed in, which a recreated dialog never has.
        viewModel.clearUserProfile()
        homeScreenState?.setUserProfileVisible(false)
    }

    override fun onPause() {
        super.onPause()
        binding?.let { hideKeyboardFromFields(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs before observing, so the labelled, hidden toolbar is in place before the
        // first state is drawn.
        binding?.setupViews()
        observeViewState()
        viewModel.loadUserProfile()
    }

    private fun ProfileBinding.showError(error: Throwable?) {
        // A failed save keeps the form shown with a snackbar so edits stay on screen; every other
        // error, null included, goes to the connection error view.
        if (error is EditProfileError.SaveError) {
            scrollView.visible()
            showSnackbar(StringRes.errorSnackbarTitle)
        } else {
            val isNoInternet = error is ErrorResponse.NoInternet
            // The first argument is false only for a missing connection and true for every other
            // error, null included.
            val msg = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !isNoInternet,
                UserProfileDialog::class.java.simpleName,
                null
            )
            connectionErrorView.showError(isNoInternet, msg)
            connectionErrorView.playAccessibilitySpeaker(getString(StringRes.connectionErrorAnnouncement))
        }
    }

    private fun ProfileBinding.showSnackbar(title: Int) {
        root.customSnackbar(
            getString(title),
            ColorRes.snackbarBackground,
            ColorRes.snackbarTitle
        )?.show()
    }

    private fun ProfileBinding.renderState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> {
                // Loading hides the form; Waiting keeps it visible beneath the loading view.
                loadingView.visible()
                scrollView.gone()
            }
            is ViewState.Waiting -> {
                loadingView.visible()
                scrollView.visible()
            }
            is ViewState.Content<*> -> {
                loadingView.gone()
                scrollView.visible()
                val data = viewState.value
                // Content holding anything other than an EditProfileState only swaps the views.
                if (data is EditProfileState) {
                    data.renderContent()
                }
            }
            is ViewState.Error -> {
                scrollView.gone()
                loadingView.gone()
                showError(viewState.error)
            }
            else -> Unit
        }
    }

    fun EditProfileState.renderContent() {
        when (this) {
            is EditProfileState.Loaded -> binding?.run {
                bindAvatars(this, homeScreenState)
                bindFields(this)
                bindRoleDropDown(this)
                showWeddingDatePicker()
                bindTimeFields()
                bindCityPicker(childFragmentManager)
                // Choosing a venue closes the dialog first, then opens the category URL through
                // the view model.
                bindVenueField(childFragmentManager) { venueCategoryUrl ->
                    this@UserProfileDialog.dismiss()
                    host.openUrl(venueCategoryUrl)
                }
                // Makes the toolbar reachable again after labelToolbarButtons hid it in
                // setupViews.
                restoreToolbarAccessibility()
            }
            is EditProfileState.Saved -> {
                onUserProfileSaved?.invoke(isSaved)
                // Closing waits 200 ms on the main thread after the callback runs.
                Handler(Looper.getMainLooper()).postDelayed({ this@UserProfileDialog.dismiss() }, 200)
            }
        }
    }

    fun ProfileBinding.setupToolbar() {
        toolbar.prepareDefault(showBackButton = false)
        toolbar.enableMenuItem(IdRes.saveMenuItem, true, ColorRes.menuItemEnabled, ColorRes.menuItemDisabled)
        toolbar.setSafeOnMenuItemClickListener {
            if (it.itemId == IdRes.saveMenuItem) {
                hideKeyboardFromFields(this)
                // With no minimum length in the arguments the click is consumed but nothing is
                // validated or saved.
                nameMinLength?.let { minLength ->
                    if (validateFields(this, minLength)) {
                        onImageSelected?.invoke(userAvatar.imageUrl.orEmpty())
                        // Every save sends the one input object created lazily on first use of
                        // saveInput.
                        host.saveUserProfile(this@UserProfileDialog.saveInput)
                    }
                }
                // Returning true marks only the save item's click as handled; other items fall
                // through.
                true
            } else {
                false
            }
        }
    }

    fun ProfileBinding.setupViews() {
        setupToolbar()
        // The keyboard's done action on each field clicks its matching target.
        firstInputField.onDoneActionClick = { clickFirstButton() }
        secondInputField.onDoneActionClick = { clickSecondButton() }
        bindPriceField()
        connectionErrorView.bind(host, this@UserProfileDialog)
        // Runs last and leaves the toolbar hidden from accessibility until content is loaded.
        labelToolbarButtons()
    }

    private fun ProfileBinding.clickFirstButton() {
        firstDoneTarget.performClick()
    }

    private fun ProfileBinding.clickSecondButton() {
        secondDoneTarget.performClick()
    }

    private fun observeViewState() {
        // Tied to the view lifecycle, so the observer stops when the view is destroyed.
        host.getViewState().observe(viewLifecycleOwner) { viewState ->
            binding?.renderState(viewState)
        }
    }
}
