/*
 * Stand-in: the Comscore analytics SDK. Nothing is sent; the publisher configurations, their
 * persistent labels and the hidden events notified are kept in memory. Only the members the app
 * calls.
 */
package com.comscore

import android.content.Context

class PublisherConfiguration private constructor(val publisherId: String?) {
    val persistentLabels = mutableMapOf<String, String>()

    fun setPersistentLabel(name: String, value: String) {
        persistentLabels[name] = value
    }

    class Builder {
        private var publisherId: String? = null
        fun publisherId(id: String?): Builder = apply { publisherId = id }
        fun build(): PublisherConfiguration = PublisherConfiguration(publisherId)
    }
}

class Configuration internal constructor() {
    val publisherConfigurations = mutableListOf<PublisherConfiguration>()
    val persistentLabels = mutableMapOf<String, String>()
    var isValidationMode = false
        private set

    fun addClient(configuration: PublisherConfiguration) {
        publisherConfigurations += configuration
    }

    fun enableImplementationValidationMode() {
        isValidationMode = true
    }

    fun setPersistentLabel(name: String, value: String) {
        persistentLabels[name] = value
    }

    fun getPublisherConfiguration(publisherId: String?): PublisherConfiguration =
        publisherConfigurations.first { it.publisherId == publisherId }
}

object Analytics {
    private val configuration = Configuration()
    var isStarted = false
        private set
    var hiddenEvents = 0
        private set

    @JvmStatic
    fun getConfiguration(): Configuration = configuration

    @JvmStatic
    fun start(context: Context) {
        isStarted = true
    }

    @JvmStatic
    fun notifyHiddenEvent() {
        hiddenEvents++
    }
}
