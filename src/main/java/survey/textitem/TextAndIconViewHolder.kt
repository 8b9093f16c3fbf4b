/*
 * Binds a GuestLayerCard into a view with a two-line text block, an icon loaded from a URL and a
 * button. bind builds the text, where the first line is the plain title and the second is the
 * subtitle in bold. It then sets the icon only when the card has one, and sets the button label.
 * Each setter writes straight to its view, and the icon and click setters also keep the value they
 * were given.
 */
package survey.textitem

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import app.guestlayer.model.GuestLayerCard
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.TextAndIconBinding

internal class TextAndIconViewHolder(private val binding: TextAndIconBinding) : RecyclerView.ViewHolder(binding.root) {

    private var iconUrl: String? = null
    private var clickAction: (() -> Unit)? = null

    fun bind(card: GuestLayerCard) {
        SpannableStringBuilder()
            .append(card.title)
            .apply {
                append('\n')
                val boldStyle = StyleSpan(Typeface.BOLD)
                // Example: with title "Hi", the newline sits at index 2, so offset is 3 and the
                // bold span covers the subtitle only.
                val offset = length
                append(card.subtitle)
                setSpan(boldStyle, offset, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.also {
                setSubtitle(it)
            }

        // When imageUrl is null, setIconUrl is skipped, so the icon view and iconUrl keep whatever
        // they held before.
        card.imageUrl?.also(::setIconUrl)
        setTitle(card.buttonTitle.orEmpty())
    }

    fun setTitle(value: CharSequence) {
        binding.button.text = value
    }

    fun setSubtitle(value: CharSequence) {
        binding.subtitle.text = value
    }

    fun setIconUrl(value: String?) {
        binding.icon.loadUrl(value)
        iconUrl = value
    }

    fun setOnClickAction(value: (() -> Unit)?) {
        // A null action still installs a listener, and clicking it then does nothing.
        binding.button.setSafeOnClickListener { value?.invoke() }
        clickAction = value
    }
}
