package app.format.token;

import app.injection.internal.b;

public final class SingletonProvider implements b<ParkingTicketStore> {

    private static final SingletonProvider INSTANCE = new SingletonProvider();

    public static SingletonProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public ParkingTicketStore get() {
        // Each call returns a new store. Only this provider itself is shared.
        return new ParkingTicketStore();
    }
}
