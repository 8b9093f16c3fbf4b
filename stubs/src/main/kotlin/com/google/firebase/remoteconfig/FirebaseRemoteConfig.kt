package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.Properties

/**
 * Stand-in for Firebase Remote Config (not served by Maven Central): one process-wide instance
 * that holds the defaults the app sets and the values a test puts in with [setRemoteValues]. A
 * fetch reaches no server: it activates the values put in since the last fetch and answers whether
 * anything changed. Getters read the active value, else the default, else the SDK's static
 * default (false, 0, ""). As the SDK does, the defaults and the active values are kept in the app's
 * files, so a new process of the app reads them before any fetch.
 */
class FirebaseRemoteConfig private constructor() {

    private val defaults = mutableMapOf<String, Any>()
    private val active = mutableMapOf<String, String>()
    private val fetched = mutableMapOf<String, String>()
    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    init {
        runCatching { Properties().apply { stored()!!.inputStream().use { load(it) } } }.getOrNull()?.forEach { (k, v) ->
            val key = k.toString()
            if (key.startsWith("d.")) defaults[key.drop(2)] = v.toString() else active[key.drop(2)] = v.toString()
        }
    }

    private fun stored(): File? = runCatching {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        File(app.filesDir, "frc_config.properties")
    }.getOrNull()

    private fun store() = runCatching {
        val values = Properties()
        defaults.forEach { (k, v) -> values.setProperty("d.$k", v.toString()) }
        active.forEach { (k, v) -> values.setProperty("a.$k", v) }
        stored()!!.outputStream().use { values.store(it, null) }
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this) {
            this.defaults.clear()
            this.defaults.putAll(defaults)
            store()
        }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> {
        val changed = synchronized(this) {
            val changed = fetched.isNotEmpty() && fetched != active.filterKeys { it in fetched }
            active.putAll(fetched)
            fetched.clear()
            store()
            changed
        }
        return Tasks.forResult(changed)
    }

    fun getBoolean(key: String): Boolean =
        value(key)?.let { it.equals("true", true) || it == "1" } ?: false

    fun getLong(key: String): Long = value(key)?.toLongOrNull() ?: 0L

    fun getString(key: String): String = value(key) ?: ""

    /** What the stand-in "server" answers on the next fetch. */
    fun setRemoteValues(values: Map<String, Any>) {
        synchronized(this) { values.forEach { (k, v) -> fetched[k] = v.toString() } }
    }

    private fun value(key: String): String? =
        synchronized(this) { active[key] ?: defaults[key]?.toString() }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            synchronized(this) { instance ?: FirebaseRemoteConfig().also { instance = it } }

        /** Drops the process-wide instance, as a new process would. */
        @JvmStatic
        fun reset() {
            synchronized(this) { instance = null }
        }
    }
}
