package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Forwards the pusher chat widget's JavaScript calls to symeTec as SymeTecEvents. Each event is
 * logged with the "Pusher" suffix inside also, before invoke, so it is logged even if the consumer
 * then throws.
 */
interface GpPlannerPusherSymeTec : SymeTecLogger {

    // Most pusher calls first report whether the chat bot may be shown, then forward their own event.
    @JavascriptInterface
    fun appClosePusher(numPendingMessages: Int, hide: Boolean) {
        // Close, deactivate, hide-and-close and hide all report false. The flag event is always
        // sent before the call's own event, so the consumer sees the visibility change first.
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appClosePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                        put("hide", hide)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appDeactivatePusher() {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            // This event carries no payload; only the preceding flag event has a value.
            invoke(
                SymeTecEvent(
                    "appDeactivatePusher",
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appHideAndClosePusher(numPendingMessages: Int) {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appHideAndClosePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appHidePusher() {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", false)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appHidePusher",
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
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
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appInitPusher",
                    buildJsonObject {
                        put("status", status)
                        put("avatar", avatar)
                        put("numPendingMessages", numPendingMessages)
                        put("idConversation", idConversation)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appMessagePusher(message: String?, numPendingMessages: Int, idConversation: Int) {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appMessagePusher",
                    buildJsonObject {
                        put("message", message)
                        put("numPendingMessages", numPendingMessages)
                        // Here idConversation goes out as a JSON number, while appInitPusher sends
                        // it as a string or null.
                        put("idConversation", idConversation)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int, hasActiveConversations: Boolean) {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appMinimizePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                        put("hasActiveConversations", hasActiveConversations)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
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
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appMinimizePusher",
                    buildJsonObject {
                        put("numPendingMessages", numPendingMessages)
                        put("hasActiveConversations", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appOpenPusher() {
        // Sends only the flag event, with value true. No separate "appOpenPusher" event is ever
        // emitted.
        symeTec.invoke(
            SymeTecEvent(
                "chatBotCanBeShownFromBackend",
                buildJsonObject {
                    put("value", true)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
            }
        )
    }

    @JavascriptInterface
    fun appRunJavascriptPusher(command: String?, avatar: String?) {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appRunJavascriptPusher",
                    buildJsonObject {
                        // command and avatar are forwarded as given, without decoding; nulls
                        // become JsonNull.
                        put("command", command)
                        put("avatar", avatar)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun appTriggerPusher(message: String?, avatar: String?, showGlobe: Boolean) {
        symeTec.run {
            invoke(
                SymeTecEvent(
                    "chatBotCanBeShownFromBackend",
                    buildJsonObject {
                        put("value", true)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
            invoke(
                SymeTecEvent(
                    "appTriggerPusher",
                    buildJsonObject {
                        put("message", message)
                        put("avatar", avatar)
                        put("showGlobe", showGlobe)
                    },
                ).also { symeTecEvent ->
                    logJsEvent(symeTecEvent)
                }
            )
        }
    }

    @JavascriptInterface
    fun openConcierge(avatar: String?, javascript: String?) {
        // Unlike the other pusher calls, this one leaves chatBotCanBeShownFromBackend untouched
        // and sends a single event.
        symeTec.invoke(
            SymeTecEvent(
                "openConcierge",
                buildJsonObject {
                    put("avatar", avatar)
                    put("javascript", javascript)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent)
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
    val symeTec: (SymeTecEvent) -> Unit

    /**
     * The two-argument call resolves to the inherited SymeTecLogger overload, not to this one, so
     * it does not recurse.
     */
    private fun logJsEvent(jsEvent: SymeTecEvent) {
        this.logJsEvent(
            jsEvent,
            LOG_TAG_SUFFIX,
        )
    }
}
