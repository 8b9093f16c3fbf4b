/*
 * Shows a form dialog that collects two names, an optional date and a website path, and asks the
 * view model to create the website. Launch values travel in the fragment arguments and are copied
 * into the view model in onViewCreated; the field listeners then keep the view model updated as
 * the user types or picks a date. Editing either name rebuilds the suggested path in the url
 * field. The create menu action validates the fields and calls submit, and the view-state observer
 * shows loading and errors or, on a Loaded result, dismisses and hands the website to the
 * callback.
 */
package website.creation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.ui.toolbar.BaseDialogFragment
import app.result2.ErrorResult
import app.result2.WebsiteState
import challenge.viewmodel.WebsiteViewModelContract
import challenge.viewmodel.WeddingWebsiteViewModel
import databinding.WebsiteCreationBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.GuestSelectionIds
import resources.SnackbarDefaults
import resources.StringResources
import java.util.Locale
import java.util.concurrent.TimeUnit

class WebsiteCreationDialogFragment : BaseDialogFragment() {
    private val viewModel: WebsiteViewModelContract by viewModel<WeddingWebsiteViewModel>()
    private var binding: WebsiteCreationBinding? = null

    private val appBar: AppBarLayout? get() = binding?.appBarLayout
    override val appBarLayout: AppBarLayout? get() = appBar
    private var onWebsiteCreated: ((WeddingWebsite) -> Unit)? = null

    /**
     * Each of these getters reads the arguments Bundle on every access, so the values are
     * available again after the fragment is recreated.
     */
    private val userName: String? get() = arguments?.getString(USER_NAME)
    private val partnerName: String? get() = arguments?.getString(PARTNER_NAME)
    /**
     * getLong returns 0 for a missing key, so containsKey is checked first to give null when no
     * date was passed.
     */
    private val weddingDate: Long? get() = arguments?.takeIf { it.containsKey(WEDDING_DATE) }?.getLong(WEDDING_DATE)
    private val hideWeddingDate: Boolean get() = arguments?.getBoolean(HIDE_WEDDING_DATE) ?: false
    private val websitePath: String? get() = arguments?.getString(WEBSITE_PATH)

    /**
     * isExpanded returns this flag, which starts false here.
     */
    private var isCancelable: Boolean = false

