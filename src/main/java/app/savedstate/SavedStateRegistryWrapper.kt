package app.savedstate

import android.os.Bundle
import observeNotificationEvent.SavedStateRegistryImpl

/**
 * Registry of the SavedState component. This component allows the associated
 * [SavedStateOwner] to save its state.
 */
class SavedStateRegistryWrapper internal constructor(
    private val impl: SavedStateRegistryImpl
) {
  /**
   * Callback interface for components that want to save their state.
   * Such components pass an implementation of this interface to
   * [SavedStateRegistryWrapper.registerProvider].
   */
  fun interface StateProvider {
    /**
     * Called when the state is about to be saved.
     *
     * @return Bundle with saved state.
     */
    fun saveState(): Bundle
  }

  /**
   * This interface marks a component that needs to be recreated; its class is
   * passed to [enableAutoRecreate].
   */
  interface RecreateListener {
    /**
     * Called over an instance of the requested [RecreateListener].
     *
     * @param owner the owner of the saved state
     */
    fun onRecreated(owner: SavedStateOwner)
  }

  /**
   * Consume restored state.
   *
   * @param key a key which has been associated with the restored [Bundle].
   *
   * @return restored state or null
   */
  fun getSavedState(key: String): Bundle? {
    return impl.getSavedState(key)
  }

  /**
   * Returns [StateProvider] previously registered with
   * [registerProvider]
   *
   * @param key key with which provider was registered
   */
  fun getProvider(key: String): StateProvider? {
    return impl.getProvider(key)
  }

  /**
   * Register a [StateProvider] which will be called when the state is saved.
   *
   * @param key key for a component with which bundle will be associated
   * @param provider interface which will be called to retrieve state
   */
  fun registerProvider(key: String, provider: StateProvider) {
    impl.registerProvider(key, provider)
  }

  /**
   * Unregisters the [StateProvider] registered with [key].
   *
   * @param key key with which component was registered
   */
  fun unregisterProvider(key: String) {
    impl.unregisterProvider(key)
  }

  /**
   * Created by the first enableAutoRecreate call and reused by later calls.
   */
  var legacyProvider: AttachObserver.Recreator? = null

  /**
   * Registers [instanceClass] to be automatically recreated.
   *
   * @param instanceClass - class which instance will be recreated.
   * @throws IllegalArgumentException if class doesn't have default constructor.
   * @throws IllegalStateException if the state can no longer be saved.
   */
  @Suppress("DEPRECATION")
  fun enableAutoRecreate(instanceClass: Class<out RecreateListener>) {
    // Checked first, so no Recreator is created once state can no longer be saved.
    if (!impl.isSavedStateAllowed) {
      throw IllegalStateException("Can not perform this action after onSaveInstanceState")
    }

    // One Recreator, built with this wrapper, collects every registered class name; it is kept
    // even if the constructor check below throws.
    val provider = legacyProvider ?: AttachObserver.Recreator(this).also {
      legacyProvider = it
    }

    try {
      // Only checks that a no-argument constructor exists; getDeclaredConstructor also finds
      // non-public ones, and nothing is instantiated here.
      instanceClass.getDeclaredConstructor()
    } catch (e: NoSuchMethodException) {
      throw IllegalArgumentException(
          "Class " + instanceClass.simpleName + " must have " +
              "default constructor in order to be automatically recreated", e
      )
    }
    // Stores the class name rather than the Class object.
    provider?.add(instanceClass.name)
  }
}
