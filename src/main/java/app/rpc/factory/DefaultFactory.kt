/*
 * Returns a new DefaultEngine on every call; nothing is cached.
 */
package app.rpc.factory

import engine.DefaultEngine
import engine.Engine

object DefaultFactory {

    fun newEngine(): Engine = DefaultEngine()

}
