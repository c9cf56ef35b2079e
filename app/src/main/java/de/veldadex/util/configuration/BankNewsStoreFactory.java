/*
 * Dagger factory that builds a new AppConfigAccessor on every get call, passing it the BankingAPI
 * the provider returns at that moment. It produces an AppConfigAccessor, not a BankNews.
 */
package de.veldadex.util.configuration;

import de.veldadex.kernel.BankingAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BankNewsStoreFactory implements Factory<AppConfigAccessor> {
  private final Provider<BankingAPI> bankingApiProvider;

  public BankNewsStoreFactory(Provider<BankingAPI> bankingApiProvider) {
    this.bankingApiProvider = bankingApiProvider;
  }

  public static BankNewsStoreFactory create(Provider<BankingAPI> bankingApiProvider) {
    return new BankNewsStoreFactory(bankingApiProvider);
  }

  @Override
  public AppConfigAccessor get() {
    return new AppConfigAccessor(bankingApiProvider.get());
  }
}
