/*
 * Shows a bottom sheet with a couple's two avatars, the wedding name, date, venue and website,
 * filled from values given to the factory. Factory.create copies those values and callbacks into
 * fields of a new sheet. onCreateView inflates the binding, and onViewCreated passes it to
 * bindContent, which fills the avatars and title and hands each row to bindDate, bindVenue or
 * bindWebsite. Each row shows its stored value when one is present, or otherwise a prompt text.
 * Every click path dismisses the sheet first and then invokes the matching callback, if one was
 * given.
 */
package wedding.profile

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx

import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.StringRes
import app.resources2.StyleRes

import app.databinding.CoupleSheetBinding

class CoupleProfileSheet : BottomSheetDialogFragment() {

    /**
     * These fields are assigned only by create() and read when the view is bound. Any of them may
     * be null, which the bind methods treat as absent.
     */
    private var userAvatarUrl: String? = null
    private var userName: String? = null
    private var userAvatarColor: Int? = null
    private var partnerAvatarUrl: String? = null
    private var partnerName: String? = null
    private var partnerAvatarColor: Int? = null
    private var weddingName: String? = null
    private var formattedWeddingDate: String? = null
    private var venueName: String? = null
    private var websiteUrl: String? = null
    /**
     * This is a nullable Boolean, so only true counts as highlighted. Both null and false show the
     * prompt text.
     */
    private var websiteHighlighted: Boolean? = null
    private var dateClick: (() -> Unit)? = null
    private var venueClick: (() -> Unit)? = null
    private var websiteClick: (() -> Unit)? = null
    private var editProfileClick: (() -> Unit)? = null
    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: CoupleSheetBinding? = null

    /**
     * The bounds are set to 24.toPx() on each side because setCompoundDrawables uses the bounds
     * already on the drawable. If the drawable cannot be loaded, the text gets no leading icon but
     * still gets the padding.
     */
    private fun applyLeadingIcon(textView: TextView, drawableRes: Int) {
        val drawable = AppCompatResources.getDrawable(textView.context, drawableRes)?.apply {
            setBounds(0, 0, 24.toPx(), 24.toPx())
        }
        textView.setCompoundDrawables(drawable, null, null, null)
        textView.compoundDrawablePadding = 12.toPx()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the sheet theme to take
        // effect.
        setStyle(STYLE_NORMAL, StyleRes.sheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated with attachToRoot false because the fragment attaches the returned
        // root itself.
        val sheetBinding = CoupleSheetBinding.viewBinding(inflater, container, false)
        binding = sheetBinding
        return sheetBinding.root
    }

    override fun onDestroyView() {
        // The binding is cleared so it does not outlive the view hierarchy it wraps.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView sets the binding before this runs, so the let block normally executes.
        binding?.let { bindContent(sheetBinding = it, view = view) }
    }

    private fun bindContent(sheetBinding: CoupleSheetBinding, view: View) {
        // Both the collapsed state and the hidden state end in dismiss().
        prepareBottomSheet(
            view,
            onStateCollapsed = { dismissSheet() },
            onStateHidden = { dismissSheetOnCancel() },
        )

        sheetBinding.userAvatar.apply {
            // The letter is the first character of the name, so "Ana" gives "A". A null or empty
            // name gives a null letter.
            letter = userName?.takeIf { it.isNotEmpty() }?.first()?.toString()
            imageUrl = userAvatarUrl
            color = userAvatarColor?.let { ColorStateList.valueOf(it) }
        }

        sheetBinding.partnerAvatar.apply {
            letter = partnerName?.takeIf { it.isNotEmpty() }?.first()?.toString()
            imageUrl = partnerAvatarUrl
            color = partnerAvatarColor?.let { ColorStateList.valueOf(it) }

            // Without a partner letter or picture, show a placeholder that opens the profile editor
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                icon = AppCompatResources.getDrawable(
                    context,
                    DrawableRes.vd_rings,
                )
                // This overrides the partnerAvatarColor set above, so the placeholder always uses
                // the placeholder colour.
                color = ColorStateList.valueOf(context.color(ColorRes.avatarPlaceholder))
                setSafeOnClickListener { dismissAndNotifyAvatarEdit(it) }
            }
        }

        // A null weddingName leaves the title empty.
        sheetBinding.title.text = weddingName

        bindDate(sheetBinding.date)

        bindVenue(sheetBinding.venue)

        bindWebsite(sheetBinding.website)

        sheetBinding.editProfileButton.setSafeOnClickListener {
            dismissAndNotifyEditProfile(it)
        }
    }

