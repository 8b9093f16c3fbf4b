/*
 * A form field view that shows a chosen value, or a grey placeholder, inside a bordered box, with
 * a top label, a bottom helper label and an error line. Constructor attributes are read once and
 * assigned to properties whose setters update the bound child views. pickerMode decides what a tap
 * opens: a bottom sheet, a dialog, a full-screen dialog or a date picker, or a handler for Custom
 * mode. Setting pickerMode also fills the text from the mode's preselected value. A picker result
 * comes back through a callback that sets text, which also clears any error. The isEmpty and
 * selectedItemId fields carry state between these steps, and the list pickers need a
 * FragmentActivity context.
 */
package com.bravatec.android.lib.design_system.views.gpdropdown

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpDropDownBinding
import com.bravatec.android.lib.design_system.extension.gone
import com.bravatec.android.lib.design_system.extension.playAccessibilitySpeaker
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.setTintColor
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.design_system.views.gpdropdown.pickers.GPDropDownBottomSheetPicker
import com.bravatec.android.lib.design_system.views.gpdropdown.pickers.GPDropDownDialogPicker
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GPDropDown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     * This init block comes first because later initializers and setters reach into the binding.
     */
    val viewBinding: GpDropDownBinding
        init {
            val inflater = LayoutInflater.from(context)
            viewBinding = GpDropDownBinding.inflate(inflater, this, true)
        }

        /**
         * The colors are resolved from resources on first use; rightIconTint's initializer
         * triggers greyColor during construction.
         */
        private val greyColor: Int by lazy {
            ContextCompat.getColor(context, R.color.color_grey_400)
        }
        private val textColor: Int by lazy {
            ContextCompat.getColor(context, R.color.color_grey_600)
        }
        private val hintColor: Int by lazy {
            ContextCompat.getColor(context, R.color.color_grey_500)
        }
        /**
         * True while the value view shows the placeholder rather than a real value; the text
         * getter relies on it to return "" instead of the placeholder.
         */
        private var isEmpty = true
        /**
         * Id of the item last picked in this view. The pickers prefer it over the mode's own
         * selectedItemId, so reopening a picker highlights the latest choice.
         */
        private var selectedItemId: String? = null
        var topLabel: String? = null
            set(value) {
                field = value
                viewBinding.topLabel.text = value
            }
        var rightIcon: Drawable?
            get() = viewBinding.rightIcon.drawable
            set(value) {
                val imageView = viewBinding.rightIcon
                // A null drawable is ignored, so the previous icon stays visible.
                value?.let {
                    imageView.setImageDrawable(it)
                }
            }
        // The setter only tints the icon; the stored value keeps its initial grey.
        var rightIconTint: Int? = greyColor
            set(value) {
                value?.run {
                    val imageView = viewBinding.rightIcon
                    imageView.setTintColor(this)
                }
            }

        var placeHolder: String? = null
            set(value) {
                field = value

                // Reads this view's text property, not the TextView's, so the placeholder is
                // written only while no real value is shown; a real value is never overwritten.
                if (text.isNullOrEmpty()) {
                    viewBinding.value.run {
                        setTextColor(hintColor)
                        text = value
                    }
                }
            }
        var pickerMode: GPDropDownMode? = null
            set(value) {
                field = value
                // Cleared so that a choice made under the previous mode does not override the new
                // mode's selectedItemId when a picker opens.
                selectedItemId = null

                when (value) {
                    is GPDropDownMode.Date -> {
                        val selectedDate = value.selectedDate

                        // Only positive millis are shown; for a null, zero or negative
                        // selectedDate the text is left unchanged. The calendar icon is set either
                        // way.
                        selectedDate?.run {
                            // check if this date is valid.
                            val millis = if (this <= 0) {
                                null
                            } else {
                                this
                            }
                            millis?.run {
                                // we have a date.
                                val date = Date(this)
                                val dateFormatter = DateFormat.getDateInstance(
                                    value.format,
                                    Locale.getDefault()
                                )
                                text = dateFormatter.format(date)
                            }
                        }
                        rightIcon = ContextCompat.getDrawable(context, R.drawable.prism_ic_calendar)
                    }
                    is GPDropDownMode.Dialog -> {
                        // When no item matches the mode's selectedItemId, prepareText leaves the
                        // current text as it was.
                        prepareText(value.selectedItemId, value.items)
                    }
                    is GPDropDownMode.BottomSheet -> {
                        prepareText(value.selectedItemId, value.items)
                    }
                    is GPDropDownMode.FullScreen -> {
                        prepareText(value.selectedItemId, value.items)
                    }
                    is GPDropDownMode.Custom, null -> {}
                }
            }

        var bottomLabel: String? = null
            set(value) {
                field = value
                viewBinding.bottomLabel.text = value
                // Visible only when the label has text; an empty string hides it with GONE.
                viewBinding.bottomLabel.visibleOrGone(value.isNullOrEmpty().not())
            }

        var error: String? = null
            set(value) {
                field = value
                viewBinding.error.text = value
                val hasError = value.isNullOrEmpty().not()
                viewBinding.errorContainer.visibleOrGone(hasError)
                // The helper label is hidden while an error is shown and comes back when the error
                // is cleared, but only if its text is not empty.
                viewBinding.bottomLabel.visibleOrGone(hasError.not() && viewBinding.bottomLabel.text.isNotEmpty())
                val drawableId = if (hasError) {
                    R.drawable.prism_shape_rounded_border_error
                } else {
                    R.drawable.prism_shape_rounded_border
                }
                // The box border switches between the error and the normal rounded shape on every
                // assignment, including when the error is cleared with null.
                viewBinding.box.background = ContextCompat.getDrawable(context, drawableId)
            }

        var text: String?
            get() {
                // While empty the TextView holds the placeholder, so "" is returned instead of the
                // displayed hint.
                if (isEmpty) {
                    return ""
                }
                return viewBinding.value.text.toString().trim()
            }
            set(value) {
                // isEmpty is decided before trimming. A value of "  " therefore counts as
                // non-empty: it shows a blank line, and the getter returns "".
                isEmpty = value.isNullOrEmpty()

                viewBinding.value.run {
                    if (isEmpty) {
                        setTextColor(hintColor)
                        text = placeHolder
                    } else {
                        setTextColor(textColor)
                        text = value?.trim()
                    }
                }

                // The top label appears only once a value is present, unless hideTopLabel forces
                // it away. Its text falls back to the placeholder when no topLabel is set.
                viewBinding.topLabel.run {
                    if (hideTopLabel) {
                        gone()
                    } else {
                        visibleOrGone(!isEmpty)
                    }
                    text = topLabel ?: placeHolder
                }

                // Any new value clears the error, so a picker selection also removes a validation
                // message.
                error = null
            }

        /**
         * Only assigned from the XML attribute during construction. The text setter reads it, so
         * it must be set before text.
         */
        private var hideTopLabel = false
            set(value) {
                field = value
                viewBinding.topLabel.visibleOrGone(!value)
            }

        var onClicked: (() -> Unit)? = null

        var applyEdgeToEdge: Boolean = false

        var itemTextAlignCenter: Boolean = false

        override fun setEnabled(enabled: Boolean) {
            viewBinding.box.isEnabled = enabled
            // The icon is made invisible rather than gone, so the box keeps its layout width when
            // disabled.
            viewBinding.rightIcon.visibleOrInvisible(enabled)
        }

        override fun isEnabled(): Boolean {
            return viewBinding.box.isEnabled
        }

        /**
         * Clear text and error messages.
         */
        fun resetState() {
            // Clearing the id makes the next picker fall back to the mode's own selectedItemId.
            // Setting text to "" brings back the placeholder.
            selectedItemId = null
            text = ""
            error = null
        }

        /**
         * The message spoken is the top label, the suffix, then the current error. For example,
         * label "Country", suffix "invalid" and error "Required" give "Country invalid. Required".
         */
        fun playAccessibilityError(errorSuffix: String) {
            viewBinding.value.playAccessibilitySpeaker(
                            "${topLabel.orEmpty()} $errorSuffix. $error"
            )
        }

        // This method has been created for using specific A11y Role for this element.
        override fun getAccessibilityClassName(): CharSequence =
            Spinner::class.java.name

        /**
         * Runs after every property initializer above it. hideTopLabel is set before text, so the
         * label visibility that text computes respects it. text is set before topLabel and
         * placeHolder, so their own setters later fill the label and the hint.
         */
        init {
            attrs?.let {
                val a: TypedArray = context.obtainStyledAttributes(
                    it,
                    R.styleable.GPDropDown,
                    defStyleAttr,
                    0
                )

                hideTopLabel = a.getBoolean(R.styleable.GPDropDown_hideTopLabel, false)
                text = a.getString(R.styleable.GPDropDown_android_text)
                isEnabled = a.getBoolean(R.styleable.GPDropDown_android_enabled, true)

                topLabel = a.getString(R.styleable.GPDropDown_topLabel)
                placeHolder = a.getString(R.styleable.GPDropDown_placeHolder)
                rightIcon = a.getDrawable(R.styleable.GPDropDown_rightIcon)
                // Falls back to the grey tint when the attribute is absent.
                rightIconTint =
                    a.getInt(R.styleable.GPDropDown_rightIconTint, greyColor)
                bottomLabel = a.getString(R.styleable.GPDropDown_bottomLabel)
                applyEdgeToEdge = a.getBoolean(R.styleable.GPDropDown_applyEdgeToEdge, false)
                itemTextAlignCenter = a.getBoolean(R.styleable.GPDropDown_itemTextAlignCenter, false)
                // The TypedArray is recycled only after all attributes have been read.
                a.recycle()
            }

            // The click handler is attached last, after the enabled state has been applied.
            prepareOnClick(viewBinding)
        }

        private fun getFragmentManager(context: Context?): FragmentManager? {
            // Handles an activity context, or an activity wrapped once in
            // android.view.ContextThemeWrapper. Any other context yields null, and the list
            // pickers then do not open.
            if (context is FragmentActivity) {
                return (context as FragmentActivity).supportFragmentManager
            } else if (context is ContextThemeWrapper) {
                val themeWrapper = context as ContextThemeWrapper?
                if (themeWrapper?.baseContext is FragmentActivity) {
                    return (themeWrapper.baseContext as FragmentActivity).supportFragmentManager
                }
            }
            return null
        }

        private fun openBottomSheet(pickerMode: GPDropDownMode.BottomSheet) {
            context?.run {
                getFragmentManager(this)?.let { fragmentManager ->
                    val items = pickerMode.items.takeIf { it.isEmpty().not() }
                    // With an empty item list nothing is shown, and the click has no effect apart
                    // from onClicked.
                    items?.run {
                        GPDropDownBottomSheetPicker.createInstance(
                            title = pickerMode.title,
                            selectedItemId = selectedItemId ?: pickerMode.selectedItemId,
                            items = this,
                            itemTextAlignCenter = itemTextAlignCenter,
                            applyEdgeToEdge = applyEdgeToEdge
                        ).apply {
                            // A pick stores its id here, shows its name as the value and then
                            // forwards the item to the mode's callback.
                            onItemSelected = {
                                selectedItemId = it.id
                                text = it.name
                                pickerMode.onItemSelected(it)
                            }
                        }.show(fragmentManager, "GPDropDownBottomSheetPicker")
                    }
                }
            }
        }

        private fun openDialog(pickerMode: GPDropDownMode.Dialog) {
            context?.run {
                getFragmentManager(this)?.let { fragmentManager ->
                    val items = pickerMode.items.takeIf { it.isEmpty().not() }
                    items?.run {
                        GPDropDownDialogPicker.createInstance(
                            selectedItemId = selectedItemId ?: pickerMode.selectedItemId,
                            items = this,
                            itemTextAlignCenter = itemTextAlignCenter
                        ).apply {
                            // Same flow as the bottom sheet, but this picker is given no title.
                            onItemSelected = {
                                selectedItemId = it.id
                                text = it.name
                                pickerMode.onItemSelected(it)
                            }
                        }.show(fragmentManager, "GPDropDownDialogPicker")
                    }
                }
            }
        }


        private fun openDatePicker(pickerMode: GPDropDownMode.Date) {
            val calendar: Calendar = Calendar.getInstance()
            // Without a selected date the picker opens on today.
            pickerMode.selectedDate?.let {
                calendar.time = Date(it)
            }

            val datePickerDialog = DatePickerDialog(
                context,
                R.style.GPDatePickerStyle,
                { _, year, month, dayOfMonth ->
                    val selectedCalendar = Calendar.getInstance()
                    // DatePickerDialog reports a zero-based month, as Calendar.set expects, so it
                    // passes through unchanged; for example, 2 stands for March. The calendar
                    // starts from now, so the stored millis keep the current time of day.
                    selectedCalendar.set(year, month, dayOfMonth)
                    val newDate = selectedCalendar.timeInMillis

                    val dateFormatter = DateFormat.getDateInstance(
                        pickerMode.format,
                        Locale.getDefault()
                    )
                    text = dateFormatter.format(newDate)
                    // Written back into the mode so that the next opening starts on this date.
                    pickerMode.selectedDate = newDate
                    pickerMode.onDateSelected?.invoke(newDate)
                },
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            datePickerDialog.show()
        }

        private fun openFullScreenDialog(pickerMode: GPDropDownMode.FullScreen) {
            context?.run {
                getFragmentManager(this)?.let { fragmentManager ->
                    val items = pickerMode.items.takeIf { it.isEmpty().not() }
                    items?.run {
                        // Uses the same dialog picker as Dialog mode, with isFullScreen and a
                        // title added.
                        GPDropDownDialogPicker.createInstance(
                            title = pickerMode.title,
                            isFullScreen = true,
                            selectedItemId = selectedItemId ?: pickerMode.selectedItemId,
                            items = this,
                            itemTextAlignCenter = itemTextAlignCenter
                        ).apply {
                            onItemSelected = {
                                selectedItemId = it.id
                                text = it.name
                                pickerMode.onItemSelected(it)
                            }
                        }.show(fragmentManager, "GPDropDownDialogPicker")
                    }
                }
            }
        }

        private fun prepareOnClick(viewBinding: GpDropDownBinding) {
            // The listener goes on the topmost view of box's hierarchy at construction time. That
            // is this dropdown itself, since it has no parent yet, so a tap anywhere on it counts.
            viewBinding.box.rootView.setSafeOnClickListener {
                if (isEnabled) {

                    // onClicked runs before any picker opens, for every mode and even when
                    // pickerMode is null, but never while disabled.
                    onClicked?.invoke()

                    pickerMode?.run {
                        // Custom mode opens nothing here and only invokes onClick.
                        when (this) {
                            is GPDropDownMode.BottomSheet -> openBottomSheet(this)
                            is GPDropDownMode.Dialog -> openDialog(this)
                            is GPDropDownMode.Date -> openDatePicker(this)
                            is GPDropDownMode.FullScreen -> openFullScreenDialog(this)
                            is GPDropDownMode.Custom -> onClick?.invoke()
                        }
                    }
                }
            }
        }

        private fun prepareText(
            selectedItemId: String?,
            items: List<DropDownItem>
        ) {
            // The name of the first item whose id matches is shown. With duplicate ids, later
            // matches are ignored.
            selectedItemId ?: return  // If there isn't item selected do nothing.
            val item = items.firstOrNull { it.id == selectedItemId }
            item?.let { text = it.name }
        }
    }
