/*
 * A fragment lets the user pick a date on a calendar, writes each pick into the shared
 * HomeViewModel's weddingDate and enables its action button only while that value is non-null.
 * Build it with newInstance so the label, view model and callback are set before the view exists.
 * onCreateView inflates the binding, onViewCreated wires listeners and observes the date, and
 * onDestroyView clears the binding.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.onboarding.home.HomeViewModel
import databinding.DatePickerBinding
import java.util.Date
import java.util.GregorianCalendar

class DatePickerFragment : Fragment() {

  private var binding: DatePickerBinding? = null

  private var actionButtonText: String = ""

  private var form: HomeViewModel? = null

  private var onActionButtonClicked: (() -> Unit)? = null

  fun bindView(binding: DatePickerBinding) {
    binding.apply {
      // Seeds weddingDate with the calendar's shown date in epoch milliseconds. postValue is
      // asynchronous, so the observer registered in onViewCreated enables the button, not the call
      // below.
      form?.weddingDate?.postValue(Date(calendar.date))

      calendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
        onCalendarDateChanged(year, month, dayOfMonth)
      }

      actionButton.apply {
        text = actionButtonText
        setSafeOnClickListener { onActionButtonClick(it) }
      }

      updateButtonState()
    }
  }

  private fun observeSelectedDate(form: HomeViewModel) {
    form.weddingDate.observe(viewLifecycleOwner) { _ ->
      updateButtonState()
    }
  }

  // The action button is only enabled once a date has been selected.
  private fun updateButtonState() {
    form?.let { form ->
      binding?.actionButton?.apply {
        val buttonEnabled = form.weddingDate.value != null
        componentEnabled = buttonEnabled
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = DatePickerBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    // With binding null, updateButtonState does nothing and the fragment holds no views.
    binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.let { bindView(it) }
    form?.let {
      observeSelectedDate(it)
    }
  }

  private fun onCalendarDateChanged(year: Int, month: Int, dayOfMonth: Int) {
    // Month is zero-based in both CalendarView and GregorianCalendar, so (year, 0, 15) gives
    // January 15th at local midnight.
    val date = GregorianCalendar(year, month, dayOfMonth).time
    form?.weddingDate?.postValue(date)
  }

  private fun onActionButtonClick(view: View) {
    onActionButtonClicked?.invoke()
  }

  companion object Factory {
    fun newInstance(
      actionButtonText: String,
      signupForm: HomeViewModel,
      onActionButtonClicked: (() -> Unit)?
    ): DatePickerFragment = DatePickerFragment().apply {
      this.actionButtonText = actionButtonText
      this.form = signupForm
      this.onActionButtonClicked = onActionButtonClicked
    }
  }
}
