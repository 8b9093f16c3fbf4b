package com.salesforce.marketingcloud.pushfeature

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/** A part of the push feature with a lifecycle, initialized by [PushFeature] in order. */
interface PushFeatureModuleComponent {
    fun componentName(): String
    fun componentState(): JSONObject
    fun init(statusBuilder: PushFeatureInitializationStatus.Builder)
    fun tearDown(changingApplication: Boolean)
}

fun interface InitializationListener {
    fun complete(status: PushFeatureInitializationStatus)
}

fun interface WhenReadyListener {
    fun ready(sdk: PushFeature)
}

/**
 * Delivers [PushFeature] to one [WhenReadyListener] on a looper: the given one, else the caller's,
 * else the main looper. It delivers at most once.
 */
abstract class WhenReadyHandler(looper: Looper?, val listener: WhenReadyListener) {
    private val handler = Handler(looper ?: Looper.myLooper() ?: Looper.getMainLooper())
    private var posted = false

    abstract fun execute(listener: WhenReadyListener)

    @Synchronized
    fun deliverSdk() {
        if (posted) return
        posted = true
        handler.post { execute(listener) }
    }
}

/** How the push feature's initialization ended; it is usable unless an unrecoverable error occurred. */
class PushFeatureInitializationStatus private constructor(
    val unrecoverableException: Throwable?,
    val initializedComponents: List<String>,
) {
    val isUsable: Boolean get() = unrecoverableException == null

    override fun toString() =
        "PushFeatureInitializationStatus(isUsable=$isUsable, unrecoverableException=$unrecoverableException, initializedComponents=$initializedComponents)"

    class Builder internal constructor() {
        private val components = mutableListOf<String>()
        private var exception: Throwable? = null

        fun addInitializedComponent(name: String) = apply { components.add(name) }
        fun unrecoverableException(throwable: Throwable) = apply { exception = throwable }
        fun build() = PushFeatureInitializationStatus(exception, components.toList())
    }

    companion object {
        fun builder() = Builder()
    }
}
