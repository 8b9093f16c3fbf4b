package com.salesforce.marketingcloud.mobileappmessaging

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.salesforce.marketingcloud.mobileappmessaging.analytics.AnalyticsManager
import com.salesforce.marketingcloud.mobileappmessaging.analytics.AnalyticsManagerImpl
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobHandler
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobManager
import com.salesforce.marketingcloud.mobileappmessaging.jobs.SdkJobScheduler
import com.salesforce.marketingcloud.mobileappmessaging.registration.RegistrationComponent
import com.salesforce.marketingcloud.mobileappmessaging.registration.RegistrationManager
import com.salesforce.marketingcloud.mobileappmessaging.storage.MobileAppMessagingStorageManager
import com.salesforce.marketingcloud.sfmcsdk.InitializationState
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import org.json.JSONObject

/**
 * MobileAppMessaging Orchestrator
 *
 * This class is responsible for:
 *  - Orchestrating all components required to deliver a full-featured MobileAppMessaging experience
 *  - Managing the module lifecycle within the current process
 *  - Coordinating component initialization and dependency injection
 *
 * ## Architecture Overview
 * MobileAppMessaging follows a modular architecture where each component
 * ([MobileAppMessagingComponent]) handles a specific aspect of Mobile App Messaging's functionality.
 * The Orchestrator ensures components are properly initialized, have access to required
 * dependencies, and work together as a module of the SFMC SDK.
 *
 * ## Component Registration
 * Storage is created first; components are then registered in the [moduleComponents] list
 * during initialization in this order:
 * - Analytics Manager
 * - Registration Component
 * - SDK Job Manager
 */
