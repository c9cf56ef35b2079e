/*
 * Writes a JsonStringFetcher into an AddCashAccountScreen. AccountSettingsFragment receives the
 * same type in a field with the same name.
 */
package app.screens;

import de.veldadex.ui.interactor.JsonStringFetcher;

public final class CurrencyAccountsMembersInjector {
    public static void injectGetCurrenciesForCashAccountsUseCase(AddCashAccountScreen instance, JsonStringFetcher jsonStringFetcher) {
        instance.getCurrenciesForCashAccountsUseCase = jsonStringFetcher;
    }
}
