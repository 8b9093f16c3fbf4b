/*
 * Presents a guest's contact form (email, phone, mobile, address, city, state, zip) as a list item
 * and keeps it in step with a GuestFormViewModel. Binding wires each input's text callback to
 * extension lambdas at the end of the file, which write the typed value into the view model's
 * current guest and recompute whether the submit container shows. Guest, error and label streams
 * from the view model flow back through bindGuest, showError and the label setters. Each setter
 * stores its value in a field and also pushes it into the bound views when a binding exists, so
 * setters called before bindView only update fields.
 */
package guestform

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.BaseSectionableItem
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.extensions.isEmail
import consent.ConsentAction
import errors.ErrorResult
import errors.GuestFormViewModels.GuestFormViewModel
import guestselection.GuestSelectionIds
import guestselection.GuestSelectionLayouts
import guestselection.StringResources
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.ui.views.formlabel.FormLabelView

/**
 * hasEmailError is set by setErrorMessage and read by bindGuest to decide whether to reapply the
 * invalid-email message when a guest is rebound; with a null viewModel all view-model reads,
 * writes and subscriptions are skipped.
 */
class GuestFormItem(
  val viewModel: GuestFormViewModel?,
  private var hasEmailError: Boolean = false,
  val showCityStateSelector: Boolean = false
) : BaseSectionableItem() {
  @JvmField var email: String? = null
  @JvmField var phone: String? = null
  @JvmField var mobile: String? = null
  @JvmField var address: String? = null
  @JvmField var city: String? = null
  @JvmField var state: String? = null
  @JvmField var zipCode: String? = null
  @JvmField var errorMessage: String? = null
  @JvmField var cityLabel: String? = null
  @JvmField var stateLabel: String? = null

  /**
   * Null until bindView runs with a non-null view, and cleared in finalize; every setter tolerates
   * it being null.
   */
  private var binding: ConsentAction? = null
  override fun getLayoutRes(): Int = GuestSelectionLayouts.guestFormItem

  fun setEmail(email: String?) {
    this.email = email
    binding?.emailInput?.text = email
  }

  fun setPhone(phone: String?) {
    this.phone = phone
    binding?.phoneInput?.text = phone
  }

  fun setMobile(mobile: String?) {
    this.mobile = mobile
    binding?.mobileInput?.text = mobile
  }

  fun setAddress(address: String?) {
    this.address = address
    binding?.addressInput?.text = address
  }

  fun setCity(city: String?) {
    this.city = city
    // When showCityStateSelector is true the free-text city field is made invisible, keeping its
    // space, and the label selector from setCityLabel is shown instead.
    binding?.cityInput?.visibleOrInvisible(!showCityStateSelector)
    binding?.cityInput?.text = city
  }

  fun setState(state: String?) {
    this.state = state
    binding?.stateInput?.visibleOrInvisible(!showCityStateSelector)
    binding?.stateInput?.text = state
  }

  fun setZipCode(zipCode: String?) {
    this.zipCode = zipCode
    binding?.zipCodeInput?.text = zipCode
  }

  fun setErrorMessage(errorMessage: String?) {
    this.errorMessage = errorMessage
    binding?.errorText?.run {
      text = errorMessage
      // One isNullOrEmpty check drives both the flag and the visibility: a message "x" gives
      // false, sets hasEmailError true and shows the text; null or "" sets the flag false and
      // hides the text without collapsing its space.
      visibleOrInvisible(!errorMessage.isNullOrEmpty().also { hasEmailError = !it })
    }
  }

  fun setCityLabel(cityLabel: String?) {
    this.cityLabel = cityLabel
    binding?.cityLabelContainer?.visibleOrGone(showCityStateSelector)
    binding?.cityLabelView?.run {
      this.text = cityLabel
      // A filled label reads as value, city title, then value suffix; an empty one reads city
      // title then title suffix, so a chosen city sounds different from an unset one.
      contentDescription =
        if ((cityLabel?.length ?: 0) > 0) {
          cityLabel + " " + resources.getString(StringResources.cityTitle) + " " + resources.getString(StringResources.valueDescriptionSuffix)
        } else {
          resources.getString(StringResources.cityTitle) + " " + resources.getString(StringResources.titleDescriptionSuffix)
        }
    }
  }

  fun setStateLabel(stateLabel: String?) {
    this.stateLabel = stateLabel
    binding?.stateLabelContainer?.visibleOrGone(showCityStateSelector)
    binding?.stateLabelView?.run {
      this.text = stateLabel
      contentDescription =
        if ((stateLabel?.length ?: 0) > 0) {
          stateLabel + " " + resources.getString(StringResources.stateTitle) + " " + resources.getString(StringResources.valueDescriptionSuffix)
        } else {
          resources.getString(StringResources.stateTitle) + " " + resources.getString(StringResources.titleDescriptionSuffix)
        }
    }
  }

  override fun bindView(view: View?, position: Int) {
    // A null view returns before the binding is replaced, leaving any earlier binding in place.
    binding = ConsentAction.bind(view ?: return)
    this.binding?.let { bindViews(it) }
  }

  private fun bindViews(binding: ConsentAction) {
    binding.emailInput.onTextChanged = { onEmailChanged(it) }
    binding.phoneInput.onTextChanged = { onPhoneChanged(it) }
    binding.mobileInput.onTextChanged = { onMobileChanged(it) }
    binding.addressInput.onTextChanged = { onAddressChanged(it) }
    binding.cityInput.onTextChanged = { onCityChanged(it) }
    binding.stateInput.onTextChanged = { onStateChanged(it) }
    binding.zipCodeInput.onTextChanged = { onZipCodeChanged(it) }
    binding.stateLabelView.apply {
      // Only the inner label TextView gets the click handler and accessibility text; if it is not
      // found, neither is set up.
      findViewById<TextView>(GuestSelectionIds.labelText)?.run {
        setSafeOnClickListener { onFirstLabelClick(binding, it) }
        this@apply.bindAccessibility(this, StringResources.stateTitle)
      }
    }
    binding.cityLabelView.apply {
      findViewById<TextView>(GuestSelectionIds.labelText)?.run {
        setSafeOnClickListener { onSecondLabelClick(binding, it) }
        this@apply.bindAccessibility(this, StringResources.cityTitle)
      }
    }
    // Subscriptions are made on every bind: a guest emission refills all fields, errors go to
    // showError, and label updates replace the selector text.
    viewModel?.apply {
      subscriber().subscribeTo(guest()) { onGuestLoaded(binding, it) }
      subscriber().subscribeTo(errorHandler().errors()) { onErrorReceived(it) }
      subscriber().subscribeTo(stateLabelUpdates()) { onStateLabelChanged(it) }
      subscriber().subscribeTo(cityLabelUpdates()) { onCityLabelChanged(it) }
    }
    updateSubmitVisibility()
    setupContainerClick()
  }

  fun updateSubmitVisibility() {
    // An id on the current guest marks it editable. Example: id set, not a couple, email filled
    // but phone empty puts a true in the list, so the container shows; all five filled hides it.
    // City and state are not checked.
    val isEditable = viewModel?.guest()?.currentValue()?.id != null
    val isCouple = viewModel?.guest()?.currentValue()?.isCouple == true
    val queue = listOf<Boolean>(
      binding?.emailInput?.text.isNullOrEmpty(),
      binding?.phoneInput?.text.isNullOrEmpty(),
      binding?.mobileInput?.text.isNullOrEmpty(),
      binding?.addressInput?.text.isNullOrEmpty(),
      binding?.zipCodeInput?.text.isNullOrEmpty()
    )
    binding?.submitContainer?.visibleOrGone(isEditable && !isCouple && queue.contains(true))
  }

  private fun setupContainerClick() {
    // Any earlier listener is cleared first so the container ends up with just this handler.
    binding?.submitContainer?.setOnClickListener(null)
    binding?.submitContainer?.setSafeOnClickListener { onContainerClick(it) }
  }

  fun showError(error: ErrorResponse) {
    binding?.root?.context?.run {
      // Error types other than Email and Unspecified leave the current message unchanged; with no
      // bound context nothing happens.
      if (error is ErrorResult.Email) {
        setErrorMessage(getString(StringResources.invalidEmailError))
      } else if (error is ErrorResult.Unspecified) {
        setErrorMessage(null)
      }
    }
  }

  fun bindGuest(formInfoGuestEditable: FormInfoGuestEditable, context: Context?) {
    setEmail(formInfoGuestEditable.email)
    setPhone(formInfoGuestEditable.phone)
    setMobile(formInfoGuestEditable.mobile)
    setAddress(formInfoGuestEditable.address)
    setCity(formInfoGuestEditable.city)
    setState(formInfoGuestEditable.state)
    setZipCode(formInfoGuestEditable.zipCode)
    // The city label takes the guest's city, while the state label gets the state title text
    // rather than the guest's state.
    setCityLabel(formInfoGuestEditable.city)
    setStateLabel(context?.resources?.getString(StringResources.stateTitle))
    // Reapplies the invalid-email message if one was showing before; setErrorMessage then sets
    // hasEmailError again from the message it receives.
    when (hasEmailError) {
      true -> context?.getString(StringResources.invalidEmailError)
      else -> null
    }.let {
      setErrorMessage(it)
    }
    updateSubmitVisibility()
  }

  /**
   * Returns the root so callers can chain on it, or null when unbound.
   */
  fun hideKeyboardRoot(): ConstraintLayout? = binding?.root?.also {
    it.context?.hideKeyboard(it)
  }

  protected fun finalize() {
    // Drops the binding reference when the item is garbage collected.
    binding = null
  }

  private fun FormLabelView.bindAccessibility(view: View, entityId: Int) {
    view.changeAccessibilityInfo {
      accessibilityLabel(this, entityId)
    }
  }

  /**
   * Empty label text yields the empty-label description; otherwise the filled prefix is joined by
   * a space to the title for stringRes.
   */
  private fun accessibilityLabel(view: FormLabelView, stringRes: Int) = if (view.text.isNullOrEmpty()) {
    view.resources.getString(StringResources.emptyLabelDescription)
  } else {
    "${view.resources.getString(StringResources.filledLabelPrefix)} ${view.resources.getString(stringRes)}"
  }
}

