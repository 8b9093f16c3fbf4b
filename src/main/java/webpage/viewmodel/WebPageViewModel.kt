/*
 * Holds web page screen state as LiveData: plain title, subtitle and label values, plus one-shot
 * events for the URL to load and for loading.
 */
package webpage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent

class WebPageViewModel(app: Application) : AndroidViewModel(app) {
    
    private val application = app
    
    /*
    *  LiveData
    */
    
    val titleLiveData = MutableLiveData<String>()
    val subtitleLiveData = MutableLiveData<String>()
    val labelLiveData = MutableLiveData<String>()
    
    val loadingLiveData = MutableLiveData<OneShotEvent<Boolean>>()
    
    val urlLiveData = MutableLiveData<OneShotEvent<String>>()
    
    fun showLoading() {
        loadingLiveData.value = OneShotEvent(true)
    }
    
    fun loadUrl(url: String) {
        // Setting value requires the main thread; the URL event is set before the loading event.
        urlLiveData.value = OneShotEvent(url)
        loadingLiveData.value = OneShotEvent(true)
    }
}
