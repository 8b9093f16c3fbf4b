/*
 * Declares the callbacks a subclass implements for an app call's outcome: success with an optional
 * result bundle, cancellation, or an error.
 */
package app.sharing

import android.os.Bundle
import callback.AppCallError
import callback.AppCallback
import platform.AppCall

internal abstract class AppCallResultHandler(val appCallback: AppCallback<*>?) {
    abstract fun onSuccess(
            appCall: AppCall,
            results: Bundle?
    )

    abstract fun onCancel(
            appCall: AppCall
    )

    abstract fun onError(
            appCall: AppCall,
            error: AppCallError
    )

}
