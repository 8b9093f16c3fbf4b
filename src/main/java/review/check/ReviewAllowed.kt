package review.check

/**
 * Boolean check that callers run by invoking the instance directly.
 */
interface ReviewAllowed {
    operator fun invoke(): Boolean
}
