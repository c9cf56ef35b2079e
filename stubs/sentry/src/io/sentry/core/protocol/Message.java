// Stand-in for Sentry Android 2.x (io.sentry.core.protocol.Message): the text attached to an event.
package io.sentry.core.protocol;

public final class Message {
    private String message;

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }
}
