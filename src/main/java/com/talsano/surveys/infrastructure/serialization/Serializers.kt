package com.talsano.surveys.infrastructure.serialization

import app.survey.answers.IntegrationPayload
import com.squareup.moshi.Moshi
import com.talsano.surveys.infrastructure.network.EventSuggestionRequestBody
import com.talsano.surveys.infrastructure.network.InstalledRequestBody
import com.talsano.surveys.infrastructure.network.QuestionAnsweredRequestBody
import com.talsano.surveys.infrastructure.network.SurveySeenRequestBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

object JsonSerializationProvider {
    @JvmStatic
    fun provide(): Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}

object MoshiProvider {
    @JvmStatic
    fun provideMoshi(): Moshi = Moshi.Builder().build()
}

/** An integration payload is a plain JSON string, number or boolean. */
object IntegrationPayloadSerializer : KSerializer<IntegrationPayload> {
    override val descriptor = PrimitiveSerialDescriptor("IntegrationPayload", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: IntegrationPayload) {
        val primitive = when (val v = value.value) {
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            else -> JsonPrimitive(v.toString())
        }
        (encoder as JsonEncoder).encodeJsonElement(primitive)
    }

    override fun deserialize(decoder: Decoder): IntegrationPayload {
        val primitive = (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive
        return when {
            primitive.isString -> IntegrationPayload(primitive.content)
            primitive.booleanOrNull != null -> IntegrationPayload(primitive.booleanOrNull!!)
            primitive.longOrNull != null -> IntegrationPayload(primitive.longOrNull!!)
            else -> IntegrationPayload(primitive.doubleOrNull ?: 0.0)
        }
    }
}

/** Turns what the engine stores into text and back. */
interface TalsanoSerializer {
    fun <T> encode(serializer: KSerializer<T>, value: T): String
    fun <T> decode(serializer: KSerializer<T>, text: String): T
}

class TalsanoJsonSerializer(private val json: Json) : TalsanoSerializer {
    override fun <T> encode(serializer: KSerializer<T>, value: T) = json.encodeToString(serializer, value)
    override fun <T> decode(serializer: KSerializer<T>, text: String) = json.decodeFromString(serializer, text)
}

interface RespondentSerializer {
    fun serialize(body: SurveySeenRequestBody): String
    fun serialize(body: QuestionAnsweredRequestBody): String
    fun serialize(body: InstalledRequestBody): String
}

class TalsanoRespondentSerializer(private val json: Json) : RespondentSerializer {
    override fun serialize(body: SurveySeenRequestBody) = json.encodeToString(SurveySeenRequestBody.serializer(), body)
    override fun serialize(body: QuestionAnsweredRequestBody) = json.encodeToString(QuestionAnsweredRequestBody.serializer(), body)
    override fun serialize(body: InstalledRequestBody) = json.encodeToString(InstalledRequestBody.serializer(), body)
}

interface SuggestionsSerializer {
    fun serialize(body: EventSuggestionRequestBody): String
}

class TalsanoSuggestionsSerializer(private val json: Json) : SuggestionsSerializer {
    override fun serialize(body: EventSuggestionRequestBody) = json.encodeToString(EventSuggestionRequestBody.serializer(), body)
}
