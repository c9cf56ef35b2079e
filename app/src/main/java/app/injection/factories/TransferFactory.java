/*
 * Hands out a new UrlRequestQueue per get() call from one shared factory instance that keeps no
 * state.
 */
package app.injection.factories;

import dagger.internal.Factory;

public final class TransferFactory implements Factory<UrlRequestQueue>
{
  private static final TransferFactory

      INSTANCE = new TransferFactory();

  @Override
  public final UrlRequestQueue get()
  {
    return new UrlRequestQueue();
  }

  public static TransferFactory getInstance()
  {
    return INSTANCE;
  }
}
