/*
 * Helpers for TextView and EditText: touch handling that lets multi-line input scroll inside a
 * scrolling parent, matching text and link colours, HTML text with clickable links, and text that
 * hides the view when blank.
 */
package app.extensions

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.text.HtmlCompat

@SuppressLint("ClickableViewAccessibility")
fun EditText.allowInnerScrolling() = setOnTouchListener { view, event -> onInnerScrollTouch(view, event) }

private fun EditText.onInnerScrollTouch(view: View, event: MotionEvent): Boolean {
    // Keeps the parent from intercepting while the text can scroll and the gesture is still going on
    parent?.requestDisallowInterceptTouchEvent(
        (canScrollVertically(-1) || canScrollVertically(1)) &&
                event.actionMasked != MotionEvent.ACTION_UP &&
                event.actionMasked != MotionEvent.ACTION_CANCEL,
    )
    // Returning false leaves the event to the EditText's own handling, so typing and selection
    // still work.
    return false
}

fun TextView.setTextAndLinkColor(color: Int) {
    setTextColor(color)
    setLinkTextColor(color)
}

fun TextView.setHtmlText(text: String?) {
    isVisible = !text.isNullOrBlank()
    // Null becomes an empty string, and flag 0 is the legacy HTML mode.
    this.text = SpannableString(HtmlCompat.fromHtml(text.orEmpty(), 0))
    isClickable = true
    linksClickable = true
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextOrHide(text: String?) {
    isVisible = !text.isNullOrBlank()
    this.text = text
}
