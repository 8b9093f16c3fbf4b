/*
 * Runs an in-process publish/subscribe bus for SdkEvent types. publish stores sticky events by
 * concrete class, then submits a delivery task to the executor; that task walks the subscriptions
 * and submits one more task per matching live callback. subscribe stores a weak reference to the
 * callback with its event classes and schedules a replay of the stored sticky events. Matching
 * uses isAssignableFrom, so a subscription to a supertype also receives its subclasses. The
 * companion keeps one instance and a lazily built single-thread daemon executor, and tearDown
 * clears both maps, shuts that executor down and drops the instance so the next create builds a
 * fresh one.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.messenger

import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Requires the [SFMCSdk] to be in a ready state to participate.
 * Lifecycle is governed by the SDK and if torn down, existing callbacks and events will be dropped.
 * It is the holder's responsibility to re-establish the desired state if the Sdk is torn down while the process
 * is still active. Events can be ignored due to Pre-conditions not being met. e.g. a listener or
 * observer was setup but the event never came. Due to reinitialize states dropping the existing
 * subscribers, it is the holder's responsibility.
 *
 * Thread Safety Guarantees:
 * [subscriptions] map is thread-safe for subscription set in publish thread.
 * [stickyEvents] map is thread-safe for reading by subscribe threads.
 * WeakReferences prevent memory leaks when callback objects are garbage collected.
 */
