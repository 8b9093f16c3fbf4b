package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.utils.JsEventDecoder
import org.koin.core.qualifier.Qualifier
import resolver.ComponentResolver

class JsEventDecoderResolver(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: () -> Any?
) : Function0<Any?> {
    /**
     * Every call resolves JsEventDecoder anew through Koin using the stored qualifier and
     * parameters.
     */
    override fun invoke(): Any? =
        ComponentResolver.getKoin(callbacks).get(JsEventDecoder::class, qualifier, parameters)
}
