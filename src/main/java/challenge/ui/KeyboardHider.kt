/*
 * Hides the soft keyboard through the system input method service, doing nothing when the service
 * is missing or not accepting text.
 */
package challenge.ui

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * A component for hiding the soft keyboard, if shown.
 */
internal class KeyboardHider(private val activity: FragmentActivity) {
    fun hideKeyboard() {
        ContextCompat.getSystemService(activity, InputMethodManager::class.java)?.let {
            if (it.isAcceptingText) {
                // With no focused view the token is null.
                val token = activity.currentFocus?.windowToken
                it.hideSoftInputFromWindow(token, 0)
            }
        }
    }
}
