package app.events2

import android.content.SharedPreferences
import com.talsano.surveys.entities.models.RespondentEvent
import com.talsano.surveys.infrastructure.serialization.TalsanoSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import platform.Logger2

/** The events not yet sent, in the engine's preferences file. */
internal class RespondentEventBufferImpl(
    private val preferences: SharedPreferences,
    private val serializer: TalsanoSerializer,
    private val logger: Logger2,
) : RespondentEventBuffer {

    override fun getAnswerEvents(): List<RespondentEvent.QuestionAnswered> = read(KEY_ANSWERS, ANSWERS)

    override fun getSeenEvents(): List<RespondentEvent.SurveySeen> = read(KEY_SEEN, SEEN)

    override fun addAnswerEvents(answerEvents: List<RespondentEvent.QuestionAnswered>) =
        preferences.edit().putString(KEY_ANSWERS, serializer.encode(ANSWERS, answerEvents)).apply()

    override fun addSeenEvents(seenEvents: List<RespondentEvent.SurveySeen>) =
        preferences.edit().putString(KEY_SEEN, serializer.encode(SEEN, seenEvents)).apply()

    override fun clear() = preferences.edit().remove(KEY_ANSWERS).remove(KEY_SEEN).apply()

    private fun <T> read(key: String, kSerializer: KSerializer<List<T>>): List<T> = preferences.getString(key, null)?.let {
        try {
            serializer.decode(kSerializer, it)
        } catch (e: Exception) {
            logger.error(IllegalStateException("Could not read $key", e))
            null
        }
    } ?: emptyList()

    private companion object {
        const val KEY_ANSWERS = "answerEvents"
        const val KEY_SEEN = "seenEvents"
        val ANSWERS = ListSerializer(RespondentEvent.QuestionAnswered.serializer())
        val SEEN = ListSerializer(RespondentEvent.SurveySeen.serializer())
    }
}
