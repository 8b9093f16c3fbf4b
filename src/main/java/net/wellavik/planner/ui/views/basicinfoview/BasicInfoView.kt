/*
 * A compound layout that shows an optional icon, title, subtitle and action button, filled from
 * XML attributes or set in code. Each property setter writes to the inflated binding. It also
 * passes whether the value is non-null or non-empty to visibleOrGone, so a blank value drives that
 * element's visibility. Clicks on the action button are routed to onButtonClicked.
 */
package net.wellavik.planner.ui.views.basicinfoview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.BasicInfoViewBinding
import resources.StaticViewStyleables

class BasicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation waits until the binding is first used and attaches the layout to this view. With
     * no XML attributes, nothing is inflated until a property is first read or set.
     */
    private val binding by lazy {
        BasicInfoViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var drawable: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.visibleOrGone(value != null)
        }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
            binding.title.visibleOrGone(value.isNotEmpty())
        }

    var subtitle: String
        get() = binding.subtitle.text.toString()
        set(value) {
            binding.subtitle.text = value
            binding.subtitle.visibleOrGone(value.isNotEmpty())
        }

    var buttonTitle: String
        get() = binding.action.text.toString()
        set(value) {
            binding.action.text = value
            binding.action.visibleOrGone(value.isNotEmpty())
        }

    var onButtonClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // The listener captures the new value, so assigning null installs a listener that does
            // nothing.
            binding.action.setSafeOnClickListener { value?.invoke() }
        }

    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, StaticViewStyleables.basicInfoView, defStyleAttr, 0)
            // getString gives null for an attribute that is left out, and orEmpty turns that into
            // an empty string, which hides the element.
            title = typedArray.getString(StaticViewStyleables.basicInfoViewTitle).orEmpty()
            subtitle = typedArray.getString(StaticViewStyleables.basicInfoViewSubtitle).orEmpty()
            drawable = typedArray.getDrawable(StaticViewStyleables.basicInfoViewDrawable)
            buttonTitle = typedArray.getString(StaticViewStyleables.basicInfoViewButtonTitle).orEmpty()
            typedArray.recycle()
        }
    }
}
