/*
 * An image view that acts as a checkbox: it swaps between a checked and an unchecked icon, tints
 * each one, and can animate the swap. The icons, tints and content descriptions come from XML
 * attributes, and the icon resources fall back to defaults. setChecked is the single entry point
 * for state changes. It either swaps the image at once, or chains a scale-down animation into a
 * scale-up that swaps the image in between. The optional end callback is passed along that chain.
 */
package net.wellavik.planner.ui.views.check

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.animation.BounceInterpolator
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import attributes.TypedArrayColors
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.animateScaleDown
import com.bravatec.android.lib.android.extensions.animateScaleUp
import kotlin.properties.Delegates
import resources.IconRes
import resources.ResourceDefaults
import resources.StaticViewStyleables

class CheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * notNull delegates throw if read before they are assigned, so both init branches set the two
     * resources before the first setChecked call.
     */
    private val checkedResourceProperty = Delegates.notNull<Int>()
    private var checkedResource by checkedResourceProperty
    private val uncheckedResourceProperty = Delegates.notNull<Int>()
    private var uncheckedResource by uncheckedResourceProperty

    private var isChecked: Boolean = false
    private var checkedTintColor: Int? = null
    private var uncheckedTintColor: Int? = null

    @Suppress("unused")
    var checkedContentDescription: String? = null

    @Suppress("unused")
    var uncheckedContentDescription: String? = null

    /**
     * Reporting CheckBox as the class name lets accessibility services present this image as a
     * checkbox.
     */
    override fun getAccessibilityClassName(): CharSequence = CheckBox::class.java.name

    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, StaticViewStyleables.checkView, defStyle, 0)
            checkedResource = typedArray.getResourceId(
                StaticViewStyleables.checkViewCheckedResource,
                IconRes.checkedIcon
            )
            uncheckedResource = typedArray.getResourceId(
                StaticViewStyleables.checkViewUncheckedResource,
                IconRes.uncheckedIcon
            )

            // A color lookup that throws IllegalArgumentException is treated as no tint rather
            // than failing construction.
            checkedTintColor = try {
                TypedArrayColors.getColorOrNull(typedArray, StaticViewStyleables.checkViewCheckedTint)
            } catch (e: IllegalArgumentException) {
                null
            }

            uncheckedTintColor = try {
                TypedArrayColors.getColorOrNull(typedArray, StaticViewStyleables.checkViewUncheckedTint)
            } catch (e: IllegalArgumentException) {
                null
            }
            checkedContentDescription =
                typedArray.getString(StaticViewStyleables.checkViewCheckedContentDescription)
            uncheckedContentDescription =
                typedArray.getString(StaticViewStyleables.checkViewUncheckedContentDescription)
            typedArray.recycle()
        } else {
            checkedResource = IconRes.checkedIcon
            uncheckedResource = IconRes.uncheckedIcon
        }

        // Applies the unchecked icon and tint straight away, without animation.
        setChecked(isChecked = false, animate = false)
        changeAccessibilityInfo { describeState() }
    }

    private fun showCheckedAnimated(isChecked: Boolean, onAnimationEnd: (() -> Unit)?) {
        setImageResource(isChecked)
        animateScaleUp(duration = 400L, interpolator = BounceInterpolator())
            .addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd?.invoke()
                    }
                }
            )
    }

    /**
     * Scales the view down to zero. Only when that animation ends does it swap the image and
     * bounce the view back up, so the caller's callback fires after both animations.
     */
    private fun animateScaleDownThen(isChecked: Boolean, onAnimationEnd: (() -> Unit)?) {
        animateScaleDown(0f).addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showCheckedAnimated(isChecked, onAnimationEnd)
                }
            }
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun isChecked() = isChecked

    private fun describeState(): String {
        return if (isChecked) {
            uncheckedContentDescription ?: resources.getString(ResourceDefaults.checkedStateDescription)
        } else {
            checkedContentDescription ?: resources.getString(ResourceDefaults.uncheckedStateDescription)
        }
    }

    fun setChecked(isChecked: Boolean, animate: Boolean = true, onAnimationEnd: (() -> Unit)? = null) {
        // Animation runs only when it is requested and the state actually changes. Setting the
        // current state again, or passing animate false, swaps the image at once and never invokes
        // onAnimationEnd.
        if (animate && this.isChecked != isChecked) {
            animateScaleDownThen(isChecked, onAnimationEnd)
        } else {
            setImageResource(isChecked)
        }
        // The flag is updated at once, before an animated image swap has happened, so isChecked()
        // reports the new state while the old icon is still shrinking.
        this.isChecked = isChecked
    }

    private fun setImageResource(isChecked: Boolean) {
        this.setImageResource(if (isChecked) checkedResource else uncheckedResource)
        // A missing checked tint falls back to the unchecked tint
        val tintColor = (if (isChecked) checkedTintColor else null) ?: uncheckedTintColor
        tintColor?.let { setColorFilter(it) } ?: run { clearColorFilter() }
    }
}
