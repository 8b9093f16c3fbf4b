/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.UI.Helper

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.cmp.ui.ColorHelper

/** Passes the screens' events on, and sets their texts. */
class DialogHelper {
    fun notifyEvent(event: UIEvent, listener: UIEventListener?) {
        listener?.onEvent(event)
    }

    companion object {
        /** A text of the configuration may hold links (HTML); they stay tappable. */
        @JvmStatic
        fun setTextWithFont(context: Context, view: TextView, text: String?) {
            view.text = Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
            if (text?.contains("href") == true) view.movementMethod = LinkMovementMethod.getInstance()
        }

        @JvmStatic
        fun setFormattedText(context: Context, view: TextView, text: String?) = setTextWithFont(context, view, text)

        @JvmStatic
        fun sendUIEvent(event: UIEvent, listener: UIEventListener?) {
            listener?.onEvent(event)
        }
    }
}

/** Styles of the screens' buttons and keys of the D-pad. */
object UIHelper {
    /**
     * The action a remote's key stands for: 21 select (centre or enter let go), 22 right, 23 back
     * (let go), 24 left, 25 up, 26 down (arrows when pressed); 0 for anything else.
     */
    @JvmStatic
    fun getKeyAction(keyCode: Int, event: KeyEvent): Int = when {
        event.action == KeyEvent.ACTION_UP -> when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> 21
            KeyEvent.KEYCODE_BACK -> 23
            else -> 0
        }
        else -> when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> 22
            KeyEvent.KEYCODE_DPAD_LEFT -> 24
            KeyEvent.KEYCODE_DPAD_UP -> 25
            KeyEvent.KEYCODE_DPAD_DOWN -> 26
            else -> 0
        }
    }

    @JvmStatic
    fun applyButtonStyle(property: ButtonProperty?, button: Button) {
        if (property == null) return
        button.text = property.text()
        button.visibility = property.visibility()
        applyFocusStyle(false, button, property)
    }

    @JvmStatic
    fun applyFocusStyle(hasFocus: Boolean, button: Button, property: ButtonProperty?) {
        if (property == null) return
        val text = if (hasFocus) property.focusTextColor else property.textColor
        val background = if (hasFocus) property.focusBackgroundColor else property.backgroundColor
        button.setTextColor(ColorHelper.parseColorOrDefault(Color.BLACK, text))
        button.backgroundTintList = ColorStateList.valueOf(ColorHelper.parseColorOrDefault(Color.LTGRAY, background))
    }

    @JvmStatic
    fun applyCloseTextStyle(button: Button, fontStyle: Int, backgroundColor: String?) {
        button.setTypeface(button.typeface, fontStyle)
        button.setBackgroundColor(ColorHelper.parseColorOrDefault(Color.TRANSPARENT, backgroundColor))
    }

    @JvmStatic
    fun applyCloseFocusStyle(hasFocus: Boolean, button: Button, property: ButtonProperty, fontStyle: Int?, backgroundColor: String?) {
        if (hasFocus) applyFocusStyle(true, button, property)
        else applyCloseTextStyle(button, fontStyle ?: 0, backgroundColor)
    }

    /** The close icon takes the accept button's focus colours when focused, the text colour otherwise. */
    @JvmStatic
    fun applyCloseButtonStyle(focused: Boolean, acceptButton: ButtonProperty, icon: ImageButton, color: String?) {
        val tint = if (focused) acceptButton.focusTextColor else color
        icon.imageTintList = ColorStateList.valueOf(ColorHelper.parseColorOrDefault(Color.BLACK, tint))
        icon.setBackgroundColor(
            if (focused) ColorHelper.parseColorOrDefault(Color.TRANSPARENT, acceptButton.focusBackgroundColor) else Color.TRANSPARENT
        )
    }

    @JvmStatic
    fun applyLayoutDirection(view: View, activity: Activity?) {
        activity?.let { view.layoutDirection = it.resources.configuration.layoutDirection }
    }
}

object ViewAccessibilityHelper {
    @JvmStatic
    fun setAccessibilityTraversalBefore(view: View, id: Int) {
        view.accessibilityTraversalBefore = id
    }

    /** Right from the view goes to the view with that id. */
    @JvmStatic
    fun linkRightView(view: View, rightViewId: Int) {
        view.nextFocusRightId = rightViewId
    }

    @JvmStatic
    fun setAccessibilityTraversalAfter(view: View, id: Int) {
        view.accessibilityTraversalAfter = id
    }
}
