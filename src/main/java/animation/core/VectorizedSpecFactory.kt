package animation.core

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedAnimationSpec

/**
 * Factory that turns a type converter into a spec over vector values.
 */
internal interface VectorizedSpecFactory<T> {
    /**
     * V is chosen per call, so one factory serves any vector type.
     */
    fun <V : AnimationVector> vectorize(typeConverter: TwoWayConverter<T, V>): VectorizedAnimationSpec<V>
}
