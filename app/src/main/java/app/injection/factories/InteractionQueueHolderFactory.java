/*
 * Builds an InteractionQueueHolder on each get() by first asking the stored provider for a
 * KernelInteractionRelay. Whether relays are shared between holders therefore depends on that
 * provider, not on this class.
 */
package app.injection.factories;

import dagger.internal.Factory;

public final class InteractionQueueHolderFactory implements Factory<InteractionQueueHolder>
{
  private final javax.inject.Provider<KernelInteractionRelay> provider;

  public InteractionQueueHolderFactory(final javax.inject.Provider<KernelInteractionRelay> inputProvider)
  {
    provider = inputProvider;
  }

  @Override
  public final InteractionQueueHolder get()
  {
    return new InteractionQueueHolder(provider.get());
  }

  public static InteractionQueueHolderFactory

  create(final javax.inject.Provider<KernelInteractionRelay> inputProvider)
  {
    return new InteractionQueueHolderFactory(inputProvider);
  }
}
