package app.functional;

import app.function.Function;

/**
 * A function interface which represents an operation that
 * accepts a single input and returns a result.
 *
 * @param <T> the input type.
 * @param <R> the result type.
 */
public interface UnaryFunction<T, R> extends Function {
    /**
     * Applies this {@link app.functional.UnaryFunction} to the specified {@code <T>}.
     *
     * @param t the input.
     * @return a generated result.
     */
    R apply(T t);
}
