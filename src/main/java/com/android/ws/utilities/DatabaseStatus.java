package com.android.ws.utilities;

/**
 * Outcome of a database save: whether it was saved and a message for the user.
 */
public class DatabaseStatus {

    private final boolean saved;
    private final String message;

    public DatabaseStatus(boolean saved, String message) {
        this.saved = saved;
        this.message = message;
    }

    public boolean isSaved() {
        return saved;
    }

    public String getMessage() {
        return message;
    }
}
