/*
 * A FrameLayout that holds the second registration step: country, town and date dropdowns, a
 * legal-conditions check, a newsletter checkbox and a register button. Callers assign the callback
 * properties, and their setters attach the click listeners to the bound views, so a button reacts
 * only after its property has been set. A register tap validates country, then town, then date. If
 * a legal check is shown it must be ticked, and only then does the register callback run. The
 * chosen values live in selectedCountryId, selectedCity and dateSelected, apart from the text the
 * dropdowns show, and only those fields are validated.
 */
package net.wellavik.planner.multi.onboarding.presentation.views

import onboarding.accessibility2.RegisterStep2Accessibility
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.fromHtml
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import databinding.ViewRegisterStep2Binding
import flags.FeatureFlags
import net.wellavik.planner.features.city_search.models.City
import onboarding.R
import org.jsoup.Jsoup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class RegisterStep2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), RegisterStep2Accessibility, KoinComponent {
    /**
     * Injected by Koin when first read, which is in init, to decide whether the country dropdown
     * is enabled.
     */
    private val flagSystemManager: FeatureFlags by inject()

    /**
     * Inflates with this view as parent, so the layout's children are attached directly to this
     * frame.
     */
    override val viewBinding: ViewRegisterStep2Binding =
        ViewRegisterStep2Binding.inflate(LayoutInflater.from(context), this)
    var selectedCountryId: String? = null
    var selectedCity: City? = null
    /**
     * Only setDateFromMillis and resetForm change it, and validDate checks it rather than the
     * shown date text.
     */
    var dateSelected: Calendar? = null
        private set

    var dateOptional: Boolean = false
    /**
     * The first part becomes the town dropdown's top label and the second its placeholder.
     */
    var locationHint: Pair<String, String> = "" to ""
        set(value) {
            field = value
            viewBinding.ddTown.topLabel = value.first
            viewBinding.ddTown.placeHolder = value.second
        }

    /**
     * When false, the legal check is hidden and the register tap no longer requires it.
     */
    var checkLegalVisible: Boolean = true
        set(value) {
            this.viewBinding.ivLegalConditions.visibleOrGone(value)
            field = value
        }
    var newsLetterVisible: Boolean = true
        set(value) {
            this.viewBinding.rlNewsLetterCheck.visibleOrGone(value)
            field = value
        }
    /**
     * Has no backing field and reads and writes the checkbox state directly.
     */
    var newsLetterChecked: Boolean
        get() = viewBinding.cbNewsLetter.checked
        set(value) {
            viewBinding.cbNewsLetter.checked = value
        }

    /**
     * Gives an empty string when the dropdown has no text.
     */
    var country: String
        get() = viewBinding.ddCountry.text.orEmpty()
        set(value) {
            viewBinding.ddCountry.text = value
        }

    var town: String
        get() = viewBinding.ddTown.text.orEmpty()
        set(value) {
            viewBinding.ddTown.text = value
        }

    private var date: String
        get() = viewBinding.ddDate.text.orEmpty()
        set(value) {
            viewBinding.ddDate.text = value
        }

    private var legalChecked: Boolean
        get() = viewBinding.ivLegalConditions.checked
        set(value) {
            viewBinding.ivLegalConditions.checked = value
        }

    var onRegisterClicked: (() -> Unit)? = null
        set(value) {
            // The listener captures the assigned value, so reassigning replaces it, and a null
            // value still validates and shows the dialog but calls nothing at the end.
            viewBinding.btnRegister.setSafeOnClickListener {
                when {
                    !validFieldsStep2() -> this.scrollToBottom()
                    // Tapping accept only ticks the check and closes the dialog, so the user must
                    // tap register again for the callback to run.
                    checkLegalVisible && !legalChecked -> context.buildAlertDialog(
                        message = R.string.register_legal_dialog_message,
                        negativeButton = AlertDialogButton(R.string.register_accept) { dialog, _ ->
                            legalChecked = true
                            dialog.dismiss()
                        },
                        positiveButton = AlertDialogButton(R.string.register_cancel) { dialog, _ ->
                            dialog.dismiss()
                        },
                    ).show()

                    else -> value?.invoke()
                }
            }
            field = value
        }

    var onLegalTermsClicked: (() -> Unit)? = null
    var onPrivacyPolicyClicked: (() -> Unit)? = null

    var onCountryClicked: (() -> Unit)? = null
        set(value) {
            // A null callback sets pickerMode to null instead of a custom picker.
            viewBinding.ddCountry.pickerMode = value?.let { GPDropDownMode.Custom(it) }
            field = value
        }

    var onTownClicked: (() -> Unit)? = null
        set(value) {
            viewBinding.ddTown.pickerMode = value?.let { GPDropDownMode.Custom(it) }
            field = value
        }

    var onBackClicked: (() -> Unit)? = null
        set(value) {
            // Back and cancel both invoke the same callback.
            viewBinding.back.setSafeOnClickListener { value?.invoke() }
            viewBinding.cancel.setSafeOnClickListener { value?.invoke() }
            field = value
        }

    init {
        viewBinding.apply {
            with(ddCountry) {
                // The country dropdown is disabled when the feature flag turns country selection
                // off.
                isEnabled = !flagSystemManager.isCountrySelectionDisabled
            }
            // Each date picked in the dropdown goes through setDateFromMillis, which fills
            // dateSelected and the shown text.
            ddDate.pickerMode = GPDropDownMode.Date(
                1,
                onDateSelected = { setDateFromMillis(it) },
            )
            setupTextWithDynamicLinks(tvLegalConditions)
            // Toggles through the property so the image's checked state is the only state kept.
            ivLegalConditions.setOnClickListener { legalChecked = !legalChecked }
            // Renders the HTML string and keeps only its plain text for the accessibility
            // description.
            ivLegalConditions.accessibilityDescription = context.getString(R.string.register_legal_conditions).fromHtml().toString()
            cbNewsLetter.setOnClickListener { newsLetterChecked = !newsLetterChecked }
            cbNewsLetter.accessibilityDescription = context.getString(R.string.register_newsletter)
            // Checked once at construction: with cancel hidden, the register button gets the
            // bottom margin from the dimension, and the params are reassigned so the layout picks
            // up the change.
            if (cancel.isVisible.not()) {
                (btnRegister.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.bottomMargin = context.resources.getDimension(R.dimen.register_button_bottom_margin).toInt()
                    btnRegister.layoutParams = it
                }
            }
        }
    }

    // Turns every <a href> of the legal text into a clickable span over the rendered text
    private fun setupTextWithDynamicLinks(textView: TextView) {
        // The register button's label is passed as the format argument into the legal text.
        val text = textView.context.getString(R.string.register_legal_conditions, viewBinding.btnRegister.text)
        val links = Jsoup.parse(text).select("a[href]")
        // Spans are placed on the rendered text without tags, so link positions are looked up in
        // that text.
        val builder = SpannableStringBuilder(text.toHtml().toString())
        for (element in links.toList()) {
            val link = element.attributes().get("href")
            // The link's first child node, which for a plain anchor is its visible text.
            val linkText = element.childNode(0).toString()
            // indexOf gives the first match, so two links with the same text would both be placed
            // over that first occurrence.
            val start = builder.toString().indexOf(linkText)
            val end = start + linkText.length
            builder.setSpan(LinkClickSpan(link), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The colour span covers the whole text and is added after the link spans.
        builder.setSpan(
            ForegroundColorSpan(textView.context.color(R.color.legal_text)),
            0,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        textView.text = builder
        textView.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun stopLoading() {
        viewBinding.btnRegister.isLoading = false
    }

    fun setDateFromMillis(dateInMillis: Long) {
        // Uses the default locale's long date style for the shown text.
        val dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
        dateSelected = Calendar.getInstance().apply { timeInMillis = dateInMillis }
        dateSelected?.let { date = dateFormat.format(it.time) }
        // Clears the date error once a date is set, or leaves it untouched when the date is
        // optional.
        validDate()
    }

    fun focusSubtitleForAccessibility() {
        disableForAccessibility()
        viewBinding.focusSubtitleAccessibility()
    }

    /**
     * The country text and selectedCountryId are kept, and the newsletter returns to checked.
     */
    fun resetForm() {
        date = ""
        town = ""
        dateSelected = null
        selectedCity = null
        legalChecked = false
        newsLetterChecked = true
    }

    /**
     * Sets or clears the country error as a side effect and returns whether a country id exists.
     */
    private fun validCountry() = (selectedCountryId != null).also {
        viewBinding.ddCountry.error = if (it) null else context.getString(R.string.register_country_error)
    }

    // An optional date is always valid and leaves the field's error untouched
    private fun validDate() = dateOptional || (dateSelected != null).also {
        viewBinding.ddDate.error = if (it) null else context.getString(R.string.register_date_error)
    }

    fun scrollToBottom() {
        viewBinding.scrollView.apply {
            // Posting defers the scroll until pending layout is done, so it reaches the real
            // bottom.
            post { fullScroll(ScrollView.FOCUS_DOWN) }
        }
    }

    /**
     * Stops at the first failing check, so with no country and no town only the country error is
     * updated and announced on that tap.
     */
    private fun validFieldsStep2(): Boolean {
        return when {
            !validCountry() -> {
                viewBinding.ddCountry.playAccessibilityError(context.getString(R.string.register_form_error))

                false
            }

            !validTown() -> {
                viewBinding.ddTown.playAccessibilityError(context.getString(R.string.register_form_error))

                false
            }

            !validDate() -> {
                viewBinding.ddDate.playAccessibilityError(context.getString(R.string.register_form_error))

                false
            }

            else -> true
        }
    }

    fun startLoading() {
        viewBinding.btnRegister.isLoading = true
    }

    /**
     * Valid only once a City object is set, whatever text the town dropdown shows.
     */
    private fun validTown() = (selectedCity != null).also {
        viewBinding.ddTown.error = if (it) null else context.getString(R.string.register_town_error)
    }

    /**
     * Inner so the span can call the view's terms and privacy callbacks.
     */
    private inner class LinkClickSpan(
        private val link: String,
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // Any other href value is ignored on click.
            when (link) {
                "terms:" -> onLegalTermsClicked?.invoke()
                "privacy:" -> onPrivacyPolicyClicked?.invoke()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Set after super so the link is always underlined.
            ds.isUnderlineText = true
        }
    }
}
