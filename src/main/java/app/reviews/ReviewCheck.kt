/*
 * Invokable yes/no check. @Keep retains invoke when code is shrunk.
 */
package app.reviews

import androidx.annotation.Keep

interface ReviewCheck {
  @Keep
  operator fun invoke():Boolean
}