    override fun isExpanded(): Boolean {
        return isCancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = WebsiteCreationBinding.inflate(inflater, container, false)
        // After onDestroyView clears binding, every binding?. call in this class does nothing, so
        // late view-state or listener events cannot touch a destroyed view.
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before setupViews: the name fields and fillUrlFromNames read
        // viewModel.name and viewModel.url to fill their text.
        viewModel.apply {
            name = this@WebsiteCreationDialogFragment.userName.orEmpty()
            url = this@WebsiteCreationDialogFragment.partnerName.orEmpty()
            weddingId = this@WebsiteCreationDialogFragment.weddingDate
        }
        binding?.let {
            setupViews(it)
        }
        observeViewState()
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this) { handleViewState(it) }
    }

    private fun setupViews(binding: WebsiteCreationBinding) {
        setupToolbar(binding)
        setupUserNameField(binding.userName)
        setupPartnerField(binding.partnerName)
        setupDateField(binding.date)
        setupUrlField(binding.url)
        binding.connectionError.bind(viewModel, this)
    }

    private fun handleViewState(viewState: ViewState) {
        binding?.apply {
            // The loading view is shown only for Loading, and the connection error view is hidden
            // on every state, so it stays visible only until the next state arrives.
            loading.visibleOrGone(viewState is ViewState.Loading)
            connectionError.hide()
        }
        when (viewState) {
            is ViewState.Content<*> -> (viewState.value as? WebsiteState)?.let { handleContent(it) }
            is ViewState.Error -> {
                showError(viewState.error)
            }
            else -> Unit
        }
    }

    private fun setupToolbar(binding: WebsiteCreationBinding) {
        binding.toolbar.apply {
            prepareDefault(onBackClick = ::onNavigationClick)
            setSafeOnMenuItemClickListener { item -> onMenuItemSelected(binding, item) }
        }
    }

    private fun onNavigationClick() {
        dismiss()
    }

    private fun setupDateField(binding: GPDropDown) {
        binding.visibleOrGone(!hideWeddingDate)
        // The date is kept in seconds while the picker works in milliseconds: 1_700_000_000
        // becomes 1_700_000_000_000. onDateSelected converts the picked value back to seconds.
        val visibleAsLocalTimeInTimeZone = weddingDate?.let { TimeUnit.SECONDS.toMillis(it) }
        binding.pickerMode = GPDropDownMode.Date(2, visibleAsLocalTimeInTimeZone) { date ->
            onDateSelected(date)
        }
    }

    private fun setupUrlField(binding: GPEditText) {
        with(binding) {
            topLabel = websitePath
            onTextChanged = { url ->
                onUrlChanged(url)
            }
            // The suggestion is written once at setup, after the listener is set, from the names
            // already copied into the view model.
            fillUrlFromNames(this)
        }
    }

    private fun setupPartnerField(binding: GPEditText) {
        with(binding) {
            text = viewModel.url
            onTextChanged = { name ->
                onPartnerNameChanged(name)
            }
        }
    }

    private fun setupUserNameField(binding: com.bravatec.android.lib.design_system.views.gpedittext.GPEditText) {
        with(binding) {
            text = viewModel.name
            onTextChanged = { name ->
                onUserNameChanged(name)
            }
        }
    }

    private fun onPartnerNameChanged(partnerName: String) {
        viewModel.apply {
            // The partner name is stored in the view model's url property, the value
            // fillUrlFromNames puts after "-and-".
            url = partnerName
        }
        binding?.apply {
            // Inside binding?.apply, url refers to the binding's url field, not the view model
            // property.
            fillUrlFromNames(url)
        }
    }

    private fun onUserNameChanged(userName: String) {
        viewModel.apply {
            name = userName
        }
        binding?.apply {
            fillUrlFromNames(url)
        }
    }

    private fun onUrlChanged(url: String) {
        viewModel.apply {
            // Only the url field's text reaches template, so a path is submitted only once it has
            // passed through the url field.
            template = url
        }
    }

    private fun onDateSelected(date: Long) {
        viewModel.apply {
            weddingId = TimeUnit.MILLISECONDS.toSeconds(date)
        }
    }

    private fun onMenuItemSelected(binding: WebsiteCreationBinding, item: MenuItem): Boolean {
        when (item.itemId) {
            GuestSelectionIds.actionCreate -> {
                hideKeyboard()
                // The && chain stops at the first invalid field, so only that field shows its
                // error on a given tap; submit runs only when all four pass.
                if (binding.userName.validateRequired() &&
                    binding.partnerName.validateRequired() &&
                    binding.date.validateDate() &&
                    binding.url.validateUrl()
                ) {
                    viewModel.submit()
                }
                // Returning true marks the create action as handled even when validation fails.
                return true
            }
            else -> return false
        }
    }

    private fun com.bravatec.android.lib.design_system.views.gpedittext.GPEditText.validateUrl(): Boolean {
        // Accepts one or more letters, digits, underscores or hyphens with nothing else:
        // "ana-and-leo" passes, "ana.leo" and an empty or null text fail.
        val regex = "^[a-zA-Z0-9_-]+$".toRegex()
        val valid = text?.matches(regex) ?: false
        if (!valid) error = getString(StringResources.invalidUrlError)
        return valid
    }

    // A hidden date field counts as valid.
    private fun GPDropDown.validateDate(showError: Boolean = true): Boolean {
        // Any non-empty text in a visible date field counts as valid; the text itself is not
        // parsed.
        val textChecker: (text: CharSequence?) -> Boolean = { !it.isNullOrEmpty() }
        val valid = when (visibility == View.VISIBLE) {
            true -> textChecker(text)
            false -> true
        }
        if (!valid && showError) {
            error = getString(StringResources.dateRequiredError)
        }
        return valid
    }

    private fun com.bravatec.android.lib.design_system.views.gpedittext.GPEditText.validateRequired(): Boolean {
        // A null or empty text fails and sets the required-field error on that field.
        val isEmpty = text.isNullOrEmpty()
        if (isEmpty) error = getString(StringResources.requiredFieldError)
        return !isEmpty
    }

    // Suggests a website path built from both names.
    private fun fillUrlFromNames(binding: GPEditText) {
        // Built from the view model's name and url properties, lowercased with Locale.ROOT so the
        // result does not depend on the device language, and with spaces turned into hyphens: "Ana
        // Maria" and "Leo" give "ana-maria-and-leo". Other characters are kept, so a name with an
        // apostrophe yields a path that validateUrl rejects until the user edits it.
        val url = "${viewModel.name}-and-${viewModel.url}"
            .lowercase(Locale.ROOT)
            .replace(' ', '-')
        binding.text = url
    }

    private fun hideKeyboard() {
        context?.closeKeyboard()
    }

    private fun showSnackbar(
        @StringRes titleResId: Int
    ) {
        // When the view is already gone no snackbar is shown.
        val view = binding?.root ?: return
        val message = getString(titleResId)
        view.customSnackbar(
            message,
            textColorResId = SnackbarDefaults.textColor,
            colorResId = SnackbarDefaults.backgroundColor
        )?.show()
    }

    private fun handleSuccess(data: WebsiteState.Loaded) {
        // The dialog is dismissed before the callback runs; with no callback set, the result is
        // only dropped.
        dismiss()
        onWebsiteCreated?.invoke(data.websiteInfo)
    }

    private fun showError(error: Throwable?) {
        when (error) {
            is ErrorResult.NetworkFailure -> {
                // A NetworkFailure is shown as an error on the url field rather than as a general
                // message.
                binding?.url?.error = getString(StringResources.urlError)
            }
            is ErrorResult.UnknownFailure -> {
                showSnackbar(StringResources.genericError)
            }
            else -> {
                // Every other error goes to the connection error view, with the flag telling it
                // whether the failure was a missing internet connection.
                val isOffline: Boolean = error is ErrorResponse.NoInternet
                val formatter = DonutWorryTrackingFormatter()
                val errorMessage: String =
                    formatter.formatNativeErrorMessage(!isOffline, "WebsiteCreationDialogFragment", null)
                isOffline.let { binding?.connectionError?.showError(it, errorMessage) }
            }
        }
    }

    private fun handleContent(content: WebsiteState) {
        when (content) {
            is WebsiteState.Loaded -> {
                handleSuccess(content)
            }
            else -> Unit
        }
    }

    companion object {
        /**
         * Keys shared by newInstance, which writes the arguments, and the getters above, which
         * read them.
         */
        private const val USER_NAME = "userName"
        private const val PARTNER_NAME = "partnerName"
        private const val WEDDING_DATE = "weddingDate"
        private const val HIDE_WEDDING_DATE = "hideWeddingDate"
        private const val WEBSITE_PATH = "websitePath"

        fun newInstance(
            userName: String?,
            partnerName: String?,
            weddingDate: Long?,
            hideWeddingDate: Boolean,
            websitePath: String?,
            onWebsiteCreatedSuccess: (WeddingWebsite) -> Unit
        ): WebsiteCreationDialogFragment {
            // The values go in the arguments, so a recreated dialog keeps them; they are copied
            // into the view model in onViewCreated. The callback is a plain field.
            return WebsiteCreationDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_NAME, userName)
                    putString(PARTNER_NAME, partnerName)
                    // The date is put only when present, which lets the weddingDate getter tell a
                    // missing date from zero.
                    weddingDate?.let { putLong(WEDDING_DATE, it) }
                    putBoolean(HIDE_WEDDING_DATE, hideWeddingDate)
                    putString(WEBSITE_PATH, websitePath)
                }
                this.onWebsiteCreated = onWebsiteCreatedSuccess
            }
        }
    }
}
