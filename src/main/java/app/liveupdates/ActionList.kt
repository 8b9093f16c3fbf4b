package app.liveupdates

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Action reactive version of [ObservableArrayList].
 *
 * You can add an [Observer] to know the changes for the list. The moment you observe for change,
 * it will send all the pending actions at once and then you must acknowledge them by drawing them on the
 * [RecyclerView].
 * While not consumed (acknowledged), every new action will be stacked.
 */
open class ActionList<T : Any> constructor(collection: Collection<T>? = null) : ObservableArrayList<T>() {

  /**
   * Nothing in this class removes actions, so they pile up until an observer drains this queue.
   */
  private val pending = LinkedBlockingQueue<UpdateAction>()
  private val liveQueue = MutableLiveData<Queue<UpdateAction>>()

  init {
    // Added before the listener is registered, so the initial items enqueue no actions.
    collection?.let { addAll(it) }

    addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableArrayList<T>>() {

      override fun onChanged(sender: ObservableArrayList<T>) {
        enqueue(UpdateAction.DataReset)
      }

      override fun onItemRangeInserted(sender: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
        enqueue(UpdateAction.ItemsInserted(positionStart, itemCount))
      }

      override fun onItemRangeChanged(sender: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
        enqueue(UpdateAction.ItemsChanged(positionStart, itemCount))
      }

      override fun onItemRangeMoved(sender: ObservableArrayList<T>, positionStart: Int, toPosition: Int, itemCount: Int) {
        enqueue(UpdateAction.ItemsRemoved(positionStart, itemCount))
        enqueue(UpdateAction.ItemsInserted(toPosition, itemCount))
      }

      override fun onItemRangeRemoved(sender: ObservableArrayList<T>, positionStart: Int, itemCount: Int) {
        enqueue(UpdateAction.ItemsRemoved(positionStart, itemCount))
      }
    })
  }

  private fun enqueue(action: UpdateAction) {
    pending.offer(action)
    // The same queue instance is assigned each time, yet LiveData still notifies active observers
    // on every assignment; this must run on the main thread.
    liveQueue.value = pending
  }

  override val size: Int
    get() = super.size

  override fun removeAt(index: Int): T {
    return super.removeAt(index)
  }

  /**
   * A newly active observer receives the current queue, holding every action not yet drained.
   */
  fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Queue<UpdateAction>>) {
    liveQueue.observe(lifecycleOwner, observer)
  }

  /**
   * Removes every observer registered with this owner.
   */
  fun stopObserving(lifecycleOwner: LifecycleOwner) {
    liveQueue.removeObservers(lifecycleOwner)
  }
}