class EventMessenger(
    private val eventDeliveryExecutor: ExecutorService,
    ) : SFMCSdkComponent, EventMessengerApi {


    /**
     * Snapshot of counts built by getSubscriptionInfo. deadReferences is not counted on its own
     * but is derived as total minus active.
     */
    data class SubscriptionInfo(
        val totalSubscriptions: Int,
        val activeCallbacks: Int,
        val deadReferences: Int,
        val stickyEvents: Int,
    )

    /**
     * WeakReference keys enable automatic cleanup when callback objects are GC'ed.
     * ConcurrentHashMap ensures thread-safe operations without external synchronization.
     */
    private val subscriptions = ConcurrentHashMap<WeakReference<EventCallback<*>>, Set<Class<out SdkEvent>>>()
    /**
     * Keyed by the event's runtime class, so publishing a second sticky event of the same class
     * replaces the first. Only the latest sticky event of each class is kept.
     */
    private val stickyEvents = ConcurrentHashMap<Class<out SdkEvent>, SdkEvent>()

    /**
     * Type-safe event delivery using class hierarchy matching.
     */
    private fun deliverEventToSubscribers(event: SdkEvent) {
        /**
         * The runtime class is used, so a subclass instance is matched by its concrete type.
         */
        val eventClass = event.javaClass

        /**
         * Counts tasks handed to the executor, not callbacks that have finished running.
         */
        var deliveredCount = 0
        val deadRefs = mutableListOf<WeakReference<EventCallback<*>>>()

        /**
         * ConcurrentHashMap iteration is weakly consistent: entries added or removed during the
         * walk may or may not be seen, and no ConcurrentModificationException is thrown.
         */
        subscriptions.forEach { (weakCallback, subscribedEventTypes) ->
            val callback = weakCallback.get()
            // get() is read once into a local. The lambda then holds a strong reference, so the
            // callback cannot be collected between this check and the invocation.
            if (callback != null) {
                if (isEventMatch(eventClass, subscribedEventTypes)) {
                    try {
                        // Each callback gets its own task. With the default single-thread executor
                        // these tasks queue behind the running delivery task and run one after
                        // another in iteration order.
                        eventDeliveryExecutor.submit {
                            safeInvokeCallback(callback, event)
                        }
                        deliveredCount++
                    } catch(e : Exception) {
                        SdkLogger.Unified.w(
                            TAG,
                                e
                            ) { "Callback execution failed for ${event.eventType}. Executor may be shut down or invalid." }
                    }
                }
            } else {
                // Cleared references are collected here and removed after the walk rather than
                // during it.
                deadRefs.add(weakCallback)
            }
        }

        // Remove dead references immediately during delivery and iterate
        deadRefs.forEach { deadRef ->
            subscriptions.remove(deadRef)
        }

        if (deadRefs.isNotEmpty()) {
            SdkLogger.Unified.d(
                TAG
            ) { "removed ${deadRefs.size} GC callbacks during delivery" }
        }

        SdkLogger.Unified.d(
            TAG
        ) { "Delivered event ${event.eventType} to $deliveredCount active subscribers" }
    }

    /**
     * This method handles the scenario where a callback subscribes after an event was published.
     * Only sticky events are stored and delivered to new subscribers.
     */
    private fun deliverStickyEventsToCallback(
        callback: EventCallback<*>,
        subscribedEventTypes: Set<Class<out SdkEvent>>
    ) {
        var deliveredCount = 0
        // Every stored sticky event is checked. A subscriber to a base type receives one replay
        // for each stored subclass event.
        stickyEvents.values.forEach { stickyEvent ->
            val stickyEventClass = stickyEvent.javaClass

            if (isEventMatch(stickyEventClass, subscribedEventTypes)) {
                try {
                    eventDeliveryExecutor.submit {
                        safeInvokeCallback(callback, stickyEvent)
                    }
                    deliveredCount++
                } catch(e : Exception) {
                    SdkLogger.Unified.w(
                        TAG
                    ) { "Sticky event callback execution failed for ${stickyEvent.eventType}. Executor may be shut down or invalid. Error: ${e.message}" }
                }
            }
        }
        if (deliveredCount > 0) {
            SdkLogger.Unified.d(
                TAG
            ) { "Delivered $deliveredCount sticky events to new subscriber" }
        }
    }

    /**
     * Example: subscribed to {A} and the event class is B, a subclass of A. A.isAssignableFrom(B)
     * is true, so B matches. An A event does not match a subscription to {B}, and an empty set
     * matches nothing.
     */
    private fun isEventMatch(eventClass: Class<out Any>, subscribedEventTypes: Set<Class<out SdkEvent>>): Boolean {
        return subscribedEventTypes.any { it.isAssignableFrom(eventClass) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun safeInvokeCallback(callback: EventCallback<*>, event: SdkEvent) {
        // The cast is unchecked because of erasure. A type mismatch surfaces as a
        // ClassCastException inside the call and is caught here with the callback's own
        // exceptions. Errors that are not Exceptions are not caught.
        try {
            (callback as EventCallback<SdkEvent>).onEventPublished(event)
        } catch (e: Exception) {
            // Prevent callback exceptions from affecting other subscribers
            SdkLogger.Unified.e(
                TAG,
                    e
                ) { "Exception in event callback for ${event.eventType}. Check your callback ${callback.javaClass.simpleName} implementation for errors." }
        }
    }

    /**
     * Removes dead weak references from the subscriptions.
     */
    internal fun cleanupDeadWeakReferences() {
        // filter builds a separate list first, so the removals do not touch the key view being
        // scanned.
        val deadRefs = subscriptions.keys.filter { it.get() == null }
        deadRefs.forEach { subscriptions.remove(it) }

        if (deadRefs.isNotEmpty()) {
            SdkLogger.Unified.d(
                TAG,
            ) { "cleanup removed ${deadRefs.size} dead callback" }
        }
    }

    override fun componentName() = TAG


    // ================================
    // DIAGNOSTIC CAPABILITIES
    // ================================

    /**
     * Get current state of the EventMessenger for debugging purposes.
     * Provides detailed information about the component's current status and performance metrics.
     *
     * @return JSONObject containing comprehensive component state information
     *
     * Example usage:
     * ```kotlin
     * val state = eventMessenger.componentState()
     * println("Component state: ${state.toString(2)}")
     * ```
     */
    override fun componentState(): JSONObject {
        return JSONObject().apply {
            put("componentName", componentName())
            // isTerminated is tested first because a terminated executor also reports isShutdown.
            put("executorStatus", when {
                eventDeliveryExecutor.isTerminated -> "TERMINATED"
                eventDeliveryExecutor.isShutdown -> "SHUTDOWN"
                else -> "ACTIVE"
            })
            put("executorType", eventDeliveryExecutor::class.java.simpleName)

            // Subscription information
            val subscriptionInfo = getSubscriptionInfo()
            put("subscriptions", JSONObject().apply {
                put("total", subscriptionInfo.totalSubscriptions)
                put("active", subscriptionInfo.activeCallbacks)
                put("deadReferences", subscriptionInfo.deadReferences)
                put("stickyEvents", subscriptionInfo.stickyEvents)
            })

            // Memory usage metrics
            put("memoryUsage", JSONObject().apply {
                put("subscriptionMapSize", subscriptions.size)
                put("stickyEventsMapSize", stickyEvents.size)
            })

            // Delivery health indicators
            put("deliveryHealth", JSONObject().apply {
                // Queue size and active thread count are only available on ThreadPoolExecutor. The
                // wrapper returned by Executors.newSingleThreadExecutor is not one, so the default
                // executor reports "N/A".
                put("executorQueueSize", if (eventDeliveryExecutor is ThreadPoolExecutor) {
                    (eventDeliveryExecutor as ThreadPoolExecutor).queue.size
                } else "N/A")
                put("executorActiveThreads", if (eventDeliveryExecutor is ThreadPoolExecutor) {
                    (eventDeliveryExecutor as ThreadPoolExecutor).activeCount
                } else "N/A")
            })

            // Event type distribution (which event types have subscribers)
            val eventTypeDistribution = mutableMapOf<String, Int>()
            // Counts how many subscriptions include each event class. Keys are simple names, so
            // same-named classes from different packages share one count.
            subscriptions.values.flatten().forEach { eventClass ->
                val className = eventClass.simpleName
                eventTypeDistribution[className] = eventTypeDistribution.getOrDefault(className, 0) + 1
            }
            put("eventTypeDistribution", JSONObject(eventTypeDistribution as Map<*, *>))

            // Sticky events information
            put("stickyEventTypes", JSONArray().apply {
                stickyEvents.keys.forEach { put(it.simpleName) }
            })
        }
    }

    /**
     * Get detailed information about current subscriptions.
     *
     * @return SubscriptionInfo containing subscription statistics
     */
    internal fun getSubscriptionInfo(): SubscriptionInfo {
        val totalSubscriptions = subscriptions.size
        val activeCallbacks = subscriptions.keys.count { it.get() != null }
        // The two counts are read separately without a lock. Example: 5 entries with 3 live
        // referents give 2 dead references.
        val deadReferences = totalSubscriptions - activeCallbacks
        val stickyEventsCount = stickyEvents.size

        return SubscriptionInfo(
            totalSubscriptions = totalSubscriptions,
            activeCallbacks = activeCallbacks,
            deadReferences = deadReferences,
            stickyEvents = stickyEventsCount
        )
    }

    /**
     * Only the shutdown flag is checked. A live executor always yields Success.
     */
    override fun init(): ComponentInitStatus {
        return try {
            // Verify executor is not shut down
            if (eventDeliveryExecutor.isShutdown) {
                SdkLogger.Unified.e(
                    TAG
                ) { "EventMessenger initialization failed: executor is already shut down" }
                ComponentInitStatus.Failure(
                    componentName = componentName(),
                    message = "Executor is already shut down"
                )
            } else {
                SdkLogger.Unified.d(
                    TAG
                ) { "EventMessenger initialized successfully with executor: ${eventDeliveryExecutor::class.java.simpleName}" }
                ComponentInitStatus.Success(componentName())
            }
        } catch (e: Exception) {
            SdkLogger.Unified.e(
                TAG
            , e) { "EventMessenger initialization failed with exception" }
            ComponentInitStatus.Failure(
                componentName = componentName(),
                message = "Initialization failed with exception: ${e.message}"
            )
        }
    }

    override fun publish(event: SdkEvent) {
        // Storing and delivery both run inside the block passed to SFMCSdk.requestSdk, so a sticky
        // event is stored only when that block runs.
        SFMCSdk.requestSdk {
            SdkLogger.Unified.d(TAG) { "Publishing event: ${event.eventType} (sticky=${event.sticky}, id=${event.eventId})" }

            // Store sticky events for late subscribers.
            if (event.sticky) {
                // The sticky event is stored before delivery is submitted. A subscriber
                // registering at the same moment can therefore receive it both through replay and
                // through normal delivery.
                stickyEvents[event.javaClass] = event
                SdkLogger.Unified.d(
                    TAG
                ) { "Stored sticky event: ${event.eventType}" }
            }

            try {
                // Fan-out itself runs on the executor, so publish returns without walking the
                // subscriptions.
                eventDeliveryExecutor.submit {
                    deliverEventToSubscribers(event)
                }} catch(e : Exception) {
                SdkLogger.Unified.w(
                        TAG
                    , e) { "Event delivery failed for ${event.eventType}. Executor may be shut down or invalid." }
            }
        }
    }

    /**
     * Publishes SDK-internal events to all subscribers using the provided executor.
     * Maintains the same thread-safe delivery guarantees as the main publish method.
     */
    internal fun publishEvents(vararg events: Event) {
        // Events whose toSdkEvent returns null are skipped silently. The remaining events are
        // published in argument order.
        events.forEach { event->
            event.toSdkEvent()?.let { sdkEvent ->
                publish(sdkEvent)
            }
        }
    }

    override fun <T : SdkEvent> subscribe(callback: EventCallback<T>, eventClass: Class<T>) {
        SdkLogger.Unified.d(TAG) { "Subscribing to event type: ${eventClass.simpleName}" }

        // Only a weak reference is stored, so the caller must keep its own strong reference. An
        // inline lambda with no other referent can be collected, after which its entry is pruned
        // and it receives nothing.
        val weakCallback = WeakReference(callback as EventCallback<*>)
        val eventClasses = setOf(eventClass as Class<out SdkEvent>)
        // WeakReference uses identity equality, so each subscribe call adds a separate entry even
        // for the same callback. unsubscribe removes every entry for that callback.
        subscriptions[weakCallback] = eventClasses

        try {
            // Replay runs on the executor inside requestSdk. The lambda holds the callback
            // strongly until this task has run.
            eventDeliveryExecutor.submit {
                SFMCSdk.requestSdk {
                    deliverStickyEventsToCallback(callback, eventClasses)
                }
            }
        } catch(e : Exception) {
            SdkLogger.Unified.w(
                TAG
            , e) { "Sticky event delivery failed for ${eventClass.simpleName}. Executor may be shut down or invalid." }
        }
    }

    override fun tearDown() {
        // Locks the same class monitor as create, so teardown and creation cannot interleave.
        synchronized(EventMessenger::class.java) {
            subscriptions.clear()
            stickyEvents.clear()

            // Only the companion's shared executor is shut down. An executor passed to create is
            // left running.
            sharedExecutor?.let { executor ->
                EventMessenger.Companion.shutdownExecutorSafely(executor)
                EventMessenger.Companion.sharedExecutor = null
            }

            // With the instance cleared, the next create builds a new messenger and, if needed, a
            // new shared executor.
            EventMessenger.Companion.instance = null
            SdkLogger.Unified.d(
                TAG
            ) { "Event messenger state cleared" }
        }
    }

    companion object {
        private const val TAG = "EventMessenger"
        /**
         * Wait applied after shutdown before queued tasks are cancelled with shutdownNow.
         */
        private const val EXECUTOR_SHUTDOWN_TIMEOUT_MS = 10L

        // Static singleton instance per SDK lifecycle
        @Volatile
        private var instance: EventMessenger? = null
        @Volatile
        private var sharedExecutor: ExecutorService? = null
        private fun getOrCreateSharedExecutor(): ExecutorService {
            // Double-checked locking on the volatile field ensures that only one executor is built
            // even when threads race.
            return sharedExecutor ?: synchronized(this) {
                sharedExecutor ?: Executors.newSingleThreadExecutor { runnable ->
                    Thread(runnable, "EventMessenger-Delivery").apply {
                        // A daemon thread does not keep the JVM alive when delivery tasks remain.
                        isDaemon = true
                        priority = Thread.NORM_PRIORITY
                    }
                }.also { sharedExecutor = it }
            }
        }

        private fun shutdownExecutorSafely(executor: ExecutorService) {
            try {
                executor.shutdown()
                // If tasks are still running after 10 ms, shutdownNow interrupts the running ones
                // and returns the queued ones. Those returned tasks are only counted in the log
                // and never run.
                if (!executor.awaitTermination(EXECUTOR_SHUTDOWN_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    val pendingTasks = executor.shutdownNow()
                    SdkLogger.Unified.w(
                        TAG
                    ) { "Executor forced shutdown with ${pendingTasks.size} pending tasks" }
                }
            } catch (e: Exception) {
                SdkLogger.Unified.e(
                    TAG
                , e) { "Error shutting down executor" }
                // Reached if awaitTermination is interrupted, for example. The executor is still
                // forced down.
                executor.shutdownNow()
            }
        }

        /**
         * The executor argument only matters on the first call. Later calls return the existing
         * instance and ignore it, until tearDown clears the instance.
         */
        fun create(executor: ExecutorService? = null): EventMessenger {
            return instance ?: synchronized(EventMessenger::class.java) {
                instance ?: EventMessenger(executor ?: getOrCreateSharedExecutor()).also { instance = it }
            }
        }

    }

    override fun unsubscribe(callback: EventCallback<*>): Boolean {
        var removed = false
        // ConcurrentHashMap's key set supports iterator.remove, which also removes the mapping.
        val iterator = subscriptions.keys.iterator()

        while (iterator.hasNext()) {
            val weakRef = iterator.next()
            val storedCallback = weakRef.get()

            when {
                // Matching is by identity (===), not equals.
                storedCallback === callback -> {
                    iterator.remove()
                    removed = true
                }
                // Cleared references are pruned during the same walk. They do not set removed.
                storedCallback == null -> {
                    iterator.remove()
                }
            }
        }

        SdkLogger.Unified.d(
            TAG
        ) { "Unsubscribe callback:${callback::class.java.simpleName} : ${if (removed) "removed" else "not found"}" }
        // True if at least one entry referred to this exact callback.
        return removed
    }

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(
        callback: EventCallback<SdkEvent>,
        vararg eventClasses: Class<out SdkEvent>
    ) {
        // toSet drops duplicate classes. With no classes the entry is still stored, but its empty
        // set matches no event.
        val classSet = eventClasses.toSet()
        SdkLogger.Unified.d(
            TAG
        ) { "Multi-subscribing to ${classSet.size} event types: ${classSet.map { it.simpleName }}" }

        val weakCallback = WeakReference(callback as EventCallback<*>)
        @Suppress("UNCHECKED_CAST")
        subscriptions[weakCallback] = classSet
        try {
            // Deliver sticky events asynchronously to avoid blocking the subscription call
            eventDeliveryExecutor.submit {
                // As in the single-class overload, replay only covers the sticky events already
                // stored when this task runs.
                SFMCSdk.requestSdk {
                    deliverStickyEventsToCallback(callback, classSet)
                }
            }
        } catch(e : Exception) {
            SdkLogger.Unified.w(
                TAG
            , e) { "Sticky event delivery failed for ${classSet.map { it.simpleName }} event types. " +
                                    "Executor may be shut down or invalid.}" }
        }
    }
}
