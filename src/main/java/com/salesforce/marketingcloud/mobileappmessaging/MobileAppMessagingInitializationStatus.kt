/*
 * Describes the outcome of module initialization, collected in a mutable Builder while components
 * start and then fixed by build. Components add their names, and the builder records a storage
 * error flag and one unrecoverable exception, where a later call replaces an earlier one. build
 * derives the Status from these, and isUsable is true for every status except FAILED.
 */
package com.salesforce.marketingcloud.mobileappmessaging

class MobileAppMessagingInitializationStatus internal constructor(
    val status: Status,
    val unrecoverableException: Throwable?,
    val storageError: Boolean,
    val initializedComponents: List<String>,
    val isUsable: Boolean = status != Status.FAILED
) {

    class Builder internal constructor() {
        private val initializedComponents: MutableList<String> = mutableListOf()
        private var storageError: Boolean = false
        private var unrecoverableException: Throwable? = null

        fun addInitializedComponent(componentName: String): Builder {
            initializedComponents.add(componentName)
            return this
        }

        internal fun addInitializedComponent(component: MobileAppMessagingComponent): Builder {
            initializedComponents.add(component.componentName())
            return this
        }

        fun build(): MobileAppMessagingInitializationStatus {
            val status = when {
                // The exception is checked first, so an exception together with a storage error
                // still gives FAILED rather than degraded.
                !canContinue() -> Status.FAILED
                storageError -> Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY
                else -> Status.SUCCESS
            }
            return MobileAppMessagingInitializationStatus(
                status = status,
                unrecoverableException = unrecoverableException,
                storageError = storageError,
                initializedComponents = initializedComponents.toList(),
                isUsable = status != Status.FAILED
            )
        }

        /**
         * Stays false once an exception is recorded, because unrecoverableException accepts only a
         * non-null Throwable.
         */
        fun canContinue(): Boolean {
            return unrecoverableException == null
        }

        fun storageError(error: Boolean): Builder {
            this.storageError = error
            return this
        }

        fun unrecoverableException(throwable: Throwable): Builder {
            this.unrecoverableException = throwable
            return this
        }
    }

    enum class Status {
        SUCCESS,
        COMPLETED_WITH_DEGRADED_FUNCTIONALITY,
        FAILED
    }

    override fun toString(): String {
        return "MobileAppMessagingInitializationStatus(status=$status, unrecoverableException=$unrecoverableException, storageError=$storageError, initializedComponents=$initializedComponents, isUsable=$isUsable)"
    }

    companion object {
        internal fun builder(): Builder = Builder()
    }
}
