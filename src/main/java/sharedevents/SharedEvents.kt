package sharedevents

import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent

/**
 * What the tab pages report to the main screen: the simple login page left with no page behind
 * it, and each page load error (the failed call's summary as JSON).
 */
class SharedEvents {
    private val simpleLoginExit = MutableLiveData<OneShotEvent<Boolean>>()
    private val webViewErrors = MutableLiveData<OneShotEvent<String>>()

    fun getSimpleLoginExit(): MutableLiveData<OneShotEvent<Boolean>> = simpleLoginExit

    fun getWebViewErrors(): MutableLiveData<OneShotEvent<String>> = webViewErrors
}
