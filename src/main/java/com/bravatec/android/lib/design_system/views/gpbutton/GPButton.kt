/*
 * Provides a themed button view that inflates its own layout and exposes text, icons, a counter
 * badge, loading, width and size mode as properties. Each setter pushes its value straight into
 * the bound views, so a value read from XML in init and one set from code take the same path.
 * Setting componentTheme fans out into the private tint, text, background and badge setters.
 * Clicks only reach callers while the view is enabled, and accessibility reports the view as a
 * clickable Button.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.classes.ComponentTheme.ACCENT
import com.bravatec.android.lib.design_system.classes.ComponentTheme.PRIMARY
import com.bravatec.android.lib.design_system.classes.ComponentTheme.SECONDARY
import com.bravatec.android.lib.design_system.databinding.GpButtonBinding
import com.bravatec.android.lib.design_system.extension.drawableOrGone
import com.bravatec.android.lib.design_system.extension.setSafeOnClickListener
import com.bravatec.android.lib.design_system.extension.textOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrGone
import com.bravatec.android.lib.design_system.extension.visibleOrInvisible

class GPButton @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view on first access, which is the first setter call made in
     * init.
     */
    private val viewBinding: GpButtonBinding by lazy {
        GpButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var text: String? = null
        set(value) {
            field = value
            viewBinding.buttonText.textOrGone(value)
            // The description combines the text with the counter, so both setters refresh it.
            updateContentDescription()
        }

    private var background: Int? = null
        set(value) {
            // A null value is stored but changes nothing on screen; the previous background stays.
            field = value?.also { colorId ->
                viewBinding.root.let {
                    it.isEnabled = it.isEnabled
                    it.setBackgroundResource(colorId)
                }
            }
        }

    var componentTheme = -1
        set(value) {
            // Codes that ComponentTheme.valueOf does not recognise skip the whole block, so all
            // colors and backgrounds stay as they were.
            ComponentTheme.valueOf(value)?.let { componentTheme ->
                tintColor = when (componentTheme) {
                    PRIMARY, ACCENT -> R.color.color_white
                    // The shade is picked from isEnabled at the moment the theme is set, and later
                    // enabled changes do not re-pick it.
                    SECONDARY -> if (isEnabled) R.color.color_grey_600 else R.color.color_grey_500
                    else -> null
                }
                textColor = when (componentTheme) {
                    PRIMARY, ACCENT -> R.color.color_white
                    else -> if (isEnabled) R.color.color_grey_600 else R.color.color_grey_500
                }
                background = when (componentTheme) {
                    PRIMARY -> R.drawable.prism_selector_corners_primary
                    ACCENT -> R.drawable.prism_selector_corners_accent
                    else -> R.drawable.prism_selector_corners_secondary
                }
                badgeBackground = when (componentTheme) {
                    PRIMARY -> R.drawable.prism_shape_badge_primary
                    ACCENT -> R.drawable.prism_shape_badge_accent
                    else -> R.drawable.prism_shape_badge_secondary
                }
            }
        }

    var leftIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonLeftIcon.drawableOrGone(value)
        }

    var rightIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonRightIcon.drawableOrGone(value)
        }

    var counter: Int = 0
        set(value) {
            field = value
            // Only positive counts are shown, so 3 passes "3" and 0 or -2 pass null.
            val contentValue = if (value > 0) { value.toString() } else { null }
            viewBinding.buttonCounter.textOrGone(contentValue)
            updateContentDescription()
        }

    var componentEnabled : Boolean = true
        set(value) {
            // Enables both this view and the inflated root, because the click handlers check this
            // view's isEnabled.
            isEnabled = value
            viewBinding.root.isEnabled = value
            field = value
        }

    var isLoading : Boolean = false
        set(value) {
            field = value
            viewBinding.buttonContainer.visibleOrInvisible(!value)
            viewBinding.buttonLoading.visibleOrGone(value)
            // Sets isEnabled to the opposite of value, replacing whatever componentEnabled last
            // set.
            isEnabled = !value
        }

    var extensible : Boolean = false
        set(value) {
            val updateLayoutParams = viewBinding.buttonContainer.layoutParams
            updateLayoutParams.width = if (value) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Reassigning the params, rather than only mutating them, makes the container request
            // a new layout with the new width.
            viewBinding.buttonContainer.layoutParams = updateLayoutParams
            field = value
        }

    var buttonMode: Int = 0
        set(value) {
            // Any value other than SMALL's code, including unknown codes such as 5, takes the
            // regular path.
            if (GPButtonMode.valueOf(value) == GPButtonMode.SMALL) {
                toSmallMode(viewBinding)
            } else {
                toRegularMode(viewBinding)
            }
            field = value
        }

    var onClick: (() -> Unit)? = null

    @CallSuper
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Adds a click action so accessibility services present the view as actionable even though
        // the click listener is on the inner root.
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
    }

    override fun getAccessibilityClassName(): CharSequence {
        // Makes accessibility services describe this layout as a standard button.
        return Button::class.java.name
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener is installed on the inner root and receives this GPButton as its view, and
        // only while it is enabled.
        viewBinding.root.setOnClickListener {
            if (isEnabled) {
                listener?.onClick(this)
            }
        }
    }

    fun setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
        // Only stores the callback; the root listener installed in init is what invokes it.
        onClick = {
            onSafeClick?.invoke(this)
        }
    }

    private var tintColor: Int? = null
        set(value) {
            field = value
            value?.let { colorId ->
                ContextCompat.getColor(context, colorId).let { color ->
                    viewBinding.buttonLeftIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    viewBinding.buttonRightIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
            }
        }

    private var textColor: Int? = null
        set(value) {
            field = value
            value?.let { colorId ->
                ContextCompat.getColor(context, colorId).let { color ->
                    viewBinding.buttonText.setTextColor(color)
                    viewBinding.buttonCounter.setTextColor(color)
                    // The loading spinner shares the text color so it stays visible on the same
                    // background.
                    viewBinding.buttonLoading.indeterminateTintList = ColorStateList.valueOf(color)
                }
            }
        }

    private var badgeBackground: Int? = null
        set(value) {
            field = value
            value?.let { res -> viewBinding.buttonCounter.setBackgroundResource(res) }
        }

    init {
        // Runs only when the view comes from XML; code-created views keep the property defaults
        // until set.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.GPButton,
                defStyleAttr,
                0
            )
            text = typedArray.getString(R.styleable.GPButton_android_text)
            counter = typedArray.getInt(R.styleable.GPButton_counter, 0)
            leftIcon = typedArray.getDrawable(R.styleable.GPButton_leftIcon)
            rightIcon = typedArray.getDrawable(R.styleable.GPButton_rightIcon)
            componentTheme = typedArray.getInt(R.styleable.GPButton_componentTheme, -1)
            extensible = typedArray.getBoolean(R.styleable.GPButton_extensible, false)
            buttonMode = typedArray.getInt(
                R.styleable.GPButton_buttonMode,
                GPButtonMode.REGULAR.value
            )
            componentEnabled = typedArray.getBoolean(R.styleable.GPButton_android_enabled, true)
            // The typed array must be recycled after reading and is not touched again.
            typedArray.recycle()
        }

        // Gated on isEnabled, so a disabled or loading button drops the click before onClick runs.
        viewBinding.root.setSafeOnClickListener { if (isEnabled) { onClick?.invoke() } }
    }

    private fun toSmallMode(binding: GpButtonBinding) {
        // Small mode replaces the root's params with wrap-content width, while regular mode edits
        // the existing params in place to fill the parent.
        binding.root.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelSize(R.dimen.gp_button_regular)
        )
    }

    private fun toRegularMode(binding: GpButtonBinding) {
        binding.root.layoutParams.apply {
           width = ViewGroup.LayoutParams.MATCH_PARENT
           height = context.resources.getDimensionPixelSize(R.dimen.gp_button_regular)
        }

    }

    private fun updateContentDescription() {
        // For example, "Save" with counter 3 gives "Save 3", while counter 0 gives "Save " with a
        // trailing space.
        contentDescription = "${text ?: ""} ${if (counter > 0) counter else ""}"
    }
}
