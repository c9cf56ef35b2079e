package app.injection.factories;

import app.injection.internal.b;

public final class SessionFactory implements b<ProgressIndicator>
{
  /**
   * One shared instance. It holds no state, so sharing it across callers is harmless.
   */
  private static final SessionFactory INSTANCE = new SessionFactory();

  @Override
  public final ProgressIndicator get()
  {
    // Every call builds a new object; nothing is cached here.
    return new ProgressIndicator();
  }

  public static SessionFactory getInstance()
  {
    return INSTANCE;
  }
}
