package formatting

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * The checklist header's "n of total" text with both counts in bold.
 */
fun styleProgressStatus(text: String, completed: Int, total: Int): CharSequence {
    val styled = SpannableString(text)
    var from = 0
    listOf(completed, total).forEach { count ->
        val start = text.indexOf(count.toString(), from)
        if (start >= 0) {
            val end = start + count.toString().length
            styled.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = end
        }
    }
    return styled
}
