package app.events2

import android.content.SharedPreferences
import app.traits.UserTrait
import com.talsano.surveys.entities.models.ActiveEventHistory
import com.talsano.surveys.infrastructure.serialization.TalsanoSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import platform.Logger2

/** What the engine keeps about the respondent across launches. */
interface AppStore {
    fun registerListeners(listeners: List<StoreListener>)
    fun getSdkVersion(): String?
    fun setSdkVersion(version: String)
    fun getVisitorUuid(): String?
    fun setVisitorUuid(visitorUuid: String)
    fun getAttributes(): List<UserTrait>
    fun getAttribute(name: String): UserTrait?
    fun getSeenSurveyIds(): Set<String>
    fun setSeenSurveyIds(ids: Set<String>)
    fun getStartTimes(): Map<String, Long>
    fun setStartTimes(times: Map<String, Long>)
    fun getEndTimes(): Map<String, Long>
    fun setEndTimes(times: Map<String, Long>)
    fun getLastSentAttributes(): Map<String, String>
    fun setLastSentAttributes(attributes: Map<String, String>)
    fun getEventHistories(): List<ActiveEventHistory>
    fun setEventHistories(histories: List<ActiveEventHistory>)
}

/** Runs when one of [keys] is written, to keep the rest of the store consistent with it. */
class StoreListener(val keys: Set<String>, val onChanged: (AppStore) -> Unit)

object StoreListeners {
    /** A new visitor has been sent no traits yet. */
    fun session() = StoreListener(setOf(AppStoreImpl.KEY_VISITOR_UUID)) { it.setLastSentAttributes(emptyMap()) }

    /** Event histories do not outlive the SDK version that recorded them. */
    fun events() = StoreListener(setOf(AppStoreImpl.KEY_SDK_VERSION)) { it.setEventHistories(emptyList()) }
}

/** [AppStore] in the engine's preferences file, each value as JSON. */
class AppStoreImpl(
    private val preferences: SharedPreferences,
    private val serializer: TalsanoSerializer,
    private val logger: Logger2,
) : AppStore {
    private var listeners: List<StoreListener> = emptyList()

    override fun registerListeners(listeners: List<StoreListener>) {
        this.listeners = listeners
    }

    override fun getSdkVersion(): String? = preferences.getString(KEY_SDK_VERSION, null)
    override fun setSdkVersion(version: String) = putString(KEY_SDK_VERSION, version)

    override fun getVisitorUuid(): String? = preferences.getString(KEY_VISITOR_UUID, null)
    override fun setVisitorUuid(visitorUuid: String) = putString(KEY_VISITOR_UUID, visitorUuid)

    override fun getAttributes(): List<UserTrait> = read(KEY_ATTRIBUTES, ListSerializer(UserTrait.serializer())) ?: emptyList()
    override fun getAttribute(name: String): UserTrait? = getAttributes().firstOrNull { it.key == name }

    override fun getSeenSurveyIds(): Set<String> = read(KEY_SEEN, SetSerializer(String.serializer())) ?: emptySet()
    override fun setSeenSurveyIds(ids: Set<String>) = write(KEY_SEEN, SetSerializer(String.serializer()), ids)

    override fun getStartTimes(): Map<String, Long> = read(KEY_START_TIMES, TIMES) ?: emptyMap()
    override fun setStartTimes(times: Map<String, Long>) = write(KEY_START_TIMES, TIMES, times)

    override fun getEndTimes(): Map<String, Long> = read(KEY_END_TIMES, TIMES) ?: emptyMap()
    override fun setEndTimes(times: Map<String, Long>) = write(KEY_END_TIMES, TIMES, times)

    override fun getLastSentAttributes(): Map<String, String> = read(KEY_LAST_SENT, ATTRIBUTES) ?: emptyMap()
    override fun setLastSentAttributes(attributes: Map<String, String>) = write(KEY_LAST_SENT, ATTRIBUTES, attributes)

    override fun getEventHistories(): List<ActiveEventHistory> = read(KEY_HISTORIES, HISTORIES) ?: emptyList()
    override fun setEventHistories(histories: List<ActiveEventHistory>) = write(KEY_HISTORIES, HISTORIES, histories)

    private fun <T> read(key: String, kSerializer: KSerializer<T>): T? = preferences.getString(key, null)?.let {
        try {
            serializer.decode(kSerializer, it)
        } catch (e: Exception) {
            logger.error(IllegalStateException("Could not read $key", e))
            null
        }
    }

    private fun <T> write(key: String, kSerializer: KSerializer<T>, value: T) = putString(key, serializer.encode(kSerializer, value))

    private fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
        listeners.filter { key in it.keys }.forEach { it.onChanged(this) }
    }

    companion object {
        const val KEY_SDK_VERSION = "sdkVersion"
        const val KEY_VISITOR_UUID = "visitorUuid"
        private const val KEY_ATTRIBUTES = "attributes"
        private const val KEY_SEEN = "seenSurveyIds"
        private const val KEY_START_TIMES = "startTimes"
        private const val KEY_END_TIMES = "endTimes"
        private const val KEY_LAST_SENT = "lastSentAttributes"
        private const val KEY_HISTORIES = "eventHistories"
        private val TIMES = MapSerializer(String.serializer(), Long.serializer())
        private val ATTRIBUTES = MapSerializer(String.serializer(), String.serializer())
        private val HISTORIES = ListSerializer(ActiveEventHistory.serializer())
    }
}
