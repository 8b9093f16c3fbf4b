/*
 * Builds a ModuleGraph whose modules are the given confirmation definitions, copied from the set
 * into a list in iteration order.
 */
package app.di10

import app.di.ConfirmationDefinition
import app.di.ModuleGraph

interface DefinitionModules {
    companion object {
        fun create(definitions: Set<ConfirmationDefinition<*, *, *, *>>): ModuleGraph {
            return ModuleGraph(modules = definitions.toList())
        }
    }
}
