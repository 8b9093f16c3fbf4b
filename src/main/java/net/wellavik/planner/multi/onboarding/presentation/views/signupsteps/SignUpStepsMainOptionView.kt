/*
 * Card that shows a title, a message and an icon taken from XML layout attributes, and hides the
 * title and icon views when they have no content. Property initialisers and the init block run in
 * declaration order, so the binding is inflated into the card before the init block calls the
 * setters that reach its child views.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.signupsteps

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import app.attrs.AttrIds
import onboardingresources.DefaultStyleAttrs
import com.bravatec.android.lib.android.extensions.visibleOrGone
import onboardingbindings.SignUpStepsMainOptionBinding

class SignUpStepsMainOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DefaultStyleAttrs.defaultStyleAttr
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding: SignUpStepsMainOptionBinding =
        SignUpStepsMainOptionBinding.inflate(LayoutInflater.from(context), this)

    /**
     * An empty or null title sets the title view to gone, so it takes no space in the card.
     */
    private var title: String? = ""
        set(value) {
            field = value
            with(binding.title) {
                text = value
                visibleOrGone(!value.isNullOrEmpty())
            }
        }

    private var message: String = ""
        set(value) {
            field = value
            binding.message.text = value
        }

    /**
     * Has no backing field: the image view holds the drawable itself, and a null drawable hides
     * that view.
     */
    var icon: Drawable?
        get() = binding.icon.drawable
        set(value) = with(binding.icon) {
            setImageDrawable(value)
            visibleOrGone(value != null)
        }

    init {
        // Attributes are read only when the view is inflated from XML with attributes; a view
        // built in code skips the setters, and its children keep the layout's own state.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, AttrIds.attrIdsSet199)
            title = typedArray.getString(AttrIds.modeTwo).orEmpty()
            message = typedArray.getString(AttrIds.modeOne).orEmpty()
            icon = typedArray.getDrawable(AttrIds.modeZero)
            // Must come after the last read, since recycling returns the TypedArray for reuse.
            typedArray.recycle()
        }
    }
}
