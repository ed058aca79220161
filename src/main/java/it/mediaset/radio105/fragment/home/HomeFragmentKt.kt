@file:JvmName("HomeFragmentKt")

package it.mediaset.radio105.fragment.home

import io.reactivex.Observable

// Runs onFirstAction only for the first emitted item
internal fun <T> Observable<T>.doOnFirst(onFirstAction: (T) -> Unit): Observable<T> {
    // Subscribes to the source twice. skip(1) drops the item that was already handled.
    return take(1)
        .doOnNext(onFirstAction)
        .concatWith(skip(1))
}
