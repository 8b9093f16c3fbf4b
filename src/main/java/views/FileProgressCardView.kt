/*
 * Card showing a file name with a progress bar, an error marker and an optional cancel button.
 * Setting progress moves the bar, hides it once finished and recolors the name; setting failure
 * resets progress to zero and shows the error marker. The cancel listener wired at construction
 * reads onCancel on each click, so the callback can be replaced at any time.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.accessibility2.ViewAccessibility
import app.styleable.ColorRes
import com.google.android.material.card.MaterialCardView
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.FileProgressBinding

@Suppress("UNUSED")
class FileProgressCardView(context: Context, attrs: AttributeSet? = null) :
    MaterialCardView(context, attrs), ViewAccessibility {

    private val binding by lazy { createBinding(context, this) }

    var fileName: String
        set(value) = binding.fileName.setText(value)
        get() = binding.fileName.text.toString()

    var progress: Int
        set(value) {
            binding.progress.setProgress(value, true)
            // For example, 100 or 150 counts as finished, hiding the bar and turning the name
            // textPrimary; 99 keeps the bar shown and the name textSecondary.
            val isFinished = value >= 100
            binding.progress.visibleOrGone(!isFinished)
            val textColor = if (isFinished) ColorRes.textPrimary else ColorRes.textSecondary
            binding.fileName.textColor(textColor)
        }
        get() = binding.progress.progress

    var failure: Boolean = false
        set(value) {
            // Going through the progress setter also shows the bar again and sets the name to
            // textSecondary.
            if (value) progress = 0
            binding.error.visibleOrGone(value)
            field = value
        }

    var onCancel: (() -> Unit)? = null
        set(value) {
            binding.cancel.apply {
                // The button is visible only while a callback is set.
                visibleOrGone(value != null)
            }
            field = value
        }

    init {
        binding.cancel.apply {
            setOnClickListener {
                onCancel?.invoke()
                setAccessibilityDescription()
            }
        }
        // This disables the card itself; the cancel button keeps the click listener set above.
        isEnabled = false
    }

    companion object {

        private fun createBinding(context: Context, view: FileProgressCardView) =
            FileProgressBinding.inflate(LayoutInflater.from(context), view)
    }
}
