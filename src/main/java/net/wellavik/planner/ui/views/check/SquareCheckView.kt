/*
 * A simpler checkbox-like image view that swaps between square checked and unchecked icons, with
 * no animation or tint. It reads only the two content descriptions, from the same checkView
 * attributes that CheckView uses.
 */
package net.wellavik.planner.ui.views.check

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import resources.IconRes
import resources.StaticViewStyleables

class SquareCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var checked = false
    var checkedContentDescription : String? = null
    var uncheckedContentDescription : String? = null

    override fun getAccessibilityClassName(): CharSequence = CheckBox::class.java.name

    init {
        // The unchecked icon is set before attributes are read, so the view has an image even when
        // attrs is null.
        setChecked(false)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, StaticViewStyleables.checkView,defStyle,0).let { ta ->
                checkedContentDescription = ta.getString(StaticViewStyleables.checkViewCheckedContentDescription)
                uncheckedContentDescription = ta.getString(StaticViewStyleables.checkViewUncheckedContentDescription)
                ta.recycle()
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun isChecked() : Boolean = checked

    fun setChecked(value : Boolean) {
        // The state and the icon change together, at once.
        checked = value
        val icon = if (value) IconRes.squareCheckedIcon else IconRes.squareUncheckedIcon
        setImageResource(icon)
    }
}
