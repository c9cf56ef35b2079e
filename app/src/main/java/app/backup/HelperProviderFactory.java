/*
 * Stateless Dagger factory, shared as one static instance, that hands out a new PasswordSubject on
 * every get() call.
 */
package app.backup;

import dagger.internal.Factory;

public final class HelperProviderFactory implements Factory<PasswordSubject> {
    private static final HelperProviderFactory instance = new HelperProviderFactory();

    public static HelperProviderFactory getInstance() {
        return instance;
    }

    @Override
    public PasswordSubject get() {
        return new PasswordSubject();
    }
}
