package appevents

/** An event of the app that reaches the main view model. */
interface AppEvent

/** An app event that carries a payload, which the view model hands to its event dispatcher. */
interface PayloadEvent : AppEvent {
    fun payload(): Any?
}
