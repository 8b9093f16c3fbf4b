/*
 * Checklist card layout that inflates its binding into itself. It exposes title and subtitle as
 * pass-throughs to the binding's text views. Clicks on actionView are sent to the action lambda.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import app.databinding.CheckListCompletedLayoutBinding

class CheckListCompletedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated views become children of this layout.
     */
    private val binding: CheckListCompletedLayoutBinding = CheckListCompletedLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        set(value) {
            binding.tvTitle?.text = value
        }
        get() {
            // Returns the view's current text as a String rather than a stored value.
            return binding.tvTitle.text.toString()
        }

    var subtitle: String?
        set(value) {
            binding.tvSubtitle?.text = value
        }
        get() {
            return binding.tvSubtitle?.text.toString()
        }

    /**
     * Read when the click happens, so it can be set after construction. When it is null, a click
     * does nothing.
     */
    var action: (() -> Unit)? = null

    init {
        // The listener is installed once here and forwards to whatever action holds at click time.
        binding.actionView?.setOnClickListener {
            action?.invoke()
        }
    }
}
