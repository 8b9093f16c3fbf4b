/*
 * Part of the stand-in for the app's HTTP API (see StubServer): the internal trackings the app
 * posts to the web host; the guest layer's info (tools/elnoRia: the couple's city, country,
 * wedding date and phone); the experimentation service (each experiment's variant for a bucketing id).
 */
package net.wellavik.stubs.server

class CoreHandler : AreaHandler {

    /** The "trackings" JSON of each internal tracking received, in order. */
    val internalTrackings = mutableListOf<String>()

    /** The guest layer's info as the app reads it; weddingDate in epoch seconds. */
    val guestLayer = mutableMapOf<String, Any?>("countryId" to "1")

    /** City names by id, for the cityDesc that the info carries. */
    val cities = mutableMapOf<String, String>()

    /** The experiments run: each one's variant names, in order. */
    val experiments = mutableMapOf<String, List<String>>()

    /** The variant each bucketing id was put in, by experiment and bucketing id (a test may set one). */
    val buckets = mutableMapOf<Pair<String, String>, String>()

    override fun register(routes: Routes) {
        routes.get("tools/elnoRia") { json(mapOf("response" to guestLayer)) }
        routes.put("tools/elnoRia") { call ->
            val body = runCatching { com.google.gson.JsonParser.parseString(call.request.body.clone().readUtf8()).asJsonObject }.getOrNull() ?: return@put json(mapOf("error" to "body missing"), 400)
            val cityId = body.get("cityId")?.takeIf { !it.isJsonNull }?.asString
            val date = body.get("weddingDate")?.takeIf { !it.isJsonNull }?.asString
            if (cityId == null || date == null) return@put json(mapOf("error" to "cityId and weddingDate required"), 400)
            guestLayer["cityId"] = cityId
            guestLayer["cityDesc"] = cities[cityId]
            guestLayer["countryId"] = body.get("countryId")?.takeIf { !it.isJsonNull }?.asString ?: guestLayer["countryId"]
            guestLayer["weddingDate"] = java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond()
            guestLayer["phone"] = body.get("phone")?.takeIf { !it.isJsonNull }?.asString
            json(emptyMap<String, Any>())
        }
        // A bucketing id keeps the variant it was first put in; a new one falls in a variant by its hash.
        routes.post("experiments/{experimentId}/bucketing/{bucketingId}") { call ->
            val experimentId = call.pathParams.getValue("experimentId")
            val bucketingId = call.pathParams.getValue("bucketingId")
            val variants = experiments[experimentId] ?: return@post json(mapOf("error" to "No such experiment"), 404)
            val variant = synchronized(buckets) {
                buckets.getOrPut(experimentId to bucketingId) { variants[Math.floorMod(bucketingId.hashCode(), variants.size)] }
            }
            json(mapOf(
                "bucketingId" to bucketingId, "bucketingIdType" to "session", "experimentId" to experimentId,
                "variantId" to (variants.indexOf(variant) + 1).toString(), "variantName" to variant,
            ))
        }
        routes.post("trace/internalTracking.php") { call ->
            val trackings = call.field("trackings")
            if (trackings.isNullOrEmpty()) return@post json(mapOf("error" to "trackings missing"), 400)
            internalTrackings += trackings
            json(mapOf("success" to true))
        }
    }
}
