/*
 * Holds EMPTY_ACTION, an Rx Action that does nothing when run. The private constructor prevents
 * instantiation.
 */
package it.mediaset.lab.sdk.internal;

import io.reactivex.functions.Action;

/** Shared Rx callbacks. */
public final class Functions {
    public static final Action EMPTY_ACTION = () -> { };

    private Functions() {
    }
}
