/*
 * Error-card container that inflates its content into itself and forwards taps on the action view
 * to the optional action callback.
 */
package net.wellavik.launcher.presentation.homescreen.cards.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.StateCardErrorLayoutBinding

class StateCardErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = StateCardErrorLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        .apply {
            actionView.setOnClickListener(::dispatchClick)
        }

    /**
     * Read on each click, so it can be set or replaced after construction; while null, taps do
     * nothing.
     */
    var action: (() -> Unit)? = null

    private fun dispatchClick(v: View) {
        action?.invoke()
    }
}
