/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.UI.UIProperty

import android.graphics.Typeface
import android.view.View

/** How one text of a consent screen looks: its text, its colour, and whether it shows. */
class TextColorProperty(
    var text: String? = null,
    var textColor: String? = null,
    var show: String? = "true",
)

/** One button of a consent screen; colours are "#RRGGBB" strings. */
class ButtonProperty(
    var title: String? = null,
    var description: String? = null,
    var order: Int = 0,
    var textColor: String? = "#FFFFFF",
    var backgroundColor: String? = "#1F4E79",
    var focusTextColor: String? = "#1F4E79",
    var focusBackgroundColor: String? = "#FFFFFF",
    var show: Boolean = true,
) {
    fun text(): String? = title
    fun visibility(): Int = if (show && !title.isNullOrEmpty()) View.VISIBLE else View.GONE
    fun showValue(): String = show.toString()
    fun fontStyle(): Int = Typeface.BOLD
}

class CloseIcon(var visibility: Int = View.GONE, private val label: String = "Close") {
    fun label(): String = label
}

/** The banner's close element: a text button, an icon, or neither. */
class CloseButtonProperty(
    var buttonProperty: ButtonProperty = ButtonProperty(show = false),
    var closeIcon: CloseIcon = CloseIcon(),
    var customStyle: Boolean = false,
) {
    val visibility: Int get() = closeIcon.visibility
    fun iconVisibility(): Int = closeIcon.visibility
    fun buttonConfig(): ButtonProperty = buttonProperty
}

class TextValue(private val value: String?) {
    fun value(): String? = value
}

class PolicyLinkProperty(private val url: String? = null, private val text: String? = null) {
    fun linkUrl(): String? = url
    fun linkText(): String? = text
    fun textProperty(): TextValue = TextValue(text)
}

class QrCodeTextProperty(private val color: String? = null, private val text: String? = null) {
    fun colorValue(): String? = color
    fun textValue(): String? = text
}

class LogoProperty(val isEnabled: Boolean = false, private val url: String? = null) {
    fun url(): String? = url
}

/** Colours of the preference center's purpose list rows. */
class MenuProperty(
    private val textColor: String = "#000000",
    private val backgroundColor: String = "#FFFFFF",
    val focusedTextColor: String = "#FFFFFF",
    val focusedBackgroundColor: String = "#1F4E79",
    val unfocusedTextColor: String = textColor,
    val unfocusedBackgroundColor: String = backgroundColor,
    val selectedTextColor: String = "#1F4E79",
    val selectedBackgroundColor: String = "#DDE6F0",
) {
    fun textColor(): String = textColor
    fun backgroundColor(): String = backgroundColor
}

/** How the preference center looks. */
class OTUIProperty(val menuProperty: MenuProperty = MenuProperty())

/** Everything the TV banner shows. */
class BannerUIProperty(
    var backgroundColor: String = "#FFFFFF",
    var buttonLayoutPosition: String? = "right",
    var titleTextProperty: TextColorProperty = TextColorProperty(),
    var descriptionTextProperty: TextColorProperty = TextColorProperty(),
    var iabTitleTextProperty: TextColorProperty = TextColorProperty(),
    var iabDescriptionTextProperty: TextColorProperty = TextColorProperty(),
    var additionalDescriptionPlacement: String? = null,
    var additionalDescriptionTextProperty: TextColorProperty = TextColorProperty(show = "false"),
    var acceptAllButtonProperty: ButtonProperty = ButtonProperty(),
    var rejectAllButtonProperty: ButtonProperty = ButtonProperty(),
    var showPreferencesButtonProperty: ButtonProperty = ButtonProperty(),
    var vendorListButtonProperty: ButtonProperty? = null,
    var closeButtonProperty: CloseButtonProperty = CloseButtonProperty(),
    var policyLinkProperty: PolicyLinkProperty = PolicyLinkProperty(),
    var qrCodeAriaLabel: String = "<X>",
    private val qrCodeTextProperty: QrCodeTextProperty = QrCodeTextProperty(),
    private val logoProperty: LogoProperty = LogoProperty(),
) {
    fun qrCodeLabel(): String = qrCodeAriaLabel
    fun qrCodeTextProperty(): QrCodeTextProperty = qrCodeTextProperty
    fun closeButtonConfig(): CloseButtonProperty = closeButtonProperty
    fun logoProperty(): LogoProperty = logoProperty
    fun announcementText(): String = descriptionTextProperty.text.orEmpty()
}
