package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.WebsitesCreatedBinding
import app.ui.gesture.ButtonColorToken
import app.ui.gesture.LayoutIds
import app.ui.gesture.StringResources
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import thumbnails.HorizontalThumbnailBinding
import thumbnails.LegacyThumbnailBinding
import thumbnails.VerticalThumbnailBinding

/**
 * Parent [ConstraintLayout] containing data to be displayed in the
 * [WebsitesCreatedBinding] layout.
 */
class WebsitesCreatedLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Represents a thumbnail type representation or without thumbnail.
   *
   * Setting it sets up a layout from the given [ThumbnailType], indicating the type
   * of the layout to present.
   */
  var thumbnailType: ThumbnailType? = null
    set(value) {
      // Each assignment rebuilds the container: earlier thumbnails are removed so it holds exactly
      // one child.
      binding.run {
        // Clears all children contained in the [imageContainer] [FrameLayout].
        imageContainer.removeAllViews()

        // Sets the [ConstraintLayout.LayoutParams] for the [imageContainer],
        // wider when the layout is [ThumbnailType.Legacy]
        imageContainer.layoutParams =
          (imageContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Legacy gets 104, every other value including null gets 72, and both go through toPx
            // before becoming the width.
            width = when (value) {
              is ThumbnailType.Legacy -> 104
              else -> null
            }.run { (this ?: 72).toPx() }
          }

        // Inflater used to inflate the vertical, horizontal or legacy layout types
        // contained in the [imageContainer].
        val inflater = LayoutInflater.from(imageContainer.context)

        /**
         * Inflates a view depending on the [value] received and add it to the imageContainer, it
         * can be a common view or a composite one.
         */
        val view: View = when (value) {
          is ThumbnailType.Horizontal -> {
            // attachToRoot true adds the view to imageContainer, which gives it
            // FrameLayout.LayoutParams; the cast below relies on that.
            val layoutBinding = HorizontalThumbnailBinding
              .inflate(inflater, imageContainer, true)

            layoutBinding.bigImage.loadUrl(value.bigImageUrl)
            layoutBinding.smallImage.loadUrl(value.smallImageUrl)

            layoutBinding.root
          }
          is ThumbnailType.Vertical -> {
            val layoutBinding = VerticalThumbnailBinding
              .inflate(inflater, imageContainer, true)

            layoutBinding.bigImage.loadUrl(value.bigImageUrl)
            layoutBinding.smallImage.loadUrl(value.smallImageUrl)

            layoutBinding.root
          }
          is ThumbnailType.Legacy -> {
            val layoutBinding = LegacyThumbnailBinding
              .inflate(inflater, imageContainer, true)

            layoutBinding.image.loadUrl(value.imageUrl)
            // Elevation set to zero so the legacy card draws flat inside the container.
            layoutBinding.root.cardElevation = 0f

            layoutBinding.root
          }
          else -> {
            // For null a blank View still becomes the single child. addView without params gives
            // it FrameLayout's default params, so the later cast holds.
            View(imageContainer.context).apply { imageContainer.addView(this) }
          }
        }

        // Sets the [FrameLayout.LayoutParams] for the view added to the [imageContainer]
        view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
          // The child fills the container whose width was set above.
          width = ViewGroup.LayoutParams.MATCH_PARENT
          height = ViewGroup.LayoutParams.MATCH_PARENT
        }
      }

      // Value represents the thumbnail type to be displayed.
      // It can be a common or composite view.
      field = value
    }

  /**
   * Callback executed on the copy url button click.
   */
  var copyAction: (() -> Unit)? = null

  /**
   * Callback executed on the edit button click.
   */
  var editAction: (() -> Unit)? = null

  /**
   * Callback executed on the share button click.
   */
  var shareAction: (() -> Unit)? = null

  /**
   * Declared after thumbnailType, but that property's null initializer skips its setter, so
   * binding is never read before it exists.
   */
  private val binding: WebsitesCreatedBinding =
    WebsitesCreatedBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Boolean indicating whether the url has been copied or not.
   */
  var copied = false
    set(value) {
      // The initial false skips this setter, so the copy button starts with the layout's own label
      // and background.
      field = value

      val copiedLabel: Int
      val copiedColor: Int

      when (value) {
        true -> {
          copiedLabel = StringResources.copiedText
          copiedColor = ButtonColorToken.copiedBackground
        }
        false -> {
          copiedLabel = StringResources.copyText
          copiedColor = ButtonColorToken.copyBackground
        }
      }

      // Overwrites copyTitle, so a title set earlier is replaced whenever copied is assigned.
      copyTitle = context?.getString(copiedLabel)
      // The token is applied as a background resource id, paired with the label chosen above.
      binding.copyContainer.setBackgroundResource(copiedColor)
    }

  /**
   * Title displayed in the copy url button of the root [WebsitesCreatedBinding] layout.
   */
  var copyTitle: String?
    get() = binding.copyButton.text.toString()
    set(value) {
      binding.copyButton.text = value
    }

  /**
   * Title displayed in the edit button of the root [WebsitesCreatedBinding] layout.
   */
  var editTitle: String?
    get() = binding.editButton.text.toString()
    set(value) {
      binding.editButton.text = value
    }

  /**
   * Title displayed in the share button of the root [WebsitesCreatedBinding] layout.
   */
  var shareTitle: String?
    get() = binding.shareButton.text.toString()
    set(value) {
      binding.shareButton.text = value
    }

  /**
   * Subtitle, as HTML, displayed in the root [WebsitesCreatedBinding] layout.
   */
  var subtitle: String?
    get() = binding.textSubtitle.text.toString()
    set(value) {
      binding.textSubtitle.html(value)
    }

  /**
   * Title displayed in the root [WebsitesCreatedBinding] layout.
   */
  var title: String?
    get() = binding.title.text.toString()
    set(value) {
      binding.title.text = value
    }

  /**
   * URL string displayed in the root [WebsitesCreatedBinding] layout.
   */
  var urlTitle: String?
    get() = binding.urlTitle.text.toString()
    set(value) {
      binding.urlTitle.text = value
    }

  init {
    // Tags the view with LayoutIds.websitesCreatedTag so it can be matched by tag.
    tag = LayoutIds.websitesCreatedTag

    binding.copyButton.setOnClickListener { copyAction?.invoke() }
    binding.editButton.setOnClickListener { editAction?.invoke() }
    binding.shareButton.setOnClickListener { shareAction?.invoke() }

    // Tapping the thumbnail runs the same editAction as the edit button. It uses
    // setSafeOnClickListener, unlike the buttons.
    binding.imageContainer.setSafeOnClickListener { editAction?.invoke() }
  }
}
