package immutablechain

/**
 * Marks a missing link in the persistent ordered set's chain; compared by identity.
 */
internal object EndOfChainPlaceholder