@Keep
class MobileAppMessaging private constructor(
    private val context: Context,
    private val config: MobileAppMessagingConfig,
    private val sdkComponents: SFMCSdkComponents,
) : ModuleInterface {

    internal lateinit var networkManager: NetworkManager
    private lateinit var storage: MobileAppMessagingStorageManager
    private var analyticsManager: AnalyticsManager? = null
    private lateinit var registrationComponent: RegistrationManager
    private lateinit var sdkJobScheduler: SdkJobScheduler
    private val moduleComponents: MutableList<MobileAppMessagingComponent> = mutableListOf()


    /**
     * Throws until initialize() has assigned the manager on the init thread, even when
     * getInstance() already returns non-null.
     */
    fun getAnalyticsManager(): AnalyticsManager {
        return analyticsManager ?: throw IllegalStateException(
            "MobileAppMessaging module is not initialized: " +
                    "AnalyticsManager"
        )
    }

    fun getRegistrationManager(): RegistrationManager {
        if (!::registrationComponent.isInitialized) {
            throw IllegalStateException("MobileAppMessaging module is not initialized: RegistrationManager")
        }
        return registrationComponent
    }

    internal fun getSdkJobManager(): SdkJobScheduler {
        if (!::sdkJobScheduler.isInitialized) {
            throw IllegalStateException("MobileAppMessaging module is not initialized: SdkJobScheduler")
        }
        return sdkJobScheduler
    }

    internal fun getComponents(): SFMCSdkComponents = sdkComponents

    /**
     * Returns a copy, so callers cannot change the list that tearDown() and getState() iterate.
     */
    internal fun getModuleComponents(): List<MobileAppMessagingComponent> = moduleComponents.toList()

    /**
     * Interface for tracking MobileAppMessaging SDK initialization state.
     */
    fun interface InitializationListener {
        /**
         * Called when module initialization completes.
         * 
         * ## Parameters
         * - **status**: Status object describing the initialization result
         */
        fun complete(status: MobileAppMessagingInitializationStatus)
    }

    companion object {

        // Constants
        private const val TAG = "MobileAppMessaging"

        /**
         * Keys that onPerformJob reads from JobConfig.extras.
         */
        const val KEY_EXTRAS_REQUEST_NAME = "request_name"
        const val KEY_EXTRAS_OVERRIDE_RATE_LIMIT = "override_rate_limit"

        // Singleton instance
        @Volatile
        private var INSTANCE: MobileAppMessaging? = null

        @Volatile
        private var isReady = false

        @Volatile
        private var isInitializing = false

        @JvmStatic
        fun isReady(): Boolean = isReady

        @JvmStatic
        fun isInitializing(): Boolean = isInitializing

        /**
         * True by default, so requestSdk() calls made before init() are queued.
         */
        @Volatile
        private var queueSdkRequests = true

        /**
         * Guarded by synchronizing on the list itself, separately from SDK_INIT_LOCK.
         */
        private val SDK_INSTANCE_REQUESTS = mutableListOf<WhenReadyHandler>()
        private val SDK_INIT_LOCK = Any()

        private val initializationListeners = mutableListOf<InitializationListener>()

        /**
         * Helper method to check if initialization is already in progress or complete.
         */
        private fun isAlreadyInitializedOrInitializing(): Boolean {
            // Requires INSTANCE as well as a flag. After a failed attempt INSTANCE is null, so a
            // later init() starts over instead of being treated as a duplicate.
            return (isReady || isInitializing) && INSTANCE != null
        }

        /**
         * Helper method to handle already initialized/initializing state.
         * 
         * ## Parameters
         * - **listener**: Optional listener to notify if already ready
         */
        private fun handleAlreadyInitialized(listener: InitializationListener?) {
            SdkLogger.MAM.d(TAG) { "MobileAppMessaging is already ${if (isReady) "initialized" else "initializing"}" }
            // A listener is called here only when the module is already ready. Otherwise it is
            // stored and called with the result of the attempt in progress.
            if (isReady) {
                listener?.complete(
                    MobileAppMessagingInitializationStatus.builder().build()
                )
            } else if (listener != null) {
                synchronized(initializationListeners) {
                    initializationListeners.add(listener)
                }
            }
        }

        /**
         * Internal initialization method.
         * 
         * ## Parameters
         * - **context**: Application context 
         * - **config**: Module configuration
         * - **components**: SFMC Core components
         * - **listener**: Optional initialization listener
         */
        internal fun init(
            context: Context,
            config: MobileAppMessagingConfig,
            components: SFMCSdkComponents,
            listener: InitializationListener?
        ) {
            SdkLogger.MAM.d(TAG) { "MobileAppMessaging.init() called with module: ${components.moduleApplicationId}" }

            // Holds SDK_INIT_LOCK while INSTANCE is set and the init thread is started.
            // executeInit takes the same lock, so the background work cannot begin until this call
            // returns, and a second init() sees the flags only after they are set.
            synchronized(SDK_INIT_LOCK) {
                if (isAlreadyInitializedOrInitializing()) {
                    handleAlreadyInitialized(listener)
                    return
                }
                startInitialization(context, config, components, listener)
            }
        }

        /**
         * Helper method to start the initialization process.
         * 
         * ## Parameters
         * - **context**: Application context
         * - **config**: Module configuration
         * - **sdkComponents**: SFMC Core components
         * - **initListener**: Optional initialization listener
         */
        private fun startInitialization(
            context: Context,
            config: MobileAppMessagingConfig,
            sdkComponents: SFMCSdkComponents,
            initListener: InitializationListener?
        ) {
            SdkLogger.MAM.d(TAG) { "Starting MobileAppMessaging initialization" }
            // Resets the flags for this attempt. Queueing is re-enabled so that requestSdk() calls
            // made during initialization wait for the result.
            isReady = false
            isInitializing = true
            queueSdkRequests = 
                true // reset to the default that queues sdk requests until initialization completes
            
            if (initListener != null) {
                initializationListeners.add(initListener)
            }
            val applicationContext = context.applicationContext

            // Create our MobileAppMessaging instance with the provided components.
            // This instance will be immediately available via getInstance(), but may not be fully
            // initialized & configured yet (e.g. loading data from storage).
            // For SDK consumers interested in callbacks once the MobileAppMessaging instance is fully
            // initialized & configured, they can register an InitializationListener.
            val mamModule = MobileAppMessaging(
                context = applicationContext,
                config = config,
                sdkComponents = sdkComponents
            )
            // INSTANCE is published before initialize() runs, so getInstance() can return an
            // object whose getters still throw IllegalStateException until the init thread assigns
            // the fields.
            INSTANCE = mamModule

            createAndStartInitThread()
        }

        /**
         * Creates and starts the initialization thread for MobileAppMessaging.
         * 
         * ## Thread Management
         * - **Thread name**: Temporarily set to "MobileAppMessaging_init"
         * - **Original name**: Restored after initialization completes
         * - **Lifecycle**: Thread completes automatically after executeInit() finishes
         * - **Error handling**: Exceptions are caught and logged within executeInit() method
         */
        private fun createAndStartInitThread() {
            val initThread = Thread {
                // The thread name is changed only for the duration of initialization and is
                // restored even if executeInit throws.
                val originalThreadName = Thread.currentThread().name
                Thread.currentThread().name = "${TAG}_init"
                try {
                    SdkLogger.MAM.d(TAG) { "Starting init thread" }

                    executeInit()
                } finally {
                    Thread.currentThread().name = originalThreadName
                    SdkLogger.MAM.d(TAG) { "MobileAppMessaging init thread complete" }
                }
            }
            initThread.start()
        }

        /**
         * Executes the actual initialization logic on the background thread.
         * 
         * ## Thread Safety
         * Uses synchronization on SDK_INIT_LOCK to coordinate with init()
         * 
         * ## Success Path
         * - Sets isReady from the initialization status
         * - Stops queueing SDK requests
         * - Notifies pending SDK requesters
         * 
         * ## Failure Path  
         * - Sets isReady = false
         * - Tears down and clears INSTANCE
         * 
         * ## Exception Handling
         * Any exceptions during initialization are caught, logged, pending SDK requests are cleared
         * and listeners are notified with a failure status
         */
        private fun executeInit() {
            SdkLogger.MAM.d(TAG) { "executeInit started" }
            // The whole of initialize() runs under SDK_INIT_LOCK. Any concurrent init() call
            // blocks here until the outcome is known, and then takes the already-initialized path.
            synchronized(SDK_INIT_LOCK) {
                try {
                    val instance = INSTANCE
                    if (instance != null) {
                        val status = instance.initialize() // Performs all component initialization
                        SdkLogger.MAM.d(TAG) { "MobileAppMessaging init finished with status: $status" }

                        // Readiness comes from the status rather than from initialize() returning.
                        // A component that recorded an exception can leave the module not usable
                        // even though no exception escaped.
                        isReady = status.isUsable
                        isInitializing = false

                        if (isReady) {
                            SdkLogger.MAM.d(TAG) { "MobileAppMessaging is ready" }
                            // Cleared before draining the queue, so a requestSdk() call racing
                            // with this delivers directly rather than adding to a list that is
                            // about to be cleared.
                            queueSdkRequests = false
                            instance.notifySdkRequesters(sdkNotReady = false)
                            
                            notifyInitializationListeners(status)
                        } else {
                            // tearDown() ends in resetState(), which also clears INSTANCE and both
                            // flags.
                            INSTANCE?.tearDown()
                            INSTANCE = null
                            SdkLogger.MAM.e(TAG) { "MobileAppMessaging initialization failed" }
                            
                            notifyInitializationListeners(status)
                        }
                        
                    } else {
                        SdkLogger.MAM.e(TAG) { "MobileAppMessaging instance is null during initialization" }
                        isReady = false
                        isInitializing = false
                        // Pending requests are dropped because there is no instance to hand them.
                        synchronized(SDK_INSTANCE_REQUESTS) {
                            SDK_INSTANCE_REQUESTS.clear()
                        }
                        notifyInitializationListeners(createFailureStatus(Exception("MobileAppMessaging instance is null")))
                    }
                } catch (e: Exception) {
                    SdkLogger.MAM.e(TAG, e) { "Error during MobileAppMessaging initialization" }
                    isReady = false
                    isInitializing = false
                    // Clear any pending requests on failure
                    synchronized(SDK_INSTANCE_REQUESTS) {
                        SDK_INSTANCE_REQUESTS.clear()
                    }
                    notifyInitializationListeners(createFailureStatus(e))
                } finally {
                    (SDK_INIT_LOCK as Object).notifyAll()
                }
            }
        }
        /**
         * Each listener is called at most once per attempt. The list is cleared afterwards, and an
         * exception in one listener does not stop the others.
         */
        private fun notifyInitializationListeners(status: MobileAppMessagingInitializationStatus) {
            synchronized(initializationListeners) {
                initializationListeners.forEach { listener ->
                    try {
                        listener.complete(status)
                    } catch (e: Exception) {
                        SdkLogger.MAM.e(TAG, e) { "Error in initialization listener" }
                    }
                }
                initializationListeners.clear()
            }
        }

        /**
         * Creates a failure status for exception cases.
         */
        private fun createFailureStatus(exception: Exception): MobileAppMessagingInitializationStatus {
            val builder = MobileAppMessagingInitializationStatus.builder()
            builder.unrecoverableException(exception)
            return builder.build()
        }

        /**
         * Returns the singleton instance of the MobileAppMessaging orchestrator.
         * 
         * ## Return Value
         * - **MobileAppMessaging**: The singleton instance if initialized
         * - **null**: If not yet initialized or if initialization failed
         */
        fun getInstance(): MobileAppMessaging? = INSTANCE

        /**
         * SDK Versioning: The version of this SDK.
         *
         * @return the version of the SDK.
         */
        fun getSdkVersionName(): String = "1.0.0"

        /**
         * Requests an instance of the MobileAppMessaging orchestrator once it is ready.
         * This method will fire the callback immediately if the module is already ready.
         * Otherwise, the request will be queued until the module is initialized
         * and ready, at which point the callback will be executed.
         * 
         * ## Parameters
         * - **listener**: The listener to receive the module instance when ready
         */
        @JvmStatic
        fun requestSdk(listener: WhenReadyListener) {
            requestSdk(null, listener)
        }

        /**
         * Requests an instance of the MobileAppMessaging orchestrator once it is ready.
         * 
         * ## Parameters
         * - **looper**: Optional Looper to use for callback execution. If null, uses current or main looper
         * - **listener**: The listener to receive the module instance when ready
         * 
         * ## Thread Safety
         * Callback will be executed on the specified looper's thread
         */
        @JvmStatic
        fun requestSdk(looper: Looper?, listener: WhenReadyListener) {
            val handler = object : WhenReadyHandler(looper, listener) {
                override fun execute(listener: WhenReadyListener) {
                    // INSTANCE is read when the posted callback runs, not when it was requested.
                    // If the module was torn down in between, the listener is skipped with only a
                    // warning.
                    val instanceSnapshot = INSTANCE
                    if (instanceSnapshot != null) {
                        try {
                            listener.ready(instanceSnapshot)
                        } catch (e: Exception) {
                            SdkLogger.MAM.e(TAG, e) { "Error occurred in ${listener.javaClass.name}" }
                        }
                    } else {
                        SdkLogger.MAM.w(TAG) { "INSTANCE is null when executing listener callback" }
                    }
                }
            }
            synchronized(SDK_INSTANCE_REQUESTS) {
                // Requests are queued while this module is not ready, or while both conditions
                // hold. Otherwise the handler is posted at once, and it delivers whatever INSTANCE
                // holds when the post runs.
                if (!isReady || (queueSdkRequests && SFMCSdk.getInitializationState() != InitializationState.READY)) {
                    SDK_INSTANCE_REQUESTS.add(handler)
                } else {
                    handler.deliverSdk()
                }
            }
        }

        /**
         * Unregisters a previously queued WhenReadyListener.
         */
        @JvmStatic
        fun unregisterWhenReadyListener(listener: WhenReadyListener) {
            synchronized(SDK_INSTANCE_REQUESTS) {
                // Matches by reference, so only the exact listener object that was registered is
                // removed, not an equal one.
                SDK_INSTANCE_REQUESTS.removeIf { it.getListener() === listener }
            }
        }

        /**
         * Notify that the SDK is ready and deliver any queued instances
         */
        fun notifyReady() {
            // Opens direct delivery and drains the queue. If INSTANCE is null, the queue stays as
            // it is, but new requests are no longer queued.
            queueSdkRequests = false
            INSTANCE?.notifySdkRequesters(sdkNotReady = false)
        }

    }

    /**
     * Handler for delivering SDK instances to listeners with looper support.
     */
    abstract class WhenReadyHandler(
        private val looper: Looper?,
        private val listener: WhenReadyListener
    ) {
        @Volatile
        private var running = false

        @Volatile
        private var completed = false
        private val runnable: Runnable = Runnable {
            // Uses the same monitor as deliverSdk(), so completed is only checked and set while no
            // other delivery decision is in progress.
            synchronized(this@WhenReadyHandler) {
                if (!completed) {
                    execute(listener)
                    completed = true
                }
            }
        }
        private val handler: Handler

        init {
            // Looper fallback order: the one given, then the calling thread's looper, then the
            // main looper. With a null looper, callbacks therefore run on the thread that called
            // requestSdk() if it has a looper.
            var effectiveLooper: Looper? = looper
            if (effectiveLooper == null) {
                effectiveLooper = Looper.myLooper()
                if (effectiveLooper == null) {
                    effectiveLooper = Looper.getMainLooper()
                }
            }
            // The Handler is bound to the looper chosen at construction time, not at delivery
            // time.
            this.handler = Handler(effectiveLooper)
        }

        /**
         * Executes the callback with the instance.
         * Called on the handler's thread and protected against double execution.
         */
        abstract fun execute(listener: WhenReadyListener)

        /**
         * Delivers the instance by posting the callback to the handler's looper.
         * Protects against double execution.
         */
        fun deliverSdk() {
            synchronized(this) {
                // At most one post per handler. The same handler can be reached both from the
                // queue drain and from a direct call, and this check stops the second post.
                if (completed || running) {
                    return
                }
                running = true
                handler.post(runnable)
            }
        }

        fun getCompleted(): Boolean = completed

        fun getListener(): WhenReadyListener = listener
    }

    ///////////////////////////////////////////////////////////////////////////
    // INITIALIZATION
    ///////////////////////////////////////////////////////////////////////////

    private fun initialize(): MobileAppMessagingInitializationStatus {
        SdkLogger.MAM.d(TAG) { "Initializing MobileAppMessaging with components for module: ${sdkComponents.moduleApplicationId}" }

        return try {
            val statusBuilder = MobileAppMessagingInitializationStatus.builder()
            storage = MobileAppMessagingStorageManager.create(sdkComponents, context)
            // Storage is recorded as initialized before the other components, which all receive
            // it.
            statusBuilder.addInitializedComponent("MobileAppMessagingStorageManager")
            SdkLogger.MAM.d(TAG) { "Initializing all components" }
            networkManager = sdkComponents.createNetworkManager()
            // The scheduler must exist before the analytics and registration components, which
            // both receive it in their constructors.
            sdkJobScheduler = SdkJobManager(context)

            val analyticsManagerImpl = AnalyticsManagerImpl(config, storage, sdkComponents, networkManager, sdkJobScheduler)
            analyticsManager = analyticsManagerImpl

            val registrationComponent = RegistrationComponent(
                config,
                storage,
                sdkComponents,
                sdkJobScheduler = sdkJobScheduler,
                networkManager = networkManager,
            )

            this.registrationComponent = registrationComponent

            moduleComponents.add(analyticsManagerImpl)
            // These casts depend on the concrete types constructed just above; swapping in another
            // RegistrationManager or SdkJobScheduler implementation would throw ClassCastException
            // here.
            moduleComponents.add(this.registrationComponent as RegistrationComponent)
            moduleComponents.add(sdkJobScheduler as SdkJobManager)

            SdkLogger.MAM.d(TAG) { "Initializing ${moduleComponents.size} moduleComponents" }
            
            // A failing component is recorded on the status and the loop continues, so later
            // components still initialize and the status lists every successful one.
            moduleComponents.forEach {
                SdkLogger.MAM.d(TAG) { "init called for ${it.componentName()}" }
                try {
                    it.init(statusBuilder)
                    statusBuilder.addInitializedComponent(it)
                } catch (e: Exception) {
                    SdkLogger.MAM.e(TAG, e) { "Error initializing component ${it.componentName()}" }
                    statusBuilder.unrecoverableException(e)
                }
            }

            val mamModuleInitStatus = statusBuilder.build()
            SdkLogger.MAM.d(TAG) { "MobileAppMessaging initialization completed successfully. Status: ${mamModuleInitStatus.status}, Components: ${mamModuleInitStatus.initializedComponents}" }
            mamModuleInitStatus
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "MobileAppMessaging initialization failed" }
            createFailureStatus(e)
        }
    }

    override fun getState(): JSONObject {
        try {
            val json = JSONObject()
            json.put("moduleName", "MobileAppMessaging")
            json.put("version", "1.0.0")
            json.put("isReady", isReady)
            json.put("isInitializing", isInitializing)
            json.put("initConfig", config.toString())

            // Component states
            moduleComponents.forEach { component ->
                safelyPutComponentState(json, component)
            }

            // Storage is not in moduleComponents, so its presence is reported separately.
            if (::storage.isInitialized) {
                json.put("MobileAppMessagingStorageManager", "Initialized")
            }

            return json
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Unable to create MobileAppMessaging state JSON" }
            return JSONObject().apply {
                put("error", "Failed to create state: ${e.message}")
            }
        }
    }

    /**
     * Isolates each component, so one failing componentState() is reported under its own name and
     * the rest of the state is still produced.
     */
    private fun safelyPutComponentState(json: JSONObject, component: MobileAppMessagingComponent) {
        try {
            json.put(component.componentName(), component.componentState())
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG,e ) { "Failed to create component state for ${component.componentName()}" }
            json.put(component.componentName(), "ERROR: ${e.message}")
        }
    }

    private fun tearDownStorage() {
        if (::storage.isInitialized) {
            storage.tearDown()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // LIFECYCLE MANAGEMENT
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Delivers all queued SDK requests when the SDK is ready.
     * 
     * ## Parameters
     * - **sdkNotReady**: When false, all queued requests are delivered and cleared
     * 
     * ## Thread Safety
     * Synchronized on SDK_INSTANCE_REQUESTS to prevent concurrent access
     */
    private fun notifySdkRequesters(sdkNotReady: Boolean) {
        // When sdkNotReady is true, nothing happens and the queue is left intact. Each delivered
        // handler is removed so it is not delivered twice.
        synchronized(SDK_INSTANCE_REQUESTS) {
            if (!sdkNotReady) {
                SdkLogger.MAM.d(TAG) { "Delivering queued SDK requests to ${SDK_INSTANCE_REQUESTS.size} listeners" }
                if (SDK_INSTANCE_REQUESTS.isNotEmpty()) {
                    SDK_INSTANCE_REQUESTS.forEach { it.deliverSdk() }
                    SDK_INSTANCE_REQUESTS.clear()
                }
            }
        }
    }

    /**
     * Resets all module state variables.
     * 
     * ## State Variables Reset
     * - INSTANCE: null
     * - isReady: false  
     * - isInitializing: false
     */
    private fun resetState() {
        // Changes the shared companion state, not per-instance fields, so it affects
        // getInstance(), isReady() and isInitializing() for all callers.
        INSTANCE = null
        isReady = false
        isInitializing = false
    }

    /**
     * Iterates over a copy, and each component is torn down on its own, so one failure does not
     * stop the rest. The finally block resets the companion state even if storage teardown throws.
     */
    internal fun tearDown() {
        SdkLogger.MAM.d(TAG) { "tearDown() called" }
        try {
            // Stop and clean up components
            moduleComponents.toList().forEach { component ->
                try {
                    // Passes false for unregisteredToken on every component teardown from this
                    // path.
                    component.tearDown(changingApplication = false)
                } catch (e: Exception) {
                    SdkLogger.MAM.e(TAG, e) { "Error tearing down component: ${component.componentName()}" }
                }
            }
            moduleComponents.clear()

            // Clean up services
            tearDownStorage()
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error during MobileAppMessaging tearDown" }
        } finally {
            resetState()
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // VERSION INFO
    ///////////////////////////////////////////////////////////////////////////

    /**
     * SDK version name for tracking and debugging.
     * 
     * @return Version name string
     */
    fun getVersionName(): String = "1.0.0"

    override fun onPerformJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult {
        SdkLogger.MAM.d(TAG) { "MobileAppMessaging received job: ${jobConfig.jobId} (${jobConfig.tag})" }
        
        // With no extras, get() yields null and toString() gives the text "null", so requestName
        // is never null. For example, missing extras produce the name "null".
        val requestName = jobConfig.extras?.get(KEY_EXTRAS_REQUEST_NAME).toString()
        // Only a value whose text is "true", ignoring case, enables the override. A missing key
        // gives "null", which yields false.
        val overrideRateLimit = jobConfig.extras?.get(KEY_EXTRAS_OVERRIDE_RATE_LIMIT).toString().toBoolean()
        // A throttled request is reported as RETRY before any dispatch, so the job is not counted
        // as a failure.
        if (!networkManager.canMakeRequest(overrideRateLimit, requestName)) {
            SdkLogger.MAM.w(TAG) { "$requestName throttled by service protection" }
            return JobResult.RETRY
        }

        return try {
            when (jobConfig.jobId) {
                "REGISTRATION" -> {

                    // Delegate to appropriate component based on job
                    val result = (registrationComponent as SdkJobHandler)
                        .processJob(sdk, jobConfig)

                    SdkLogger.MAM.d(TAG) { "Registration job completed with result: $result" }
                    result
                }

                "BILLING" -> {
                    val manager = analyticsManager
                    if (manager != null) {
                        (manager as SdkJobHandler).processJob(sdk, jobConfig)
                    } else {
                        SdkLogger.MAM.e(TAG) { 
                            "Billing manager not initialized or not the expected type" 
                        }
                        JobResult.FAILURE
                    }
                }

                "ENGAGEMENT" -> {
                    val manager = analyticsManager
                    if (manager != null) {
                        (manager as SdkJobHandler).processJob(sdk, jobConfig)
                    } else {
                        SdkLogger.MAM.e(TAG) { 
                            "Analytics manager not initialized or not the expected type" 
                        }
                        JobResult.FAILURE
                    }
                }

                else -> {
                    SdkLogger.MAM.w(TAG) { "Unknown job type: ${jobConfig.jobId}" }
                    JobResult.FAILURE
                }
            }
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error processing job ${jobConfig.jobId}: ${e.message}" }
            JobResult.FAILURE
        }
    }

    /**
     * Listener interface for receiving the MobileAppMessaging instance when initialization completes.
     */
    interface WhenReadyListener {
        /**
         * Called when the MobileAppMessaging module is ready for use.
         * 
         * ## Parameters
         * - **mamModule**: The initialized MobileAppMessaging module instance
         */
        fun ready(mamModule: MobileAppMessaging)
    }
}
