package session

/**
 * An app session as a screen sees it: started when the screen comes to the front, stopped when it
 * leaves.
 */
interface SessionRepository {
    fun start()
    fun stop()
}
