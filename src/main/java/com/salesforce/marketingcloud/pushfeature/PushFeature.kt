/*
 * Builds a single push module instance on a background thread and exposes its notification and
 * push-message components once it is ready. init records the config, marks initialization under
 * SDK_LOCK and starts a thread that runs executeInit, which constructs the instance, runs
 * initialize, sets isReady from the resulting status, releases queued requests and notifies
 * listeners before calling notifyAll. getInstance blocks on the same lock until that attempt ends,
 * while requestSdk queues WhenReadyHandler entries until queueSdkRequests turns false, either in
 * executeInit when SFMCSdk is already READY or later through notifyReady. tearDown resets the
 * shared state so a later init starts over.
 */
package com.salesforce.marketingcloud.pushfeature

import android.content.Context
import android.os.Looper
import com.salesforce.marketingcloud.pushfeature.config.PushFeatureConfig
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationComponent
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationManager
import com.salesforce.marketingcloud.pushfeature.push.PushManager
import com.salesforce.marketingcloud.pushfeature.push.PushMessageManager
import com.salesforce.marketingcloud.pushfeature.storage.PushStorageManager
import com.salesforce.marketingcloud.sfmcsdk.InitializationState
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance is created per successful executeInit call; readiness is tracked by the companion's
 * static flags, not by the instance.
 */
