/*
 * Creates a fresh KernelInteractionRelay on every get() call; one shared instance without state
 * serves all callers and caches nothing.
 */
package app.injection.factories;

import dagger.internal.Factory;

public final class ReceiptFactory implements Factory<KernelInteractionRelay>
{
  private static final ReceiptFactory

      INSTANCE = new ReceiptFactory();

  @Override
  public final KernelInteractionRelay get()
  {
    return new KernelInteractionRelay();
  }

  public static ReceiptFactory getInstance()
  {
    return INSTANCE;
  }
}
