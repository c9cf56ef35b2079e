package app.format.token;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.concurrent.Callable;

/** Utility class for turning {@link Callable}s into rx sources. */
public class RxCallables {

    /** Wraps a callable into an rx source that emits the callable's result unless it was disposed meanwhile. */
    public static <T> Single<T> fromCallable(final Callable<T> callable) {
        // The callable runs once per subscription; its result is dropped rather than emitted if
        // the subscriber disposed while it ran.
        return Single.create((SingleOnSubscribe<T>) emitter -> {
            T result = callable.call();
            if (!emitter.isDisposed()) {
                emitter.onSuccess(result);
            }
        });
    }
}
