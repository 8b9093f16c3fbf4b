/*
 * Material card holding a title, a subtitle, a switch and an optional custom content area, styled
 * from design-system dimensions and configurable through XML attributes. onCheckedChanged is
 * called once per actual change, whether the user flips the switch or code sets cardChecked; the
 * settingCheckedFromCode flag stops the switch's own listener from reporting a change the setter
 * already reported.
 */
package net.wellavik.planner.ui.views.switchcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.SwitchCardBinding
import designsystem.R

class SwitchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private val binding =
        SwitchCardBinding.inflate(LayoutInflater.from(context), this)

    var onCheckedChanged: ((Boolean) -> Unit)? = null

    private var settingCheckedFromCode = false

    var title: String? = null
        set(value) {
            field = value
            binding.titleView.text = value
        }
    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitleView.text = value
        }
    var cardChecked: Boolean
        get() = binding.switchView.isChecked
        set(value) {
            // The callback runs before the switch moves and only when the value differs: from
            // false, setting true calls it once with true, and setting true again calls nothing.
            val listener = onCheckedChanged
                ?.takeIf { value != binding.switchView.isChecked }
            listener?.invoke(value)
            settingCheckedFromCode = true
            // finally resets the flag even if setting the switch throws, so later user taps are
            // still reported.
            try {
                binding.switchView.isChecked = value
            } finally {
                settingCheckedFromCode = false
            }
        }

    init {
        radius = context.resources.getDimension(R.dimen.cardRadius)
        cardElevation = context.resources.getDimension(R.dimen.cardElevation)
        val padding = context.resources.getDimension(R.dimen.cardPadding).toInt()
        setContentPadding(padding, padding, padding, padding)
        attrs?.let { set ->
            context.obtainStyledAttributes(
                set,
                R.styleable.SwitchCardView,
                defStyleAttr,
                0
            ).also { style ->
                title = style.getString(R.styleable.SwitchCardView_cardTitle)
                subtitle = style.getString(R.styleable.SwitchCardView_cardSubtitle)
                // Set while onCheckedChanged is still null, so the XML initial state triggers no
                // callback.
                cardChecked = style.getBoolean(R.styleable.SwitchCardView_cardChecked, false)
            }.recycle()
        }
        binding.switchView.setOnCheckedChangeListener { _, isChecked ->
            if (!settingCheckedFromCode) {
                this@SwitchCardView.onCheckedChanged?.invoke(isChecked)
            }
        }
    }

    fun setCustomContent(view: View?) {
        binding.content.let { container ->
            container.removeAllViews()
            view?.let { container.addView(it) }
            // A null view leaves the container empty and hidden.
            container.visibleOrGone(view != null)
        }
    }
}
