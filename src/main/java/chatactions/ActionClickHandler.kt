package chatactions

/** A tap on a chat message's action button, with the four values the message hands on. */
fun interface ActionClickHandler<A, B, C, D, R> {
    operator fun invoke(first: A, second: B, third: C, fourth: D): R
}
