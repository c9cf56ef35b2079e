// Stand-in for Sentry Android 2.x (io.sentry.core.protocol.User): who an event is about.
package io.sentry.core.protocol;

public final class User {
    private String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }
}
