package app.liveupdates

import androidx.lifecycle.MutableLiveData

/**
 * An implementation of {@link LiveData} that has a value that can be set null
 * By default this behaves exactly like {@link LiveData}
 *
 * @param <T> The type of data that is assigned to this LiveData. Can be Nullable
 */
open class OptionalLiveData<T : Any?>(parameter: T? = null) : MutableLiveData<T>() {

  init {
    // A null argument leaves the value unset, so observers receive nothing until one is assigned.
    parameter?.let { value = it }
  }
}
