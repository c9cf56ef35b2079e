/*
 * Returns a new ProgressIndicator on each get() from a single shared factory without state;
 * nothing is cached or reused.
 */
package app.injection.factories;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<ProgressIndicator>
{
  private static final SessionFactory INSTANCE = new SessionFactory();

  @Override
  public final ProgressIndicator get()
  {
    return new ProgressIndicator();
  }

  public static SessionFactory getInstance()
  {
    return INSTANCE;
  }
}
