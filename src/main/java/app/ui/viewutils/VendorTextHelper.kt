/*
 * Binds wedding profile text into TextViews. A missing value shows a placeholder from string
 * resources, and the date and venue placeholders are underlined in the link color. A present value
 * shows in the value color with the underline flag cleared and LINEAR_TEXT_FLAG set. Couple names
 * are cut to first names by formatName and joined with " & ". When either name is missing, a
 * format resource with default names is used instead.
 */
package app.ui.viewutils

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import app.ui.gesture.ButtonColorToken
import app.ui.gesture.DrawableResources
import app.ui.gesture.StringResources
import com.bravatec.android.lib.android.extensions.color

fun setVendorName(
    textView: TextView,
    vendorFromSearchName: String?,
    weddingVenueName: String?
) {
    // vendorFromSearchName takes priority over weddingVenueName; the placeholder appears, in the
    // hint color, only when both are empty.
    when {
        TextUtils.isEmpty(vendorFromSearchName) && TextUtils.isEmpty(weddingVenueName) -> {
            textView.apply {
                text = textView.context.resources.getString(StringResources.vendorNamePlaceholder)
                setTextColor(textView.context.color(ButtonColorToken.hintText))
            }
        }
        TextUtils.isEmpty(vendorFromSearchName) -> {
            textView.apply {
                text = weddingVenueName
                setTextColor(textView.context.color(ButtonColorToken.valueText))
            }
        }
        else -> {
            textView.apply {
                text = vendorFromSearchName
                setTextColor(textView.context.color(ButtonColorToken.valueText))
            }
        }
    }
}

fun setCouplePartnerNames(
    textView: TextView,
    inputUserName: String?,
    inputPartnerName: String?
) {
    // If either name is missing, the given one is still used, first word only, and the other falls
    // back to its default inside the format resource; paint flags stay as they were.
    if (inputUserName.isNullOrEmpty() || inputPartnerName.isNullOrEmpty()) {
        val defaultUserName = textView.context.resources.getString(StringResources.defaultUserName)
        val defaultPartnerName = textView.context.resources.getString(StringResources.defaultPartnerName)
        val userNameProvided = !inputUserName.isNullOrEmpty()
        val partnerNameProvided = !inputPartnerName.isNullOrEmpty()
        val userName = if (userNameProvided) inputUserName.formatName() else defaultUserName
        val partnerName = if (partnerNameProvided) inputPartnerName.formatName() else defaultPartnerName
        textView.text = textView.context.resources.getString(StringResources.coupleNamesFormat, userName, partnerName)
    } else {
        // Example: "Ann Marie" and "Bob Lee" show as "Ann & Bob".
        textView.text =
            "${inputUserName.formatName()} & ${inputPartnerName.formatName()}"
        // Clearing the underline and setting LINEAR_TEXT_FLAG removes an underline left on the
        // same view by an earlier binding.
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
    }
}

/**
 * Uses the same name logic as setCouplePartnerNames, but in the fallback text each default name
 * gets an underline and the titleTextColor.
 */
fun setCoupleNamesWithUnderline(
    textView: TextView,
    inputUserName: String?,
    inputPartnerName: String?,
    titleTextColor: Int
) {
    if (inputUserName.isNullOrEmpty() || inputPartnerName.isNullOrEmpty()) {
        val defaultUserName = textView.context.resources.getString(StringResources.defaultUserName)
        val defaultPartnerName = textView.context.resources.getString(StringResources.defaultPartnerName)
        val userNameProvided = !inputUserName.isNullOrEmpty()
        val partnerNameProvided = !inputPartnerName.isNullOrEmpty()
        val userName = if (userNameProvided) inputUserName.formatName() else defaultUserName
        val partnerName = if (partnerNameProvided) inputPartnerName.formatName() else defaultPartnerName
        val names = textView.context.resources.getString(StringResources.coupleNamesFormat, userName, partnerName)

        val spannable = SpannableStringBuilder(names)
        // Resolve as a color resource; keep the given value when that fails
        val textColor = try {
            textView.context.color(titleTextColor)
        } catch (throwable: Throwable) {
            titleTextColor
        }
        if (userName == defaultUserName) {
            // indexOf finds the first match in the formatted text, so the spans cover the earliest
            // occurrence of that name.
            val startUserName: Int = names.indexOf(userName)
            val endUserName: Int = names.indexOf(userName) + userName.length
            val underlineSpanUserName = UnderlineSpan()
            spannable.setSpan(underlineSpanUserName, startUserName, endUserName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val foregroundUserName = ForegroundColorSpan(textColor)
            spannable.setSpan(foregroundUserName, startUserName, endUserName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (partnerName == defaultPartnerName) {
            val startPartnerName: Int = names.indexOf(partnerName)
            val endPartnerName: Int = names.indexOf(partnerName) + partnerName.length
            val underlineSpanPartnerName = UnderlineSpan()
            spannable.setSpan(underlineSpanPartnerName, startPartnerName, endPartnerName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val foregroundPartnerName = ForegroundColorSpan(textColor)
            spannable.setSpan(foregroundPartnerName, startPartnerName, endPartnerName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
    } else {
        textView.text =
            "${inputUserName.formatName()} & ${inputPartnerName.formatName()}"
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
    }
}

fun setWeddingDate(
    textView: TextView,
    weddingDate: String?
) {
    if (weddingDate.isNullOrEmpty()) {
        textView.apply {
            setTextColor(textView.context.color(ButtonColorToken.linkText))
            text = textView.context.resources.getString(StringResources.weddingDatePlaceholder)
            // The underline flag is OR-ed in and other paint flags are kept; the else branch
            // clears it again.
            paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    } else {
        textView.apply {
            setTextColor(textView.context.color(ButtonColorToken.valueText))
            text = weddingDate
            paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
        }
    }
}

fun setWeddingVenueName(
    textView: TextView,
    weddingVenueName: String?
) {
    if (weddingVenueName.isNullOrEmpty()) {
        textView.apply {
            setTextColor(textView.context.color(ButtonColorToken.linkText))
            text = textView.context.resources.getString(StringResources.weddingVenuePlaceholder)
            paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    } else {
        textView.apply {
            setTextColor(textView.context.color(ButtonColorToken.valueText))
            text = weddingVenueName
            paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
        }
    }
}

/**
 * The text is always drawn in the link color. Its label is the title, else the URL, else a
 * placeholder when no URL is given.
 */
fun setWebsite(
    textView: TextView,
    websiteTitle: String?,
    websiteHighlighted: Boolean?,
    websiteUrl: String?
) {
    textView.setTextColor(textView.context.color(ButtonColorToken.linkText))
    if (websiteUrl.isNullOrEmpty()) {
        textView.text = textView.context.resources.getString(StringResources.websitePlaceholder)
    } else {
        textView.text = if (websiteTitle.isNullOrEmpty()) websiteUrl else websiteTitle
    }
    // Only true counts as highlighted: then the underline and any compound drawable are removed.
    // Null or false underlines the text and puts websiteIcon at the start.
    if (websiteHighlighted == true) {
        textView.paintFlags = textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        textView.paintFlags = textView.paintFlags or Paint.LINEAR_TEXT_FLAG
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    } else {
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        textView.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.websiteIcon, 0, 0, 0)
    }
}

/**
 * Extension to format name to return only the first word
 * considering spaces as the split of the words
 */
fun String?.formatName(): String? {
    // With the string itself as the fallback, substringBefore returns the whole string when it has
    // no space. "Ann Marie" gives "Ann", "Ann" stays "Ann", a leading space gives "", and null
    // stays null.
    return this?.substringBefore(" ", this)
}