class PushFeature private constructor(
    private val config: PushFeatureConfig,
    private val context: Context,
    private val sdkComponents: SFMCSdkComponents
) : ModuleInterface {

    /**
     * Order of insertion matters: internalTearDown walks this list backwards, and getState reports
     * components in this order.
     */
    private val components: MutableList<PushFeatureModuleComponent> = mutableListOf()
    /**
     * Assigned in initialize and never cleared, so it is still set after teardown.
     */
    private lateinit var notificationComponent: NotificationComponent
    /**
     * Nullable so teardown can drop it; onPerformJob and pushMessageManager treat null as not
     * available.
     */
    private var pushMessageManagerComponent: PushManager? = null
    /**
     * Assigned first in initialize; reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storageManager: PushStorageManager
    /**
     * One-way flag: once set it is never reset on this instance, so initialize and onPerformJob
     * both refuse to work afterwards.
     */
    private val isTornDown = AtomicBoolean(false)
    /**
     * Null until initialize finishes and again after internalTearDown.
     */
    private val initializationStatusRef = AtomicReference<PushFeatureInitializationStatus?>()

    /**
     * Throws if initialize never got as far as creating storage, because the backing field is
     * lateinit.
     */
    internal fun getStorageManager(): PushStorageManager {
        return storageManager
    }

    companion object {
        private const val TAG: String = "PushFeature"
        // Shared preferences
        private const val INIT_CONFIG_PREFS: String = "PushFeaturePrefs"
        private const val INIT_CONFIG_KEY: String = "InitConfig"
        
        /**
         * Guards isReady, isInitializing and instance changes, and is the monitor getInstance
         * waits on until executeInit calls notifyAll.
         */
        private val SDK_LOCK = Object()  // Lock for synchronization
        
        /**
         * Filled by init and drained by notifyInitializationListeners, so each listener gets
         * exactly one complete call before removal.
         */
        private val initializationListeners: MutableList<InitializationListener> = mutableListOf()
        /**
         * Set on every init call, including duplicate calls that are otherwise ignored; cleared
         * only by tearDown.
         */
        private val configRef = AtomicReference<PushFeatureConfig?>()

        /**
         * Pending handlers waiting for delivery; every read or change is done while holding this
         * list's own monitor.
         */
        @JvmField
        internal val SDK_INSTANCE_REQUESTS: MutableList<WhenReadyHandler> = mutableListOf()

        /**
         * True means requestSdk parks handlers in SDK_INSTANCE_REQUESTS; false means it delivers
         * them at once.
         */
        @Volatile
        private var queueSdkRequests = true

        /**
         * Readable by anyone, but only changed inside the companion, under SDK_LOCK.
         */
        @Volatile
        @JvmStatic
        var isReady: Boolean = false
            private set

        @Volatile
        @JvmStatic
        var isInitializing: Boolean = false
            private set

        /**
         * Set inside executeInit before isReady can turn true, so a caller that sees isReady true
         * also sees the instance.
         */
        @Volatile
        private lateinit var instance: PushFeature
        
        /**
         * Returns right away; the real work happens on a new thread. Only the first call after
         * construction or tearDown starts initialization.
         */
        @JvmStatic
        fun init(
            context: Context,
            config: PushFeatureConfig,
            sdkComponents: SFMCSdkComponents,
            listener: InitializationListener? = null
        ) {
            SdkLogger.Push.d(TAG) { "~~ PushFeature v1.0.0 init() ~~" }

            // Recorded before the duplicate check, so a repeated call still replaces the stored
            // config.
            configRef.set(config)
            
            synchronized(SDK_LOCK) {
                // While already ready, a new listener is called at once on the caller's thread
                // with a freshly built status. While initializing, the listener is dropped and
                // never called.
                if (isReady || isInitializing) {
                    SdkLogger.Push.d(TAG) { "PushFeature is already ${if (isReady) "initialized" else "initializing"}" }
                    // If already initialized successfully, notify the listener immediately
                    if (isReady && listener != null) {
                        val successStatus = PushFeatureInitializationStatus.builder().build()
                        listener.complete(successStatus)
                    }
                    // If currently initializing, we could add the listener to a queue here
                    // but for PushFeature we'll just ignore duplicate init calls during initialization
                    return
                }
                
                SdkLogger.Push.d(TAG) { "Starting PushFeature initialization" }
                
                isReady = false
                isInitializing = true
                // Ensures that requests made while this attempt runs are queued instead of being
                // delivered against a missing instance.
                queueSdkRequests = true

                // Register the listener if provided
                if (listener != null) {
                    initializationListeners.add(listener)
                }

                // The thread is started while init still holds SDK_LOCK, so executeInit blocks
                // until init leaves its synchronized block.
                Thread{
                    // The thread is renamed only while executeInit runs, and the finally block
                    // restores the name even if initialization throws.
                    val initialThreadName = Thread.currentThread().name
                    Thread.currentThread().setName("PushFeature_init")
                    try {
                        SdkLogger.Push.d(TAG) { "Starting init thread" }
                        executeInit(context, config, sdkComponents)
                    } finally {
                        Thread.currentThread().setName(initialThreadName)
                        SdkLogger.Push.d(TAG) { "~~ PushFeature v1.0.0 init complete ~~" }
                    }
                }.start()
            }
        }

        /**
         * Holds SDK_LOCK for the whole attempt so getInstance callers stay parked; success,
         * failure and exceptions all end with notifyAll.
         */
        @JvmStatic
        private fun executeInit(context: Context, config: PushFeatureConfig, sdkComponents: SFMCSdkComponents) {
            SdkLogger.Push.d(TAG) { "executeInit $config" }
            synchronized(SDK_LOCK) {
                try {
                    // Only the application context is kept, so the long-lived instance does not
                    // hold on to an Activity or Service context.
                    val appContext = context.applicationContext
                    // Create instance
                    instance = PushFeature(config, appContext, sdkComponents)
                    
                    // Initialize components
                    val status = instance.initialize()
                    SdkLogger.Push.d(TAG) { "PushFeature init finished with status: $status" }
                    
                    // Update state based on initialization result
                    isReady = status.isUsable
                    isInitializing = false
                    
                    // If SFMCSdk is already READY, queued requests are released now. Otherwise
                    // queueSdkRequests stays true and they wait for notifyReady.
                    if (isReady) {
                        SdkLogger.Push.d(TAG) { "PushFeature is ready" }
                        // Check if SFMCSdk is already ready (PushFeature was added after SDK init)
                        queueSdkRequests = SFMCSdk.getInitializationState() != InitializationState.READY
                        // Called with true, this does nothing, leaving the queue in place.
                        notifySdkRequesters(queueSdkRequests)
                        notifyInitializationListeners(status)
                    } else {
                        // Cleanup on failure
                        instance.internalTearDown()
                        SdkLogger.Push.e(TAG) { "PushFeature initialization failed" }
                        synchronized(SDK_INSTANCE_REQUESTS) {
                            SDK_INSTANCE_REQUESTS.clear()
                        }
                        notifyInitializationListeners(status)
                    }
                } catch (e: Exception) {
                    // Here the instance may be only partly built and is not torn down. Queued
                    // requests are discarded and listeners get a status wrapping the exception.
                    SdkLogger.Push.e(TAG, e) { "Error during PushFeature initialization" }
                    // Update state to failed
                    isReady = false
                    isInitializing = false
                    synchronized(SDK_INSTANCE_REQUESTS) {
                        SDK_INSTANCE_REQUESTS.clear()
                    }
                    // Create failure status and notify listeners
                    val failureStatus = PushFeatureInitializationStatus.builder()
                        .apply { unrecoverableException(e) }
                        .build()
                    notifyInitializationListeners(failureStatus)
                }
                
                // Notify waiting threads that initialization attempt completed
                SDK_LOCK.notifyAll()
            }
        }

        /**
         * Each listener's exception is logged and skipped so the remaining listeners are still
         * called; the list is cleared afterwards.
         */
        private fun notifyInitializationListeners(status: PushFeatureInitializationStatus) {
            synchronized(initializationListeners) {
                for (initListener in initializationListeners) {
                    try {
                        initListener.complete(status)
                    } catch (e: Exception) {
                        SdkLogger.Push.e(TAG, e) { "Error in initialization listener" }
                    }
                }
                initializationListeners.clear()
            }
        }

        /**
         * Only acts when queueing is off: it delivers handlers in the order they were queued and
         * then empties the list. Holding the list's monitor blocks concurrent requestSdk calls
         * until the flush finishes.
         */
        private fun notifySdkRequesters(queueRequests: Boolean) {
            synchronized(SDK_INSTANCE_REQUESTS) {
                if (!queueRequests) {
                    SdkLogger.Push.d(TAG) { "Delivering queued SDK requests to ${SDK_INSTANCE_REQUESTS.size} listeners" }
                    if (!SDK_INSTANCE_REQUESTS.isEmpty()) {
                        for (queuedRequest in SDK_INSTANCE_REQUESTS) {
                            queuedRequest.deliverSdk()
                        }
                        SDK_INSTANCE_REQUESTS.clear()
                    }
                }
            }
        }

        /**
         * The unlocked check fails fast when init was never called. During initialization the
         * caller waits on SDK_LOCK, which releases the lock so executeInit can finish. It returns
         * once isReady is true, and throws if the attempt ended unready; the while loop also
         * covers spurious wakeups.
         */
        @JvmStatic
        fun getInstance(): PushFeature {
            if (!isInitializing && !isReady) {
                throw IllegalStateException("PushFeature#init must be called before calling PushFeature#getInstance")
            }
            synchronized(SDK_LOCK) {
                if (!isReady) {
                    while (!isReady && isInitializing) {
                        try {
                            SDK_LOCK.wait()
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                            throw IllegalStateException("Interrupted while waiting for PushFeature initialization")
                        }
                    }
                    if (!isReady) {
                        throw IllegalStateException("PushFeature initialization did not complete successfully")
                    }
                }
            }
            return instance
        }

        /**
         * Switches request handling to immediate delivery and flushes anything queued; later
         * requestSdk calls deliver right away.
         */
        fun notifyReady() {
            queueSdkRequests = false
            notifySdkRequesters(false)
        }

        /**
         * Request an instance of PushFeature. This is an asynchronous call and the result will be delivered to WhenReadyListener.ready(sdk)
         * @param listener WhenReadyListener to be notified when PushFeature is ready
         */
        @JvmStatic
        fun requestSdk(listener: WhenReadyListener) {
            requestSdk(null, listener)
        }

        /**
         * Request an instance of PushFeature. This is an asynchronous call and the result will be delivered to WhenReadyListener.ready(sdk)
         * @param looper Looper to deliver the result on
         * @param listener WhenReadyListener to be notified when PushFeature is ready
         */
        @JvmStatic
        fun requestSdk(looper: Looper?, listener: WhenReadyListener) {
            // Wraps the listener so delivery passes the current instance, and a listener that
            // throws is only logged.
            val handler = object : WhenReadyHandler(looper, listener) {
                override fun execute(listener: WhenReadyListener) {
                    try {
                        listener.ready(instance)
                    } catch (e: Exception) {
                        SdkLogger.Push.e(TAG, e) { "Error occurred in " + listener.javaClass.name }
                    }
                }
            }
            // The check and the add happen under the same monitor as the flush in
            // notifySdkRequesters. Because queueSdkRequests is set to false before that flush, a
            // handler is either flushed or delivered directly, never left waiting.
            synchronized(SDK_INSTANCE_REQUESTS) {
                if (queueSdkRequests) {
                    SDK_INSTANCE_REQUESTS.add(handler)
                } else {
                    handler.deliverSdk()
                }
            }
        }

        /**
         * Tear down the PushFeature module and reset its state.
         */
        @JvmStatic
        internal fun tearDown() {
            // Pending initialization listeners and queued requests are dropped without any
            // callback. The instance reference is kept until the next executeInit replaces it.
            synchronized(SDK_LOCK) {
                // tearDown can run before any init, when the lateinit instance does not exist yet.
                if (::instance.isInitialized) {
                    instance.internalTearDown()
                }
                isReady = false
                isInitializing = false
                configRef.set(null)
                
                synchronized(initializationListeners) {
                    initializationListeners.clear()
                }
                
                synchronized(SDK_INSTANCE_REQUESTS) {
                    SDK_INSTANCE_REQUESTS.clear()
                }
                queueSdkRequests = true
            }
        }

        /**
         * Unregisters a previously registered [WhenReadyListener].
         *
         * This method removes all registered listeners that match the provided `listener`
         * from the request queue. It is safe to call this method even if the
         * `SFMCSdk` is not ready or has been torn down.
         *
         * @param listener The [WhenReadyListener] instance to unregister.
         */
        @JvmStatic
        fun unregisterWhenReadyListener(listener: WhenReadyListener) {
            // Matches by equality against each handler's listener, so every queued entry for that
            // listener is removed; handlers already delivered are unaffected.
            synchronized(SDK_INSTANCE_REQUESTS) {
                SDK_INSTANCE_REQUESTS.removeAll { it.listener == listener }
            }
        }
    }

    /**
     * Creation order follows dependencies: storage first, then the notification component built on
     * storage, then PushManager, which receives both. Any exception becomes a failure status;
     * components already added stay in the list for executeInit's teardown path.
     */
    private fun initialize(): PushFeatureInitializationStatus {
        // A torn-down instance cannot be initialized again; a new init call creates a fresh
        // instance instead.
        if (isTornDown.get()) {
            return PushFeatureInitializationStatus.builder()
                .apply { unrecoverableException(IllegalStateException("PushFeature is torn down")) }
                .build()
        }

        return try {
            SdkLogger.Push.d(TAG) { "Initializing PushFeature components" }

            val statusBuilder = PushFeatureInitializationStatus.builder()

            // Storage is created first; the other components depend on it
            storageManager = PushStorageManager.create(sdkComponents)
            SdkLogger.Push.d(TAG) { "PushStorageManager initialized" }

            // Storage is listed as initialized by name but is not in components, so
            // internalTearDown and the component loop in getState skip it.
            statusBuilder.addInitializedComponent("PushStorageManager")

            // Initialize components
            notificationComponent = NotificationComponent.create(context, config, sdkComponents, storageManager)
            components.add(notificationComponent)

            pushMessageManagerComponent = PushManager.create(
                context,
                config,
                sdkComponents,
                storageManager,
                notificationComponent
            )
            pushMessageManagerComponent?.let { components.add(it) }


            components.forEach {
                SdkLogger.Push.d(TAG) { "init called for ${it.componentName()}" }
                // Components receive the shared builder so they can record their own results; a
                // component's name is only added after its init returns without throwing.
                it.init(statusBuilder)
                statusBuilder.addInitializedComponent(it.componentName())
            }

            val status = statusBuilder.build()
            initializationStatusRef.set(status)
            SdkLogger.Push.d(TAG) { "PushFeature components initialized successfully" }
            status
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Failed to initialize PushFeature components" }

            val failureStatus = PushFeatureInitializationStatus.builder()
                .apply { unrecoverableException(e) }
                .build()

            initializationStatusRef.set(failureStatus)
            failureStatus
        }
    }

    /**
     * Returns null before initialize completes and after internalTearDown.
     */
    fun getInitializationStatus(): PushFeatureInitializationStatus? {
        return initializationStatusRef.get()
    }

    fun getConfig(): PushFeatureConfig {
        return config
    }

    /**
     * The check uses the global isReady flag, so a torn-down instance still returns its
     * notification component while another init is ready.
     */
    fun getNotificationManager(): NotificationManager {
        if (!isReady) {
            throw IllegalStateException("PushFeature is not ready")
        }
        return notificationComponent
    }

    /**
     * Also throws when teardown has nulled the component, even if isReady is still true.
     */
    val pushMessageManager: PushMessageManager get() {
        if (!isReady) {
            throw IllegalStateException("PushFeature is not ready")
        }
        return pushMessageManagerComponent
            ?: throw IllegalStateException("getPushMessageManager is not initialized")
    }

    /**
     * Builds a diagnostic snapshot; a component whose state fails is logged and left out rather
     * than failing the whole object.
     */
    @Throws(JSONException::class)
    override fun getState(): JSONObject {
        val moduleState = JSONObject()

        //basic module info
        moduleState.put("moduleName", "PushFeature")
        moduleState.put("version", "1.0.0")

        //initialization status
        val status = initializationStatusRef.get()
        // Before initialize finishes or after teardown, the status is reported as UNKNOWN.
        moduleState.put("initializationStatus", status?.toString() ?: "UNKNOWN")

        //state flags
        moduleState.put("isReady", isReady)
        moduleState.put("isInitializing", isInitializing)
        moduleState.put("isTornDown", isTornDown.get());

        //component states, error safe
        components.forEach { component ->
            runCatching {
                moduleState.put(
                    component.componentName(),
                    component.componentState()
                )
            }.onFailure { e ->
                SdkLogger.Push.e(TAG, e) { "Failed to create component state for ${component.componentName()}" }
            }

        }

        //storage info
        storageManager.let {
            // Always writes the same fixed text; it does not inspect the storage object.
            moduleState.put("storageManager", "Initialized")
        }

        //config info
        moduleState.put("config", config.toString())

        return moduleState
    }

    /**
     * Teardown the PushFeature module and clear resources.
     * This will clear all references to components.
     */
    internal fun internalTearDown() {
        // compareAndSet makes teardown run at most once, even if both executeInit's failure path
        // and tearDown call it.
        if (isTornDown.compareAndSet(false, true)) {
            SdkLogger.Push.d(TAG) { "Tearing down PushFeature" }

            // Teardown all components in reverse order
            for (i in components.indices.reversed()) {
                runCatching {
                    // Components are torn down in reverse order, so PushManager, which was given
                    // notificationComponent, goes first. For example, [notification, push] tears
                    // down index 1 and then index 0.
                    components[i].tearDown(false)
                }.onFailure { t ->
                    SdkLogger.Push.e(TAG, t) { "Error encountered tearing down component ${components[i].componentName()}" }
                }
            }

            // Clear all references
            components.clear()
            // notificationComponent and storageManager are lateinit and keep their values; only
            // the nullable push manager and the status are cleared.
            pushMessageManagerComponent = null
            initializationStatusRef.set(null)
        }
    }

    /**
     * Check if PushFeature has been torn down.
     *
     * @return true if teardown has been called, false otherwise
     */
    fun isTornDown(): Boolean = isTornDown.get()

    /**
     * Handles job execution lifecycle for the PushFeature module.
     * This is called by the job scheduler to execute scheduled jobs.
     *
     * @param sdk The SFMCSdk instance that owns this module
     * @param jobConfig The job configuration containing job ID and options
     * @return JobResult indicating the success/failure/retry status of the job
     */
    override fun onPerformJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult {
        // After teardown every job fails without looking at its id.
        if (isTornDown.get()) {
            SdkLogger.Push.w(TAG) { "PushFeature is torn down, cannot perform job" }
            return JobResult.FAILURE
        }

        return try {
            SdkLogger.Push.d(TAG) { "Performing job: ${jobConfig.jobId}" }

            // Only PUSH_TOKEN_REFRESH is recognized; if the push manager is missing, that job also
            // returns FAILURE.
            when (jobConfig.jobId) {
                "PUSH_TOKEN_REFRESH" -> pushMessageManagerComponent?.refreshToken() ?: JobResult.FAILURE
                else -> {
                    SdkLogger.Push.w(TAG) { "Unknown job : ${jobConfig.jobId}" }
                    JobResult.FAILURE
                }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Error performing job: ${jobConfig.jobId}" }
            JobResult.FAILURE
        }
    }

}
