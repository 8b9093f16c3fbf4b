/*
 * Shows a review card inside a skeleton view holder. bind fills the message, subtitle, image,
 * description and button text, while each setter updates one widget or registers a callback. The
 * description is only bold highlighted text when that text is non-empty; otherwise it is a prefix,
 * a newline, a bold highlight and a question mark.
 */
package app.survey.views

import android.text.SpannableStringBuilder
import androidx.core.text.bold
import app.resources2.DimensRes
import app.resources2.StringRes
import app.survey.skeleton.SkeletonViewHolder
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.SurveyPointBinding
import review.ReviewCard

internal class SurveyPointView(private val binding: SurveyPointBinding) :
    SkeletonViewHolder(
        binding.root,
        binding.content,
        binding.root.resources.getDimensionPixelOffset(DimensRes.contentOffset)
    ) {

    private var onRatingChanged: ((Float) -> Unit)? = null

    private var onButtonClick: (() -> Unit)? = null

    init {
        // This default message shows until bind replaces it with the card's message.
        message = binding.root.context.getString(StringRes.defaultMessage)
    }

    private var imageUrl: String? = null

    fun bind(data: ReviewCard) {
        message = data.message
        // Fills the format with two values in order, so "%s of %s" with 3 and 5 gives "3 of 5".
        setSubtitle(String.format(data.subtitleFormat, data.subtitleFirstValue, data.subtitleSecondValue))
        setImage(data.imageUrl)
        // Empty highlighted text counts as absent, which selects the fallback description.
        val highlightedText = data.highlightedText.takeIf { it.isNotEmpty() }
        setDescription(
            if (highlightedText != null) {
                SpannableStringBuilder()
                    .bold { append(highlightedText) }
            } else {
                SpannableStringBuilder()
                    .append(data.descriptionPrefix)
                    .append('\n')
                    .bold { append(data.descriptionHighlight) }
                    .append("?")
            }
        )
        setTitle(data.buttonText)
    }

    fun setTitle(title: String?) {
        binding.button.text = title
    }

    fun setDescription(description: CharSequence?) {
        binding.description.text = description
    }

    fun setImage(imageUrl: String?) {
        val imageView = binding.image
        imageView.loadUrl(imageUrl)
        this.imageUrl = imageUrl
    }

    fun setButtonClickListener(onButtonClick: (() -> Unit)?) {
        // The widget listener uses the captured parameter, so each call replaces the previous
        // listener.
        binding.button.setSafeOnClickListener { onButtonClick?.invoke() }
        this.onButtonClick = onButtonClick
    }

    fun setRatingChangeListener(onRatingChanged: ((Float) -> Unit)?) {
        // Only the rating is forwarded; the bar and fromUser arguments are dropped.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            onRatingChanged?.invoke(rating)
        }
        this.onRatingChanged = onRatingChanged
    }

    fun setSubtitle(subtitle: String?) {
        binding.subtitle.text = subtitle
    }
}
