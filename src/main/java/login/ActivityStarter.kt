/*
 * Abstracts an optional activity and starting an intent that expects a result.
 */
package login

import android.app.Activity
import android.content.Intent

internal interface ActivityStarter {

    val activity: Activity?

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
