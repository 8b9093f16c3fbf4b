/*
 * Shows a header with a title and a close icon. The title can come from the XML text attribute,
 * and taps on the icon go to the onCloseClick callback.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.HeadTitleCloseBinding
import net.wellavik.launcher.R

class HeadTitleCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = HeadTitleCloseBinding.inflate(LayoutInflater.from(context), this, true)

    var onCloseClick: (() -> Unit)? = null

    /**
     * A null value shows empty text, so the getter then returns "".
     */
    var text: String?
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }

    init {
        // Attributes are read only when the view is inflated with them. A missing text attribute
        // leaves the title empty.
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.HeadTitleCloseView, defStyleAttr, 0).let {
                text = it.getString(R.styleable.HeadTitleCloseView_text)
                it.recycle()
            }
        }

        // Taps are ignored while no close callback has been assigned.
        binding.ivHeadClose.setSafeOnClickListener {
            onCloseClick?.invoke()
        }
    }
}
