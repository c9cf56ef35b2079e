// Stand-in for Sentry Android 2.x (io.sentry.core.SentryEvent): one crash or message event.
package io.sentry.core;

import io.sentry.core.protocol.Message;
import io.sentry.core.protocol.User;

public class SentryEvent {
    private User user;
    private String environment;
    private Message message;
    private final Throwable throwable;

    /**
     * Unlike Sentry's class, which gives each new event an id and timestamp, this stub stores only
     * the throwable.
     */
    public SentryEvent() { this(null); }

    public SentryEvent(Throwable throwable) { this.throwable = throwable; }

    public Throwable getThrowable() { return throwable; }

    public User getUser() { return user; }

    public void setUser(User user) { this.user = user; }

    public String getEnvironment() { return environment; }

    public void setEnvironment(String environment) { this.environment = environment; }

    public Message getMessage() { return message; }

    public void setMessage(Message message) { this.message = message; }

    @Override
    public String toString() {
        return "SentryEvent{environment=" + environment + ", user=" + (user == null ? null : user.getId())
                + ", message=" + (message == null ? null : message.getMessage()) + ", throwable=" + throwable + "}";
    }
}
