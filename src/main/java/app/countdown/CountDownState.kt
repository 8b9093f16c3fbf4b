package app.countdown

/**
 * Where the wedding date stands for the countdown (CountDownTimer): ahead, within a day either
 * way, or gone. Written from its callers.
 */
enum class CountDownState {
    Upcoming,
    SameDay,
    Past
}
