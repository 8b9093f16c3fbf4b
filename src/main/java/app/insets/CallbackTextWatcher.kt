/*
 * Adapts TextWatcher to a single callback that receives the full text after each edit.
 */
package app.insets

import android.text.Editable
import android.text.TextWatcher

internal class CallbackTextWatcher(
    private val callback: (input: String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable reaches the callback as an empty string, never as null.
        callback.invoke(s?.toString().orEmpty())
    }
}
