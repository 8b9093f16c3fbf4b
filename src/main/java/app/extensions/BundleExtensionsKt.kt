/*
 * Merges bundles into a new one, and the right side wins on duplicate keys.
 */
package app.extensions

import android.os.Bundle

operator fun Bundle.plus(other: Bundle) = Bundle(this).apply { putAll(other) }
