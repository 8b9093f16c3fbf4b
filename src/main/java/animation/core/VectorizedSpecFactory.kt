package animation.core

/**
 * Factory that turns a type converter into a spec over vector values.
 */
internal interface VectorizedSpecFactory<T> {
    /**
     * V is chosen per call, so one factory serves any vector type.
     */
    fun <V : AnimationVector> vectorize(typeConverter: TypeConverter<T, V>): VectorizedSpec<V>
}
