package app.format.token;

import h.a.u;
import h.a.x;

import java.util.concurrent.Callable;

/** Utility class for turning {@link Callable}s into rx sources. */
public class RxCallables {

    /** Wraps a callable into an rx source that emits the callable's result unless it was disposed meanwhile. */
    public static <T> u<T> fromCallable(final Callable<T> callable) {
        // The callable runs once per subscription; its result is dropped rather than emitted if
        // the subscriber disposed while it ran.
        return u.a((x<T>) emitter -> {
            T result = callable.call();
            if (!emitter.isDisposed()) {
                emitter.a(result);
            }
        });
    }
}
