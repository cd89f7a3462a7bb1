/*
 * Exposes a static run method with an empty body, so calling it has no effect.
 */
package app.render;

public abstract class Placeholder {
    public static void run() {
    }
}
