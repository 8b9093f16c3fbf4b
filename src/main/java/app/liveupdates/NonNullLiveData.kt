/*
 * MutableLiveData that starts with the given value, which requireValue returns unwrapped.
 */
package app.liveupdates

import androidx.lifecycle.MutableLiveData

open class NonNullLiveData<T : Any>(parameter: T) : MutableLiveData<T>() {

  init {
    value = parameter
  }

  fun requireValue(): T = value!!
}
