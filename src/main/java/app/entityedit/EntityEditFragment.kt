/*
 * Shows a dialog with one name field for creating, renaming or deleting an entity through an
 * injected EntityEditViewModel. create sets every field, callbacks and string resource ids
 * included, straight on the instance; onViewCreated then fills the views and starts observing the
 * view model's events. Save calls updateEntity when an entity was given and saveName otherwise,
 * and the remove row asks for confirmation before deleteEntity. One-shot ViewState events come
 * back: Loading toggles the loading view, an added, updated or removed EntityEvent closes the
 * dialog and calls the success callback, and errors either close it through the error callback or
 * show the connection error view.
 */
package app.entityedit

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import databinding.EntityEditLayoutBinding
import app.ui.feedback.OneShotEvent
import resources.ColorIds
import resources.ResIds
import resources.StringIds

@Suppress("MagicNumber")
class EntityEditFragment : BaseDialogFragment() {

    /**
     * Every use is a safe call, so without a view model, saving, deleting and observing do nothing
     * and the save item stays disabled.
     */
    private var viewModel: EntityEditViewModel? = null
    private var binding: EntityEditLayoutBinding? = null
    private var entity: Entity? = null
    /**
     * Gets true when the error is ErrorResponse.NoInternet; the string it returns goes to the
     * connection error view, which gets an empty string when this is null.
     */
    private var trackingInfoGenerator: ((Boolean) -> String)? = null
    private var onSuccessCallback: ((EntityEvent) -> Unit)? = null
    private var onErrorCallback: (() -> Unit)? = null
    private var titleText: String? = null
    private var hintText: String? = null
    private var inputType: Int = 0
    private var isDeletable: Boolean = false
    /**
     * String resource ids for the remove row and its confirmation alert; null means an empty label
     * on the row and StringIds.defaultText in the alert.
     */
    private var removeActionTitleText: Int? = null
    private var removeActionMessageText: Int? = null
    private var removeAlertTitleText: Int? = null
    private var removeAlertMessageText: Int? = null
    private var removeAlertPositiveText: Int? = null
    /**
     * Private and never changed in this class, so isExpanded always reports false.
     */
    private var isFullScreen: Boolean = false

    private val lazyAppBarLayout get() = binding?.appBar

    companion object {
        /**
         * Values are stored on the instance rather than in arguments; the parameter
         * removeAlertMessageTitle fills removeAlertTitleText.
         */
        fun create(
            bifEntity: Entity?,
            viewModel: EntityEditViewModel?,
            trackingInfoGenerator: ((Boolean) -> String)?,
            onSuccessCallback: ((EntityEvent) -> Unit)?,
            onErrorCallback: (() -> Unit)?,
            titleText: String,
            hintText: String,
            inputType: Int = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
            isDeletable: Boolean,
            removeActionTitleText: Int? = null,
            removeActionMessageText: Int? = null,
            removeAlertMessageTitle: Int? = null,
            removeAlertMessageText: Int? = null,
            removeAlertPositiveText: Int? = null
        ): EntityEditFragment = EntityEditFragment().apply {
            this.entity = bifEntity
            this.viewModel = viewModel
            this.trackingInfoGenerator = trackingInfoGenerator
            this.onSuccessCallback = onSuccessCallback
            this.onErrorCallback = onErrorCallback
            this.titleText = titleText
            this.hintText = hintText
            this.inputType = inputType
            this.isDeletable = isDeletable
            this.removeActionTitleText = removeActionTitleText
            this.removeActionMessageText = removeActionMessageText
            this.removeAlertTitleText = removeAlertMessageTitle
            this.removeAlertMessageText = removeAlertMessageText
            this.removeAlertPositiveText = removeAlertPositiveText
        }
    }

    override val appBarLayout: AppBarLayout? get() = lazyAppBarLayout
    override fun isExpanded() = isFullScreen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EntityEditLayoutBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroy() {
        // The fragment calls onCleared on the view model itself when it is destroyed, so the view
        // model's lifetime is bound to this dialog.
        viewModel?.onCleared()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        context?.closeKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. The listener and input type are set again; the typed text stays.
        binding?.bindNameField()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.initViews()
        // Observation is tied to the fragment, not its view, so events that arrive without a view
        // still reach the callbacks and dismiss calls.
        observeEvents()
    }

    private fun EntityEditLayoutBinding.initViews() {
        // The entity's name (null when there is none) fills the field once, when the view is made.
        nameField.text = entity?.name
        setupToolbar()
        bindRemoveAction()
        connectionError.bind(viewModel, this@EntityEditFragment)
    }

    private fun EntityEditLayoutBinding.setupToolbar() {
        toolbar.prepareDefault(titleText, ::dismissFragment)

        toolbar.setSafeOnMenuItemClickListener { menuItem ->
            onMenuItemSelected(toolbar, this, menuItem)
        }
    }

