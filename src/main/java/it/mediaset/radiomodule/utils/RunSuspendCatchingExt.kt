/*
 * Wraps a block's outcome in a Result like runCatching, but rethrows cancellation after passing it
 * to onCancellation, so coroutine cancellation still propagates. The second overload runs the
 * block with the receiver as this.
 */
package it.mediaset.radiomodule.utils

import java.util.concurrent.CancellationException

suspend inline fun <R> runSuspendCatching(
    onCancellation: (Throwable) -> Unit = {},
    block: () -> R
): Result<R> {
    return try {
        Result.success(block())
    } catch (cancellationException: CancellationException) {
        onCancellation(cancellationException)
        // Turning cancellation into a failure Result would keep a cancelled coroutine running.
        throw cancellationException
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

suspend inline fun <T, R> T.runSuspendCatching(
    onCancellation: (Throwable) -> Unit = {},
    block: T.() -> R
): Result<R> {
    return try {
        Result.success(block())
    } catch (cancellationException: CancellationException) {
        onCancellation(cancellationException)
        throw cancellationException
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
