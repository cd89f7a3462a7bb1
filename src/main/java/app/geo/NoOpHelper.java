/*
 * Holds one static method that takes no arguments and does nothing.
 */
package app.geo;

public abstract class NoOpHelper {

    public static void doNothing() {
    }
}
