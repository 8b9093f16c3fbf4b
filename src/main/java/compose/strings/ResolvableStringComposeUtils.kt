/*
 * Adds a Compose-only overload that resolves a ResolvableString using the context of the current
 * composition.
 */
package compose.strings

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.resolvable.ResolvableString

@Composable
fun ResolvableString.resolve(): String {
    val context = LocalContext.current
    return resolve(context)
}
