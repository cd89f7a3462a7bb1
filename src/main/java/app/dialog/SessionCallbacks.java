/*
 * Hooks to create a session and hear when one starts or ends.
 */
package app.dialog;

import app.session.Session;

public interface SessionCallbacks {
    Session createSession(Session.Callback callback);
    void onSessionEnded(Session session);
    void onSessionStarted(Session session);
}
