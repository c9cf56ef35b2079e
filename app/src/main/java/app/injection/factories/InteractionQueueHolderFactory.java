package app.injection.factories;

import dagger.internal.Factory;

public final class InteractionQueueHolderFactory implements Factory<InteractionQueueHolder>
{
  private final i.a.a<KernelInteractionRelay> provider;

  /**
   * The provider is stored unchecked. A null one only fails with NullPointerException when get()
   * is called.
   */
  public InteractionQueueHolderFactory(final i.a.a<KernelInteractionRelay> inputProvider)
  {
    provider = inputProvider;
  }

  @Override
  public final InteractionQueueHolder get()
  {
    // Each call asks the provider again, so every holder gets whatever relay the provider hands
    // out at that moment.
    return new InteractionQueueHolder(provider.get());
  }

  public static InteractionQueueHolderFactory

  create(final i.a.a<KernelInteractionRelay> inputProvider)
  {
    return new InteractionQueueHolderFactory(inputProvider);
  }
}
