/*
 * Shows a dialog for picking device contacts to import into an event. Once its views are bound, it
 * observes the presenter's view state and a shared JSON event. It then checks the contacts
 * permission, and when the permission is already granted it posts a sort flag on the shared state.
 * A JSON array that arrives with contacts is handed to the presenter for parsing, while a null or
 * empty array closes the dialog. Selections made in ContactsAdapter update the title and enable
 * the import action. The import action asks the presenter to import, and the Imported state runs
 * the refresh, dismiss and success callbacks.
 */
package importcontacts

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter

import app.ui.toolbar.BaseDialogFragment

import contactlist.ContactsAdapter

import databinding.ImportContactsBinding

import app.ui.feedback.OneShotEvent

import guestlist.R

import org.json.JSONArray
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import app.messages.viewmodel.MessagesViewState

import contactsimport.ImportContactsView
import contactsimport.ImportContactsViewModel

import contactsimport.ContactsImportErrors
import contactsimport.ImportContactsState

internal class ImportContactsDialogFragment :
  BaseDialogFragment() {

  /**
   * Set only between onCreateView and onDestroyView, which is why later code reaches views through
   * safe calls.
   */
  private var binding: ImportContactsBinding? = null

  private var onImportSuccess: (() -> Unit)? = null
  private var onRefresh: (() -> Unit)? = null
  private var isImporting: Boolean = false
  /**
   * Stays at -1 unless newInstance sets it. It must be set before presenter is first read, because
   * the view-model parameters capture it at that point.
   */
  private var eventId: Int = -1

  private val importViewModel: MessagesViewState by inject()
  private val presenter: ImportContactsView by viewModel<ImportContactsViewModel>(parameters = { parametersOf(eventId) })

  private val lazyAppBarLayout: AppBarLayout? get() = binding?.appBarLayout
  override fun isExpanded(): Boolean = isImporting
  override val appBarLayout: AppBarLayout? get() = lazyAppBarLayout

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    ImportContactsBinding.inflate(inflater, container, false).also { binding = it }.root

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // setupViews runs only while a binding exists.
    binding?.let(::setupViews)
    observeViewModel()
    // Runs after the observers are registered, so a JSON event produced once the sort flag is
    // posted is received.
    requestContactsPermission()
  }

  private fun observeViewModel() {
    presenter.getViewState().observe(this, { render(it) })
    importViewModel.jsonList.observe(this, { it?.consume(::handleImportedContacts) })
  }

  /**
   * Every state first shows the list and hides the error view, and the loader shows only for
   * Loading. Content that holds an ImportContactsState goes to handleAction, and Error goes to
   * showError. Any other content value changes nothing further.
   */
  private fun render(viewState: ViewState) {
    binding?.apply {
      loadingView.visibleOrGone(viewState is ViewState.Loading)
      rvContacts.visible()
      errorView.hide()
    }
    when (viewState) {
      is ViewState.Content<*> -> (viewState.value as? ImportContactsState)?.apply { handleAction(this) }
      is ViewState.Error -> showError(viewState.error)
      else -> Unit
    }
  }

  /**
   * Null and empty arrays both close the dialog without parsing. Any other array is passed to the
   * presenter as its JSON string.
   */
  private fun handleImportedContacts(json: JSONArray?) {
    if (json != null) {
      if (json.length() == 0) {
        dismiss()
      } else {
        presenter.importContactsFromJson(json.toString())
      }
    } else {
      dismiss()
    }
  }

  private fun showSnackbar(message: Int) {
    binding?.apply {
      root.customSnackbar(getString(message), R.color.snackbar_background, R.color.snackbar_text)?.show()
    }
  }

  /**
   * A count of 0 shows the plain title. A count of 3 picks the plurals_selected quantity for 3 and
   * formats it with 3. With no context, the plain title is used.
   */
  private fun updateTitle(selectedCount: Int = 0) {
    setToolbarTitle(
      if (selectedCount == 0) {
        getString(R.string.menu_import_contacts_title)
      } else {
        context?.resources?.getQuantityString(R.plurals.plurals_selected, selectedCount, selectedCount)
          ?: getString(R.string.menu_import_contacts_title)
      }
    )
  }

  /**
   * An import failure keeps the list visible and shows only a snackbar. Any other error hides the
   * list, which render had just shown, and fills the error view instead. The formatter receives
   * the opposite of the no-internet flag.
   */
  private fun showError(throwable: Throwable?) {
    if (throwable is ContactsImportErrors.ImportFailure) {
      showSnackbar(R.string.import_contacts_error)
    } else {
      binding?.rvContacts?.gone()
      val noInternet: Boolean = throwable is ErrorResponse.NoInternet
      val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(!noInternet, "ImportContactsDialogFragment", null)
      binding?.errorView?.showError(noInternet, errorMessage)
    }
  }

  private fun handleAction(action: ImportContactsState) {
    when (action) {
      is ImportContactsState.Parsed -> notifyDataChanged()
      is ImportContactsState.Imported -> onDoneClicked()
    }
  }

  private fun notifyDataChanged() {
    binding?.rvContacts?.adapter?.notifyDataSetChanged()
  }

  /**
   * The refresh callback runs before the dialog is dismissed, and the success callback runs after
   * it.
   */
  private fun onDoneClicked() {
    onRefresh?.invoke()
    dismiss()
    onImportSuccess?.invoke()
  }

  private fun setupFilter(binding: ImportContactsBinding) {
    binding.etFilter.addTextChangedListener(
      object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Every change sends the whole current text to the presenter, so the filter is rebuilt
        // from scratch each time rather than updated step by step.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          s?.apply { presenter.filterContacts(s.toString()) }
        }
      }
    )
  }

  private fun setupRecyclerView(binding: ImportContactsBinding) {
    with(binding.rvContacts) {
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
      // The adapter is given the presenter's contact list. Its callback re-renders the title and
      // the import action whenever the selection changes.
      adapter = ContactsAdapter(presenter.getContacts()) { render(binding) }
      hideKeyboardOnScroll(this@ImportContactsDialogFragment.binding?.etFilter)
    }
  }

  private fun setupToolbar(binding: ImportContactsBinding) {
    with(binding.toolbar) {
      prepareDefault(null, { dismiss() })
      updateTitle()
      // The import action starts out disabled and is enabled only once a contact is selected.
      enableMenuItem(R.id.action_import, false, R.color.black_60, R.color.GS800)
      setSafeOnMenuItemClickListener(::onMenuItemClicked)
    }
  }

  private fun setupViews(binding: ImportContactsBinding) {
    setupToolbar(binding)
    setupFilter(binding)
    setupRecyclerView(binding)
    binding.errorView.bind(this.presenter, this)
    // The list stays hidden until the first view state is rendered.
    binding.rvContacts.gone()
  }

  /**
   * Reads the selection from the presenter twice, once for the title count and once to decide
   * whether the import action is enabled.
   */
  private fun render(binding: ImportContactsBinding) {
    updateTitle(selectedCount = presenter.getSelectedContacts().size)
    binding.toolbar.enableMenuItem(R.id.action_import, presenter.getSelectedContacts().isNotEmpty(), R.color.black_60, R.color.GS800)
  }

  /**
   * Only the import action is handled and reports the click as consumed. Every other item returns
   * false.
   */
  private fun onMenuItemClicked(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_import -> {
        presenter.importContacts()
        return true
      }
    }
    return false
  }

  private fun requestContactsPermission() {
    // Without an activity, nothing happens. Without permission, the request is sent with code 0.
    // With permission, a one-shot sort flag is posted.
    activity?.let {
      if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CONTACTS) != PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.READ_CONTACTS), 0)
      } else {
        importViewModel.sortFlag.postValue(OneShotEvent(true))
      }
    }
  }

  companion object {
    fun newInstance(
      eventId: Int = -1,
      onContactsImportedSuccess: () -> Unit,
      onRefreshCallback: () -> Unit
    ): ImportContactsDialogFragment = ImportContactsDialogFragment().apply {
      // Fields are assigned on the new instance before it is shown, so the view model sees this
      // event id when it is created.
      this.eventId = eventId
      onImportSuccess = onContactsImportedSuccess
      onRefresh = onRefreshCallback
    }
  }
}