/**
 * Invalid non-empty input sets no error here; this only clears one once the text is empty or
 * passes isEmail, so the invalid-email message arrives through the error stream.
 */
private val GuestFormItem.onEmailChanged: (String) -> Unit
  get() = {
    updateSubmitVisibility()
    viewModel?.guest()?.currentValue()?.email = it
    if (it.isEmpty()) {
      setErrorMessage(null)
    } else if (it.isEmail()) {
      setErrorMessage(null)
    }
  }

private val GuestFormItem.onPhoneChanged: (String) -> Unit
  get() = {
    updateSubmitVisibility()
    viewModel?.guest()?.currentValue()?.phone = it
  }

private val GuestFormItem.onMobileChanged: (String) -> Unit
  get() = {
    updateSubmitVisibility()
    viewModel?.guest()?.currentValue()?.mobile = it
  }

private val GuestFormItem.onAddressChanged: (String) -> Unit
  get() = {
    updateSubmitVisibility()
    viewModel?.guest()?.currentValue()?.address = it
  }

/**
 * City and state changes skip updateSubmitVisibility because those fields are not part of its
 * check.
 */
private val GuestFormItem.onCityChanged: (String) -> Unit
  get() = {
    viewModel?.guest()?.currentValue()?.city = it
  }

private val GuestFormItem.onStateChanged: (String) -> Unit
  get() = {
    viewModel?.guest()?.currentValue()?.state = it
  }

