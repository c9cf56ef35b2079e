package de.veldadex.util.configuration;

import de.veldadex.kernel.BankingAPI;

import app.injection.internal.b;

import i.a.a;

/**
 * Provides a new AppConfigAccessor from the current BankingAPI on every get call; nothing is
 * cached.
 */
public final class BankNewsStoreFactory implements b<AppConfigAccessor> {
  private final a<BankingAPI> bankingApiProvider;

  public BankNewsStoreFactory(a<BankingAPI> bankingApiProvider) {
    this.bankingApiProvider = bankingApiProvider;
  }

  public static BankNewsStoreFactory create(a<BankingAPI> bankingApiProvider) {
    return new BankNewsStoreFactory(bankingApiProvider);
  }

  @Override
  public AppConfigAccessor get() {
    return new AppConfigAccessor(bankingApiProvider.get());
  }
}
