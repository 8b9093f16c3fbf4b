package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The main screen's snack bar: a Material Snackbar in a parent view, with the colours, text and
 * duration set through its Builder. Pages ask for one by a type name ("default" when they give
 * none).
 */
class SnackBar private constructor(private val snackbar: Snackbar) {

    enum class Type(val value: String) {
        DEFAULT("default"),
        SUCCESSFUL("successful");

        companion object {
            /** Null for a name no type has. */
            fun fromValue(value: String?): Type? = entries.firstOrNull { it.value == value }
        }
    }

    fun show(): SnackBar = apply { snackbar.show() }

    fun dismiss() = snackbar.dismiss()

    /** A tap anywhere on the bar. */
    fun setOnClickListener(listener: View.OnClickListener): SnackBar = apply {
        snackbar.view.setOnClickListener(listener)
    }

    class Builder {
        private var parentView: View? = null
        private var text: CharSequence = ""
        private var duration: Int = Snackbar.LENGTH_LONG
        private var backgroundColor: Int? = null
        private var textColor: Int? = null
        private var actionTextColor: Int? = null

        fun setParentView(view: View) = apply { parentView = view }
        fun setText(text: CharSequence?) = apply { this.text = text ?: "" }
        fun setDuration(duration: Int) = apply { this.duration = duration }
        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
        fun setTextColor(color: Int) = apply { textColor = color }
        fun setActionTextColor(color: Int) = apply { actionTextColor = color }

        fun build(): SnackBar {
            val snackbar = Snackbar.make(checkNotNull(parentView), text, duration)
            backgroundColor?.let { snackbar.setBackgroundTint(it) }
            textColor?.let { snackbar.setTextColor(it) }
            actionTextColor?.let { snackbar.setActionTextColor(it) }
            return SnackBar(snackbar)
        }
    }
}
