/*
 * A Material card with a title, a subtitle, a check icon and one optional content view, all inside
 * the inflated CheckCardBinding layout. Each property's setter pushes its value into the bound
 * views, and init reads the XML attributes once through those same setters.
 */
package net.wellavik.planner.ui.views.checkcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.CheckCardBinding
import res.DimenRes
import res.IconRes
import res.StaticViewStyleables

class CheckCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this card as parent and declared before the properties and init, so it already
     * exists when their setters run.
     */
    private val binding: CheckCardBinding =
        CheckCardBinding.inflate(LayoutInflater.from(context), this)

    var title: String? = null
        set(value) {
            field = value
            binding.titleText.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitleText.text = value
        }

    /**
     * The icon is refreshed on every assignment, but onCheckedChanged fires only on a real change,
     * and before field is updated, so cardChecked still reads the old value inside the callback.
     * Going from false to true gives one call with true; assigning true again gives none.
     */
    var cardChecked: Boolean = false
        set(value) {
            binding.checkIcon.setImageResource(if (value) IconRes.ic_checkbox_checked else IconRes.ic_checkbox_unchecked)
            if (field != value) {
                onCheckedChanged?.invoke(value)
            }
            field = value
        }
    var onCheckedChanged: ((Boolean) -> Unit)? = null

    /**
     * Clears any previous child, so the container holds at most one view, and null leaves it empty
     * and hidden.
     */
    fun setContent(content: View?) {
        binding.llContent.apply {
            removeAllViews()
            if (content != null) {
                addView(content)
            }
            visibleOrGone(content != null)
        }
    }

    init {
        radius = context.resources.getDimension(DimenRes.card_corner_radius)
        cardElevation = context.resources.getDimension(DimenRes.card_elevation)
        val padding = context.resources.getDimension(DimenRes.card_content_padding).toInt()
        setContentPadding(padding, padding, padding, padding)
        // onCheckedChanged is still null here, so a checked state set from XML triggers no
        // callback.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StaticViewStyleables.CheckCardView, defStyleAttr, 0)
            title = typedArray.getString(StaticViewStyleables.CheckCardView_title)
            subtitle = typedArray.getString(StaticViewStyleables.CheckCardView_subtitle)
            cardChecked = typedArray.getBoolean(StaticViewStyleables.CheckCardView_cardChecked, false)
            typedArray.recycle()
        }
    }
}
