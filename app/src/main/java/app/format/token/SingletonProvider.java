/*
 * Dagger factory kept as one shared instance; each get() call builds a new ParkingTicketStore.
 */
package app.format.token;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<ParkingTicketStore> {

    private static final SingletonProvider INSTANCE = new SingletonProvider();

    public static SingletonProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public ParkingTicketStore get() {
        return new ParkingTicketStore();
    }
}
