/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the in-app survey service the
 * survey engine talks to (its workspace of surveys, and what respondents saw and answered).
 */
package net.wellavik.stubs.server

import com.google.gson.JsonParser
import java.util.Collections

class SurveysHandler : AreaHandler {

    /** The workspace JSON the engine downloads; tests may replace it. */
    @Volatile
    var workspace: String = DEFAULT_WORKSPACE

    /** The question a text answer draws back, or null for none. */
    @Volatile
    var followUpQuestion: String? = null

    /** Bodies received, newest last, as the engine sent them (JSON). */
    val seen: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val answers: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val installs: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val eventSuggestions: MutableList<String> = Collections.synchronizedList(mutableListOf())

    override fun register(routes: Routes) {
        routes.get("talsano/workspace") { json(JsonParser.parseString(workspace)) }
        routes.post("talsano/surveys/{surveyId}/seen") { call -> record(seen, call) }
        routes.post("talsano/surveys/{surveyId}/answers") { call -> record(answers, call) }
        routes.post("talsano/installed") { call -> record(installs, call) }
        routes.post("talsano/event-suggestions") { call -> record(eventSuggestions, call) }
        routes.post("talsano/follow-up-questions") { call ->
            JsonParser.parseString(call.request.body.clone().readUtf8()).asJsonObject.get("answer")
                ?: return@post error(400, "No answer")
            json(mapOf("follow_up_question" to followUpQuestion))
        }
    }

    private fun record(into: MutableList<String>, call: Call): okhttp3.mockwebserver.MockResponse = call.request.body.clone().readUtf8().let { body ->
        // A body that is no JSON object is refused, as the service does.
        if (runCatching { JsonParser.parseString(body).asJsonObject }.isFailure) return error(400, "Invalid body")
        into += body
        json(mapOf("status" to "ok"))
    }

    companion object {
        /** One survey, shown on the app's survey event: a smiley scale, then a text question. */
        val DEFAULT_WORKSPACE = """
            {"surveys": [{"id": "app-satisfaction", "name": "App satisfaction", "language": "en",
              "events": [{"name": "showTalsano_Android"}],
              "settings": {"percentage": 100, "recurring": false},
              "theme": {"background": "#FFFFFF", "question": "#222222", "answer": "#444444", "accent": "#E8336D"},
              "messages": {"submit_text": "Send"},
              "points": [
                {"id": 1, "answer_type": "smiley_scale", "title": "How do you like the app?",
                 "answers": [{"id": 11, "possible_answer": "1"}, {"id": 12, "possible_answer": "2"}, {"id": 13, "possible_answer": "3"},
                             {"id": 14, "possible_answer": "4"}, {"id": 15, "possible_answer": "5"}],
                 "settings": {"mandatory": true}},
                {"id": 2, "answer_type": "text", "title": "What could we do better?", "settings": {"mandatory": false, "max_length": 500}}
              ]}],
             "integrations": [], "panel_answer_url": "", "event_suggestions": [], "event_suggestions_enabled": false}
        """.trimIndent()
    }
}
