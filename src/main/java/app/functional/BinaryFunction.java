package app.functional;

import app.function.Function;

/**
 * A function interface which represents an operation that
 * accepts two inputs and returns a result.
 *
 * @param <T> the first input type.
 * @param <U> the second input type.
 * @param <R> the result type.
 */
public interface BinaryFunction<T, U, R> extends Function {
    /**
     * Applies this {@link app.functional.BinaryFunction} to the specified {@code <T>}
     * and {@code <U>}.
     *
     * @param t the first input.
     * @param u the second input.
     * @return a generated result.
     */
    R apply(T t, U u);
}
