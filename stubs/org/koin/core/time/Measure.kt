// Stand-in for Koin 2.1.6's org.koin.core.time.MeasureKt, whose class file reads kotlin.time.TimeMark as a class (Kotlin 1.3); on Kotlin 1.9 it is an interface and the app's androidLogger() start fails.
package org.koin.core.time

fun measureDuration(code: () -> Unit): Double {
    val start = System.nanoTime()
    code()
    return (System.nanoTime() - start) / 1_000_000.0
}

fun measureDuration(message: String, code: () -> Unit) {
    println("$message in ${measureDuration(code)} ms")
}

fun <T> measureDurationForResult(code: () -> T): Pair<T, Double> {
    val start = System.nanoTime()
    val result = code()
    return result to (System.nanoTime() - start) / 1_000_000.0
}

fun <T> measureDurationForResult(message: String, code: () -> T): T {
    val (result, duration) = measureDurationForResult(code)
    println("$message in $duration ms")
    return result
}
