/*
 * Supplies PasswordKeyDeriver objects through one shared factory instance, while each get call
 * constructs a new deriver.
 */
package app.client.crypto;

import dagger.internal.Factory;

/**
 * Singleton factory for {@link PasswordKeyDeriver}.
 */
public final class ObjectFactory implements Factory<PasswordKeyDeriver> {

  private static final ObjectFactory INSTANCE = new ObjectFactory();

  @Override
  public PasswordKeyDeriver get() {
    return new PasswordKeyDeriver();
  }

  public static ObjectFactory getInstance() { return INSTANCE; }
}
