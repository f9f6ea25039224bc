package app.timing

/**
 * Measure in milliseconds the execution of a lambda.
 * Measurements are in nanosecond precision.
 */
inline fun measureMs(code: () -> Unit): Double {
    // nanoTime is only meaningful as a difference between two readings.
    val startTime = System.nanoTime()
    code()
    val endTime = System.nanoTime()

    // Dividing by a Double keeps the fraction: 1_500_000 ns gives 1.5 ms, not 1.
    val duration = (endTime - startTime) / 1_000_000.0
    return duration
}

/**
 * Measure in milliseconds the execution of a lambda, and return the result of the execution.
 * Measurements are in nanosecond precision.
 */
inline fun <T> measureWithResult(code: () -> T): Pair<T, Double> {
    val startTime = System.nanoTime()
    val result = code()
    val endTime = System.nanoTime()

    val duration = (endTime - startTime) / 1_000_000.0
    return Pair(result, duration)
}
