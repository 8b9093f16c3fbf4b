/*
 * Adapts TimerControl to SessionTimeSource, returning its elapsed milliseconds on each call.
 */
package session4

import session.data.TimerControl

public class RepositorySessionTimeSource(
    private val sessionRepository: TimerControl,
) : SessionTimeSource {
    override operator fun invoke(): Long = sessionRepository.getElapsedMillis()
}
