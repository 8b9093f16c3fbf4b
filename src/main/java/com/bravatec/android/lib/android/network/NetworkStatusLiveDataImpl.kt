/*
 * Turns NetworkManager's availability check into LiveData of true or false. While an observer is
 * active, onActive sets the current value at once and registers a default network callback, and
 * onInactive unregisters it. The callback posts true for validated internet and posts a fresh
 * check after a loss. The setValue override drops repeats, so observers see only changes.
 */
package com.bravatec.android.lib.android.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class NetworkStatusLiveDataImpl(
    private val connectivityManager: ConnectivityManager?,
    private val networkManager: NetworkManager
) : MutableLiveData<Boolean>(), NetworkStatusLiveData {

    /**
     * Called from onActive, so it runs on the main thread as setValue requires.
     */
    private fun updateConnection() {
        value = networkManager.isInternetAvailable
    }

    override fun observeForever(observer: Observer<in Boolean>) {
        super.observeForever(observer)
    }

    override fun observeNetworkStatus(owner: LifecycleOwner, observer: Observer<in Boolean>) {
        super.observe(owner, observer)
    }

    override fun onActive() {
        super.onActive()

        // Really it should be a postValue but we must assure the call (updateConnection or
        // registerDefaultNetworkCallback) ends before finish (in a postValue that's not happening
        // and sometimes produces a callback lost
        updateConnection()
        connectivityManager?.registerDefaultNetworkCallback(connectivityManagerCallback)
    }

    override fun onInactive() {
        super.onInactive()

        connectivityManager?.unregisterNetworkCallback(connectivityManagerCallback)
    }

    override fun removeObserver(owner: LifecycleOwner) {
        super.removeObservers(owner)
    }

    /**
     * postValue also ends here on the main thread, so repeated trues from capability changes reach
     * observers once.
     */
    override fun setValue(value: Boolean?) {
        if (this.value == value) {
            return
        }
        super.setValue(value)
    }

    /**
     * Lazy, so register and unregister get the same callback instance.
     */
    private val connectivityManagerCallback: ConnectivityManager.NetworkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // Only internet plus validated posts true; false comes only from onActive or
                // onLost.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    postValue(true)
                }
            }

            override fun onLost(network: Network) {
                // Waits 100 ms, then re-reads isInternetAvailable, so another network that took
                // over can still yield true.
                GlobalScope.launch(Dispatchers.IO) {
                    // Re-check connectivity shortly after the loss is reported
                    delay(TimeUnit.MILLISECONDS.toMillis(100))
                    postValue(networkManager.isInternetAvailable)
                }
            }
        }
    }
}
