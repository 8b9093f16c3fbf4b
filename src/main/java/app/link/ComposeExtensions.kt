/*
 * Finds the composition's hosting activity. The cast throws unless that activity is a
 * LinkActivity.
 */
package app.link

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.stripe.android.link.LinkActivity
import utils.findActivity

@Composable
internal fun parentActivity(): LinkActivity {
    return LocalContext.current.findActivity() as LinkActivity
}
