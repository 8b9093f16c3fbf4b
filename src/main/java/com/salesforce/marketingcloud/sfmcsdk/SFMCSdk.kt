package com.salesforce.marketingcloud.sfmcsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.sfmcsdk.components.cache.CacheManager
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.identity.Identity
import com.salesforce.marketingcloud.sfmcsdk.components.identity.IdentityManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobDispatcher
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationBackgroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.OnApplicationForegroundEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.TimezoneChangedEvent
import com.salesforce.marketingcloud.sfmcsdk.components.registration.RegistrationIdManager
import com.salesforce.marketingcloud.sfmcsdk.components.session.SessionManager
import com.salesforce.marketingcloud.sfmcsdk.components.storage.ComponentStorageManager
import com.salesforce.marketingcloud.sfmcsdk.components.storage.SfmcSdkStorageManager
import com.salesforce.marketingcloud.sfmcsdk.components.toggles.RuntimeToggleManagerImpl
import com.salesforce.marketingcloud.sfmcsdk.components.utils.SdkExecutors
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The SDK core. [configure] starts the shared services and then each configured module; once
 * every module reported, the SDK is ready: queued [requestSdk] calls run, each module delivers its
 * own queued requests, and the app's callback gets the outcome. Jobs of the modules come back here
 * ([performJob]) by their module identifier.
 */
