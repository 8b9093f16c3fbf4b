/*
 * Launches ResetPasswordActivity with an optional map of extras and turns its result into the
 * email the activity sends back, or null.
 */
package net.wellavik.planner.multi.auth.activities.resetpassword.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity

class ResetPasswordContract : ActivityResultContract<Map<String, String>?, String?>() {
    companion object {}

    override fun createIntent(context: Context, input: Map<String, String>?): Intent {
        // Only a HashMap input is passed on; any other Map type ends up as a null extra, the same
        // as a null input.
        return Intent(context, ResetPasswordActivity::class.java).putExtra("authCustomDimensions", input as? HashMap<String, String>)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // Any result code other than RESULT_OK, or a missing intent, gives null.
        return if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("email") else null
    }
}
