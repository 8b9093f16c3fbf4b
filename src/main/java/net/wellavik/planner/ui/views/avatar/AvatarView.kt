/*
 * Avatar widget that layers a letter, an image (from a drawable or a URL) and an icon over a
 * coloured card background. XML attributes set the initial letter, colour, image and icon in the
 * init block, which runs after defaultColor and the binding are initialised by their declarations.
 * The image view is shared by imageUrl and image, so whichever is set last decides what it shows
 * and whether it is visible.
 */
package net.wellavik.planner.ui.views.avatar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.withStyledAttributes
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import uibindings.AvatarBinding2
import uiresources.ColorIds
import uiresources.StaticViewStyleables

public class AvatarView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once at construction. It serves as the fallback both for the colour attribute and
     * for a null color assignment.
     */
    private val defaultColor = ContextCompat.getColor(context, ColorIds.defaultAvatarColor)

    private val binding = AvatarBinding2.inflate(LayoutInflater.from(context), this, true)

    public var letter: String? = null
        set(value) {
            binding.letter.text = value
            field = value
        }

    /**
     * loadUrl is called even for a null or empty value, and in that case the image view is hidden.
     */
    public var imageUrl: String? = null
        set(value) {
            binding.image.apply {
                loadUrl(value)
                visibleOrGone(!value.isNullOrEmpty())
            }
            field = value
        }

    // Reads the bound progress bar; assignments only update the backing field.
    public var loadingAvatar: ProgressBar? = null
        get() = binding.loadingAvatar

    /**
     * Reads and writes the root card's background. Assigning null resets it to defaultColor
     * instead of clearing it, so the getter then returns a state list holding defaultColor.
     */
    public var color: ColorStateList?
        get() = binding.root.cardBackgroundColor
        set(value) {
            binding.root.setCardBackgroundColor(value ?: ColorStateList.valueOf(defaultColor))
        }

    public var icon: Drawable?
        get() = binding.icon.drawable
        set(value) = with(binding.icon) {
            setImageDrawable(value)
            visibleOrGone(value != null)
        }

    public var image: Drawable?
        get() = binding.image.drawable
        set(value) = with(binding.image) {
            setImageDrawable(value)
            visibleOrGone(value != null)
        }

    init {
        attrs?.let {
            // withStyledAttributes also applies defaults from defStyleAttr and recycles the
            // TypedArray after the block. If no avatarColor is given, getColor returns
            // defaultColor, which matches the null fallback of the color setter.
            context.withStyledAttributes(it, StaticViewStyleables.styleables, defStyleAttr) {
                letter = getString(StaticViewStyleables.avatarLetter)
                color = ColorStateList.valueOf(getColor(StaticViewStyleables.avatarColor, defaultColor))
                // getDrawable returns null for an absent attribute, so a missing image or icon
                // leaves that view hidden.
                image = getDrawable(StaticViewStyleables.avatarImage)
                icon = getDrawable(StaticViewStyleables.avatarIcon)
            }
        }
    }
}