class SFMCSdk private constructor(
    private val identityManager: IdentityManager,
    val eventMessenger: EventMessenger,
    private val modules: Map<String, ModuleInterface>,
) {
    val identity: Identity get() = identityManager.identity

    fun getModule(moduleIdentifier: String): ModuleInterface? = modules[moduleIdentifier]

    internal fun performJob(config: JobConfig): JobResult {
        val module = modules[config.moduleIdentifier] ?: run {
            SdkLogger.Unified.w(TAG) { "No module ${config.moduleIdentifier} for $config" }
            return JobResult.FAILURE
        }
        return module.onPerformJob(this, config)
    }

    companion object {
        private const val TAG = "SFMCSdk"
        private const val MODULE_INIT_TIMEOUT_SECONDS = 10L

        @Volatile
        private var instance: SFMCSdk? = null

        @Volatile
        private var state = InitializationState.NOT_INITIALIZED

        private val requests = mutableListOf<(SFMCSdk) -> Unit>()

        /** Undoes [watchApplication]; set while the SDK is ready. */
        private var unwatchApplication: (() -> Unit)? = null

        @JvmStatic
        fun getInitializationState(): InitializationState = state

        /** Stops the SDK core: drops the instance and its events; a later [configure] starts afresh. */
        internal fun tearDown() {
            val sdk = synchronized(requests) {
                instance.also { instance = null; state = InitializationState.NOT_INITIALIZED; requests.clear() }
            }
            unwatchApplication?.invoke()
            unwatchApplication = null
            sdk?.eventMessenger?.tearDown()
            SessionManager.reset()
        }

        /** Runs [listener] now when the SDK is ready, else as soon as it becomes ready. */
        @JvmStatic
        fun requestSdk(listener: (SFMCSdk) -> Unit) {
            val ready = synchronized(requests) {
                instance.also { if (it == null && state != InitializationState.FAILED) requests.add(listener) }
            } ?: return
            deliver(ready, listener)
        }

        /** Publishes the SDK events that [events] stand for, once the SDK is ready. */
        @JvmStatic
        fun track(vararg events: Event) = requestSdk { it.eventMessenger.publishEvents(*events) }

        /** Starts the SDK once per process; later calls are ignored. */
        @JvmStatic
        fun configure(context: Context, config: SFMCSdkModuleConfig, callback: (InitializationStatus) -> Unit) {
            synchronized(requests) {
                if (state != InitializationState.NOT_INITIALIZED) {
                    SdkLogger.Unified.w(TAG) { "configure ignored: the SDK is $state" }
                    return
                }
                state = InitializationState.INITIALIZING
            }
            val app = context.applicationContext
            Thread({ callback(start(app, config)) }, "SFMCSdk_init").start()
        }

        private fun start(context: Context, config: SFMCSdkModuleConfig): InitializationStatus {
            val failed = mutableListOf<String>()
            val sdk = try {
                val registrationIdManager = RegistrationIdManager(context)
                val registrationId = registrationIdManager.registrationId
                val coreStorage = SfmcSdkStorageManager(context, context.packageName, registrationIdManager)
                val executors = SdkExecutors()
                val messenger = EventMessenger.create()
                val identityManager = IdentityManager(registrationId, coreStorage.identityStorageManager, executors)
                listOf(coreStorage, messenger, identityManager).forEach { SdkLogger.Unified.d(TAG) { "${it.init()}" } }
                val dispatcher = JobDispatcher.getSharedInstance(context)
                val imageCache = CacheManager(context, NetworkManager(context), executors.diskIO).also { it.init() }
                val session = SessionManager.create()

                config.engagementModuleConfig?.let { MarketingCloudSdk.init(context, it) }

                val moduleConfigs = listOfNotNull(config.pushFeatureModuleConfig, config.mamModuleConfig)
                val modules = ConcurrentHashMap<String, ModuleInterface>()
                val reported = CountDownLatch(moduleConfigs.size)
                moduleConfigs.forEach { moduleConfig ->
                    val storage = ComponentStorageManager(context, moduleConfig.moduleApplicationId, registrationIdManager)
                    val components = SFMCSdkComponents(
                        context, moduleConfig.moduleApplicationId, registrationId, messenger, dispatcher, executors,
                        imageCache, session, identityManager, storage,
                        RuntimeToggleManagerImpl(storage, moduleConfig.moduleApplicationId),
                    )
                    moduleConfig.init(context, components) { module ->
                        module?.let { modules[moduleConfig.moduleIdentifier] = it }
                        reported.countDown()
                    }
                }
                reported.await(MODULE_INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                moduleConfigs.filter { !modules.containsKey(it.moduleIdentifier) }.forEach { failed += it.moduleIdentifier }

                val sdk = SFMCSdk(identityManager, messenger, modules.toMap())
                val queued = synchronized(requests) {
                    instance = sdk
                    state = InitializationState.READY
                    requests.toList().also { requests.clear() }
                }
                queued.forEach { deliver(sdk, it) }
                moduleConfigs.forEach { it.notifyReady() }
                watchApplication(context, messenger)
                sdk
            } catch (e: Exception) {
                SdkLogger.Unified.e(TAG, e) { "SDK initialization failed" }
                synchronized(requests) { state = InitializationState.FAILED; requests.clear() }
                null
            }
            return InitializationStatus(
                if (sdk != null && failed.isEmpty()) InitializationStatus.SUCCESS else InitializationStatus.FAILURE,
                failed,
            )
        }

        private fun deliver(sdk: SFMCSdk, listener: (SFMCSdk) -> Unit) {
            try {
                listener(sdk)
            } catch (e: Exception) {
                SdkLogger.Unified.e(TAG, e) { "Error occurred in ${listener.javaClass.name}" }
            }
        }

        /** Publishes the app's foreground/background changes and time zone changes. */
        private fun watchApplication(context: Context, messenger: EventMessenger) {
            val main = Handler(Looper.getMainLooper())
            val observer = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) = messenger.publish(OnApplicationForegroundEvent())
                override fun onStop(owner: LifecycleOwner) = messenger.publish(OnApplicationBackgroundEvent())
            }
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = messenger.publish(TimezoneChangedEvent())
            }
            main.post { ProcessLifecycleOwner.get().lifecycle.addObserver(observer) }
            ContextCompat.registerReceiver(context, receiver, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED)
            unwatchApplication = {
                main.post { ProcessLifecycleOwner.get().lifecycle.removeObserver(observer) }
                context.unregisterReceiver(receiver)
            }
        }
    }
}