    private fun onMenuItemSelected(
        toolbar: MaterialToolbar,
        binding: EntityEditLayoutBinding,
        item: MenuItem
    ): Boolean {
        // Only the save item is handled, and false lets other items fall through. When the view
        // model is missing, the elvis branch also calls on null, so nothing is sent.
        return if (item.itemId == ResIds.menuSave) {
            toolbar.context?.closeKeyboard()
            // Updates the existing entity; otherwise the typed name is saved as a new one
            entity?.let { entity ->
                viewModel?.updateEntity(
                    entityId = entity.id,
                    entityName = binding.nameField.text ?: ""
                )
            } ?: viewModel?.saveName(binding.nameField.text ?: "")
            true
        } else {
            false
        }
    }

    private fun dismissFragment() {
        dismiss()
    }

    private fun observeEvents() {
        viewModel?.events?.observe(this, ::onEventReceived)
    }

    private fun onEventReceived(viewStateEvent: OneShotEvent<ViewState>?) {
        // consume passes the ViewState as the block's receiver, which is why this is handed on.
        viewStateEvent?.consume { onViewStateChanged(this) }
    }

    private fun onViewStateChanged(newState: ViewState) {
        // Any state other than Loading, Content and Error included, hides the loading view first.
        binding?.loadingView?.visibleOrGone(newState is ViewState.Loading)

        // Content whose value is not an EntityEvent, and any other state, changes nothing beyond
        // the loading view.
        when (newState) {
            is ViewState.Content<*> -> {
                (newState.value as? EntityEvent)?.let { handleEntityState(it) }
            }

            is ViewState.Error -> showError(newState.error)

            else -> {}
        }
    }

    private fun handleEntityState(state: EntityEvent) {
        binding?.connectionError?.hide()
        when (state) {
            // For Content(Idle), onViewStateChanged first hides the loading view and then this
            // shows it again.
            EntityEvent.Idle -> binding?.loadingView?.visible()
            is EntityEvent.EntityAdded,
            is EntityEvent.EntityUpdated,
            is EntityEvent.EntityRemoved -> {
                // The dialog closes before the callback runs; the callback gets the event with its
                // id and, for an add or update, the name.
                dismiss()
                onSuccessCallback?.invoke(state)
            }
        }
    }

    private fun EntityEditLayoutBinding.bindNameField() {
        with(nameField) {
            topLabel = hintText
            placeHolder = hintText
            // Each keystroke checks the name again and toggles the save item.
            onTextChanged = ::onNameTextChanged
            // The qualifier is needed because inside with(nameField) a bare inputType would mean
            // the field's own property.
            inputType = this@EntityEditFragment.inputType

            context?.let {
                // The keyboard opens on its own only when accessibility services are off.
                if (!it.isAccessibilityEnabled()) {
                    context.showKeyboard(inputView)
                }
            }
        }
    }

    private fun onNameTextChanged(entityName: String) {
        // Save is enabled only when isNameValid returns true; under the default rule "ab" disables
        // it, "abc" enables it, and a missing view model disables it.
        binding?.toolbar?.enableMenuItem(
            ResIds.menuSave,
            viewModel?.isNameValid(entityName) == true,
            ColorIds.enabledColor,
            ColorIds.disabledColor
        )
    }

    /**
     * The three EntityFailure kinds close the dialog and call onErrorCallback with nothing shown;
     * any other error, null included, goes to the connection error view.
     */
    private fun showError(error: Throwable?) = when (error) {
        is EntityFailure.SilentFailure,
        is EntityFailure.FinishFailure,
        is EntityFailure.DismissFailure -> {
            dismissFragment()
            onErrorCallback?.invoke()
        }

        else -> {
            val isNetworkError = error is ErrorResponse.NoInternet
            val trackingInfo = trackingInfoGenerator?.invoke(isNetworkError)
            binding?.connectionError?.showError(isNetworkError, trackingInfo ?: "")
        }
    }

    private fun EntityEditLayoutBinding.bindRemoveAction() {
        removeActionTitle.text = removeActionTitleText?.let { getString(it) } ?: ""
        removeActionMessage.text = removeActionMessageText?.let { getString(it) } ?: ""
        llRemoveAction.visibleOrGone(isDeletable)
        // The listener is set even when the row is hidden.
        llRemoveAction.setOnClickListener { view -> showRemoveConfirmation(view) }
    }

    private fun showRemoveConfirmation(view: View) {
        context?.run {
            closeKeyboard()
            // Missing alert texts fall back to StringIds.defaultText; cancel only closes the
            // alert.
            buildAlertDialog(
                title = removeAlertTitleText ?: StringIds.defaultText,
                message = removeAlertMessageText ?: StringIds.defaultText,
                negativeButton = AlertDialogButton(StringIds.defaultCancelText) { dialog, _ ->
                    dismissDialog(dialog)
                },
                positiveButton = AlertDialogButton(removeAlertPositiveText ?: StringIds.defaultText) { dialog, _ ->
                    onRemoveConfirmed(dialog)
                }
            ).create().show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onRemoveConfirmed(dialog: DialogInterface) {
        dialog.dismiss()
        // With no entity, as when adding a new name, confirming only closes the alert; any result
        // arrives later through events.
        entity?.let { entity -> viewModel?.deleteEntity(entity.id) }
    }
}
