package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards the pusher chat widget's JavaScript calls to jsListener as JavascriptProxyEvents. Each event is
 * logged with the "Pusher" suffix inside also, before invoke, so it is logged even if the consumer
 * then throws.
 */
interface GpPlannerPusherJavascriptProxy : JavascriptProxyLogger {

    // Most pusher calls first report whether the chat bot may be shown, then forward their own event.
    @JavascriptInterface
    fun appClosePusher(numPendingMessages: Int, hide: Boolean) {
        // Close, deactivate, hide-and-close and hide all report false. The flag event is always
        // sent before the call's own event, so the consumer sees the visibility change first.
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appClosePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                        put("hide", hide)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appDeactivatePusher() {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            // This event carries no payload; only the preceding flag event has a value.
            invoke(
                JavascriptProxyEvent(
                    "appDeactivatePusher",
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appHideAndClosePusher(numPendingMessages: Int) {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appHideAndClosePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appHidePusher() {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appHidePusher",
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    /**
     * status, avatar and idConversation may be null. put stores a null as JsonNull, so all four
     * keys are always present in the payload.
     */
    @JavascriptInterface
    fun appInitPusher(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?) {
        // Init, message, both minimize overloads, open, run-javascript and trigger all report
        // true.
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appInitPusher",
                    buildJsonObject {
                        put("status", status)
                        put("avatar", avatar)
                        put("numPendingMessages", numPendingMessages)
                        put("idConversation", idConversation)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appMessagePusher(message: String?, numPendingMessages: Int, idConversation: Int) {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appMessagePusher",
                    buildJsonObject {
                        put("message", message)
                        put("numPendingMessages", numPendingMessages)
                        // Here idConversation goes out as a JSON number, while appInitPusher sends
                        // it as a string or null.
                        put("idConversation", idConversation)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int, hasActiveConversations: Boolean) {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appMinimizePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                        put("hasActiveConversations", hasActiveConversations)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    /**
     * Emits the same event name as the two-argument overload, with hasActiveConversations fixed to
     * true. The payload therefore always carries both keys, e.g.
     * {"numPendingMessages":3,"hasActiveConversations":true}.
     */
    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int) {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appMinimizePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                        put("hasActiveConversations", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appOpenPusher() {
        // Sends only the flag event, with value true. No separate "appOpenPusher" event is ever
        // emitted.
        jsListener.invoke(
            JavascriptProxyEvent(
                "chatBotCanBeShownFromBackend",
                buildJsonObject {
                    put("value", true)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    @JavascriptInterface
    fun appRunJavascriptPusher(command: String?, avatar: String?) {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appRunJavascriptPusher",
                    buildJsonObject {
                        // command and avatar are forwarded as given, without decoding; nulls
                        // become JsonNull.
                        put("command", command)
                        put("avatar", avatar)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appTriggerPusher(message: String?, avatar: String?, showGlobe: Boolean) {
        jsListener.run {
            invoke(
                JavascriptProxyEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
            invoke(
                JavascriptProxyEvent(
                    "appTriggerPusher",
                    buildJsonObject {
                        put("message", message)
                        put("avatar", avatar)
                        put("showGlobe", showGlobe)
                    },
                ).also { javascriptProxyEvent ->
                    logJsEvent(javascriptProxyEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun openConcierge(avatar: String?, javascript: String?) {
        // Unlike the other pusher calls, this one leaves chatBotCanBeShownFromBackend untouched
        // and sends a single event.
        jsListener.invoke(
            JavascriptProxyEvent(
                "openConcierge",
                buildJsonObject {
                    put("avatar", avatar)
                    put("javascript", javascript)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Pusher"
    }

    /**
     * Receives every event from this interface. Android calls JavascriptInterface methods off the
     * main thread, so this runs on that bridge thread.
     */
    val jsListener: (JavascriptProxyEvent) -> Unit

    /**
     * The two-argument call resolves to the inherited JavascriptProxyLogger overload, not to this one, so
     * it does not recurse.
     */
    private fun logJsEvent(jsEvent: JavascriptProxyEvent) {
        this.logJsEvent(
            jsEvent,
            LOG_TAG_SUFFIX,
        )
    }
}
