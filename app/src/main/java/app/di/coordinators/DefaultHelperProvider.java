/*
 * One shared, stateless instance of this factory is exposed through getInstance, yet each get call
 * still returns a new DefaultManagementAlertFactory.
 */
package app.di.coordinators;

import dagger.internal.Factory;

public final class DefaultHelperProvider
  implements Factory<DefaultManagementAlertFactory>
{
  private static final DefaultHelperProvider INSTANCE = new DefaultHelperProvider();
  
  public static DefaultHelperProvider getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public DefaultManagementAlertFactory get()
  {
    return new DefaultManagementAlertFactory();
  }
}
