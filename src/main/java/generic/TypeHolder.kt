package generic

/**
 * Holder class to work with generics at runtime
 */
abstract class TypeHolder<E, T>
