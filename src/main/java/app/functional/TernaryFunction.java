package app.functional;

import app.function.Function;

/**
 * A function interface which represents an operation that
 * accepts three inputs and returns a result.
 *
 * @param <T> the first input type.
 * @param <U> the second input type.
 * @param <V> the third input type.
 * @param <R> the result type.
 */
public interface TernaryFunction<T, U, V, R> extends Function {
    /**
     * Applies this {@link app.functional.TernaryFunction} to the
     * specified {@code <T>}, {@code <U>}, and {@code <V>}.
     *
     * @param t the first input.
     * @param u the second input.
     * @param v the third input.
     * @return a generated result.
     */
    R apply(T t, U u, V v);
}