    private fun bindDate(textView: TextView) {
        // An empty string counts as absent, just like null, and selects the "add date" prompt.
        if (!formattedWeddingDate.isNullOrEmpty()) {
            textView.text = formattedWeddingDate
            // The text appearance is applied first, so the explicit colour, typeface and size set
            // after it take precedence.
            TextViewCompat.setTextAppearance(textView, StyleRes.dateTextAppearance)
            textView.setTextColor(textView.context.color(ColorRes.dateText))
            textView.typeface = Typeface.DEFAULT
            textView.textSize = 14f
        } else {
            textView.text = textView.context.getString(StringRes.addDate)
            TextViewCompat.setTextAppearance(textView, StyleRes.actionTextAppearance)
            textView.setTextColor(textView.context.color(ColorRes.actionText))
            // Only the prompt state is clickable. A date that is already shown gets no listener
            // here.
            textView.setSafeOnClickListener { dismissAndNotifyDate(it) }
        }
    }

    private fun bindVenue(textView: TextView) {
        if (!venueName.isNullOrEmpty()) {
            textView.text = venueName
            TextViewCompat.setTextAppearance(textView, StyleRes.venueTextAppearance)
            textView.setTextColor(textView.context.color(ColorRes.venueText))
            textView.typeface = Typeface.DEFAULT
            // The leading icon is added only when a venue name is shown, not on the prompt.
            applyLeadingIcon(textView, DrawableRes.venueIcon)
        } else {
            textView.text = textView.context.getString(StringRes.addVenue)
            TextViewCompat.setTextAppearance(textView, StyleRes.actionTextAppearance)
            textView.setTextColor(textView.context.color(ColorRes.actionText))
            textView.setSafeOnClickListener { dismissAndNotifyVenue(it) }
        }
    }

    private fun bindWebsite(textView: TextView) {
        TextViewCompat.setTextAppearance(textView, StyleRes.actionTextAppearance)
        textView.setTextColor(textView.context.color(ColorRes.actionText))
        // The URL is shown only when the website is highlighted
        val text = if (websiteHighlighted == true) websiteUrl else null
        textView.text = text ?: getString(StringRes.websitePrompt)
        // Unlike the date and venue rows, the website row is clickable whether it shows the URL or
        // the prompt.
        textView.setSafeOnClickListener { dismissAndNotifyWebsite(it) }
    }

    private fun dismissSheet() {
        dismiss()
    }

    private fun dismissSheetOnCancel() {
        dismiss()
    }

    /**
     * The placeholder partner avatar routes to the same editProfileClick callback as the edit
     * button. Each dismissAndNotify method dismisses before invoking its callback, and a null
     * callback means the click only dismisses the sheet.
     */
    private fun dismissAndNotifyAvatarEdit(view: View) {
        dismiss()
        editProfileClick?.invoke()
    }

    private fun dismissAndNotifyDate(view: View) {
        dismiss()
        dateClick?.invoke()
    }

    private fun dismissAndNotifyVenue(view: View) {
        dismiss()
        venueClick?.invoke()
    }

    private fun dismissAndNotifyWebsite(view: View) {
        dismiss()
        websiteClick?.invoke()
    }

    private fun dismissAndNotifyEditProfile(view: View) {
        dismiss()
        editProfileClick?.invoke()
    }

    companion object Factory {

        /**
         * Each argument is copied into the matching field of a fresh sheet. The parameter order
         * differs from the field order, so positional callers must follow this signature.
         */
        fun create(
            userAvatarUrl: String?,
            userName: String?,
            userAvatarColor: Int?,
            partnerAvatarUrl: String?,
            partnerName: String?,
            partnerAvatarColor: Int?,
            formattedWeddingDate: String?,
            venueName: String?,
            websiteUrl: String?,
            weddingName: String?,
            websiteHighlighted: Boolean?,
            onDateClick: (() -> Unit)?,
            onVenueClick: (() -> Unit)?,
            onWebsiteClick: (() -> Unit)?,
            onEditProfileClick: (() -> Unit)?,
        ): CoupleProfileSheet {
            val sheet = CoupleProfileSheet()
            sheet.userAvatarUrl = userAvatarUrl
            sheet.userName = userName
            sheet.userAvatarColor = userAvatarColor
            sheet.partnerAvatarUrl = partnerAvatarUrl
            sheet.partnerName = partnerName
            sheet.partnerAvatarColor = partnerAvatarColor
            sheet.formattedWeddingDate = formattedWeddingDate
            sheet.venueName = venueName
            sheet.websiteUrl = websiteUrl
            sheet.weddingName = weddingName
            sheet.websiteHighlighted = websiteHighlighted
            sheet.dateClick = onDateClick
            sheet.venueClick = onVenueClick
            sheet.websiteClick = onWebsiteClick
            sheet.editProfileClick = onEditProfileClick
            return sheet
        }
    }
}
