package app.functional;

import app.function.Function;

/**
 * A function interface which represents an operation that
 * accepts no input and returns a result.
 *
 * @param <R> the result type.
 */
public interface NullaryFunction<R> extends Function {
    /**
     * Applies this {@link app.functional.NullaryFunction} to generate an {@code <R>}.
     *
     * @return a generated result.
     */
    R apply();
}
