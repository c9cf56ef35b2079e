/*
 * Stateless Dagger factory, shared through one static instance, that returns a new
 * LockScreenGateImpl for every get() call.
 */
package app.di.storage;

import dagger.internal.Factory;

public final class ParserProviderFactory implements Factory<LockScreenGateImpl> {
    private static final ParserProviderFactory instance = new ParserProviderFactory();

    public static ParserProviderFactory getInstance() {
        return instance;
    }

    @Override
    public LockScreenGateImpl get() {
        return new LockScreenGateImpl();
    }
}
