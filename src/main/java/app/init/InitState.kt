/*
 * Process-wide flag that turns true through markInitialized and cannot be set from outside.
 */
package app.init

object InitState {

    var initialized = false
        private set

    val className = InitState::class.java.canonicalName

    fun markInitialized() {
        initialized = true
    }
}
