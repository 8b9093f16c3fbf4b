/*
 * Builds a vectorized float decay spec from the stored float decay spec; the type converter is not
 * used.
 */
package animation.core

internal class DecayAnimationSpecFactory<T>(val floatDecaySpec: FloatDecaySpec) :
    VectorizedSpecFactory<T> {
    override fun <V : AnimationVector> vectorize(typeConverter: TypeConverter<T, V>): VectorizedSpec<V> {
        return VectorizedFloatDecaySpec(floatDecaySpec)
    }
}
