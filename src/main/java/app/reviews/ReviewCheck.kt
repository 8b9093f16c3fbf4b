package app.reviews

import runtime.Keep2

/**
 * Callable as check(); true means the review was completed.
 */
interface ReviewCheck {
  @Keep2
  operator fun invoke():Boolean
}
