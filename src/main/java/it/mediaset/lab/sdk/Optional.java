/*
 * Absence is the single shared EMPTY instance, whose value is null, so isPresent is just a null
 * check. of rejects null, while ofNullable maps it to EMPTY.
 */
package it.mediaset.lab.sdk;

import java.util.NoSuchElementException;

/** A value that may be absent (usable below API 24, and as an Rx item where null is not allowed). */
public final class Optional<T> {
    /**
     * Every empty() call returns this one object through an unchecked cast. This works because it
     * stores no value of any type T.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) throw new NullPointerException("value");
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        // A null argument returns the shared EMPTY, so ofNullable(null) is the same object as
        // empty().
        return value == null ? empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    @Override
    public boolean equals(Object o) {
        // Only the held values are compared. Optional.of("a") equals a separate Optional.of("a"),
        // and any two empties are equal.
        return o instanceof Optional && (value == null ? ((Optional<?>) o).value == null : value.equals(((Optional<?>) o).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