private val GuestFormItem.onZipCodeChanged: (String) -> Unit
  get() = {
    updateSubmitVisibility()
    viewModel?.guest()?.currentValue()?.zipCode = it
  }

/**
 * The first label is the state selector and the second the city; each click publishes that label's
 * current text to the view model.
 */
private val GuestFormItem.onFirstLabelClick: (ConsentAction, View) -> Unit
  get() = { binding, _ ->
    viewModel?.stateLabelClicks()?.onNext(binding.stateLabelView.text.toString())
  }

private val GuestFormItem.onSecondLabelClick: (ConsentAction, View) -> Unit
  get() = { binding, _ ->
    viewModel?.cityLabelClicks()?.onNext(binding.cityLabelView.text.toString())
  }

/**
 * A null guest is ignored; a loaded one fills the form and then hides the keyboard from the form's
 * root.
 */
private val GuestFormItem.onGuestLoaded: (ConsentAction, FormInfoGuestEditable?) -> Unit
  get() = { binding, item ->
    if (item != null) {
      bindGuest(item, binding.root.context)
      hideKeyboardRoot()
    }
  }

private val GuestFormItem.onErrorReceived: (ErrorResponse) -> Unit
  get() = {
    showError(it)
  }

private val GuestFormItem.onStateLabelChanged: (String) -> Unit
  get() = {
    setStateLabel(it)
  }

private val GuestFormItem.onCityLabelChanged: (String) -> Unit
  get() = {
    setCityLabel(it)
  }

/**
 * The clicked view is unused; every click emits true into the view model's submit stream.
 */
private val GuestFormItem.onContainerClick: (View) -> Unit
  get() = {
    viewModel?.submitClicks()?.onNext(true)
  }
