package app.savedstate

import android.os.Bundle
import observeNotificationEvent.SavedStateRegistryImpl

/**
 * Class which controls [SavedStateOwner]'s [SavedStateRegistryWrapper].
 */
class SavedStateController private constructor(
    private val impl: SavedStateRegistryImpl
) {
  /**
   * The [SavedStateRegistryWrapper] of this controller.
   */
  val savedStateRegistry = SavedStateRegistryWrapper(impl)

  /**
   * Performs attach of the SavedStateController.
   */
  fun performAttach() {
    impl.performAttach()
  }

  /**
   * Performs restore of the SavedStateRegistry.
   *
   * @param savedState A previously saved state or null if there is no
   * saved state.
   */
  fun performRestore(savedState: Bundle?) {
    impl.performRestore(savedState)
  }

  /**
   * Saves the state of the registry.
   *
   * @param outBundle The Bundle to save the saved state to.
   */
  fun performSave(outBundle: Bundle) {
    impl.performSave(outBundle)
  }

  /**
   * Instances come only from create, which links the impl to the owner's lifecycle.
   */
  companion object {
    /**
     * Creates a SavedStateController for an SavedStateOwner.
     *
     * @param owner The SavedStateOwner that owns the Lifecycle.
     */
    @JvmStatic
    fun create(owner: SavedStateOwner): SavedStateController {
      // Observer attachment is passed as a lambda, so it runs only when the impl invokes it.
      return SavedStateController(SavedStateRegistryImpl(owner) { attachObserver(owner) })
    }

    private fun attachObserver(owner: SavedStateOwner) {
      // Adds a new AttachObserver each time it runs.
      owner.lifecycle.addObserver(AttachObserver(owner = owner))
    }
  }
}
