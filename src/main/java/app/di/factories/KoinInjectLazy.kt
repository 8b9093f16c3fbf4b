/*
 * Looks up a CropController in the component's Koin scope, with the stored qualifier and
 * parameters, each time it is invoked. The scope is fetched at call time, not at construction.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.di.factories

import android.content.ComponentCallbacks
import app.imagecrop.CropController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinInjectLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CropController {
    override fun invoke(): CropController {
        val scope = callbacks.getKoinScope()
        return scope.get(CropController::class, qualifier, parameters)
    }
}
