/*
 * Declares a controller that takes cancel, complete, string-success and failure callbacks, can be
 * reset, and attaches to a FragmentActivity.
 */
package hcaptcha2

import androidx.fragment.app.FragmentActivity
import app.tasks.CanceledListener
import app.tasks.CompleteListener
import app.tasks.FailureListener
import app.tasks.SuccessListener

interface HCaptchaController : CanceledListener, CompleteListener, SuccessListener<String>, FailureListener {
    fun reset()

    fun attachToActivity(activity: FragmentActivity)
}
