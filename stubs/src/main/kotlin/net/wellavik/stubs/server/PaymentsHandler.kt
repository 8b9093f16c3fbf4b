/*
 * Part of the stand-in for the app's HTTP API (see StubServer): what the payments area's home
 * cards call on the API host.
 */
package net.wellavik.stubs.server

class PaymentsHandler : AreaHandler {

    /** The share card's content, as ShareRealWeddingResponse names it; a test may replace it. */
    @Volatile
    var shareCard: Map<String, Any?> = mapOf(
        "title" to "Share your wedding",
        "description" to "Tell other couples how it went",
        "background" to mapOf("original" to "/img/share.jpg", "retina" to "/img/share@2x.jpg"),
        "button" to mapOf("title" to "Share", "url" to "/share-wedding"),
        "trackingParams" to mapOf(
            "show" to mapOf("data-track-c" to "home", "data-track-a" to "show", "data-track-l" to "shareCard",
                "data-track-v" to 0, "data-track-ni" to 1)
        ),
    )

    override fun register(routes: Routes) {
        routes.get("tools/shareNordeBex") { json(mapOf("response" to shareCard)) }
    }
}
