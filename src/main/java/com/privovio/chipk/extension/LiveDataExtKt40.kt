/*
 * Adapts a Kotlin lambda into an androidx Function by delegating apply.
 */
package com.privovio.chipk.extension

import androidx.arch.core.util.Function

class LiveDataExtKt40<I, O>(private val transform: (I) -> O) : Function<I, O> {
    override fun apply(input: I): O {
        return transform(input)
    }
}
