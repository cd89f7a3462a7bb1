/*
 * Callback with no arguments, used once a request has failed on every server.
 */
package events;

/**
 * Told when a request has failed on every server.
 */
public interface FailureListener {
    void onFailure();
}
