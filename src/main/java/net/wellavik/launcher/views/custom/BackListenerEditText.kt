/*
 * An EditText that catches a released back key in onKeyPreIme, before the input method handles it,
 * and reports it through onBackPressedWhenKeyboardIsShown.
 */
package net.wellavik.launcher.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import res.AttrIds

class BackListenerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.EDIT_TEXT_STYLE
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var onBackPressedWhenKeyboardIsShown: (() -> Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        super.onKeyPreIme(keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onBackPressedWhenKeyboardIsShown?.invoke()
        }
        // Returning false leaves the event unconsumed, so normal back handling still runs after
        // the callback.
        return false
    }

}
