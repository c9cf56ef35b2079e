/*
 * Assigns a JsonStringFetcher to the currency field of an AccountSettingsFragment.
 * CurrencyAccountsMembersInjector does the same for AddCashAccountScreen.
 */
package app.screens;

import de.veldadex.ui.interactor.JsonStringFetcher;

public final class CashAccountCurrenciesMembersInjector {
    public static void injectGetCurrenciesForCashAccountsUseCase(AccountSettingsFragment instance, JsonStringFetcher jsonStringFetcher) {
        instance.getCurrenciesForCashAccountsUseCase = jsonStringFetcher;
    }
}
