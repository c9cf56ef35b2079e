/*
 * Supplies a new InformationRelay on every get() call through one shared factory instance that
 * keeps no state, so nothing here caches the relay.
 */
package app.injection.factories;

import dagger.internal.Factory;

public final class ConnectionFactory implements Factory<InformationRelay>
{
  private static final ConnectionFactory

      INSTANCE = new ConnectionFactory();

  @Override
  public final InformationRelay get()
  {
    return new InformationRelay();
  }

  public static ConnectionFactory getInstance()
  {
    return INSTANCE;
  }
}
