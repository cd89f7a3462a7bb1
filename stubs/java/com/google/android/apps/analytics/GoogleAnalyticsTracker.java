package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the old Google Analytics tracker, which is not served: it keeps the session id and
 * counts the events it is given, and sends nothing.
 */
public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    private String accountId;
    private int events;

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * The context is ignored in this stub, unlike the real tracker.
     */
    public void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
        events = 0;
    }

    public void trackEvent(String category, String action, String label, int value) {
        if (accountId != null) events++;
    }
}
