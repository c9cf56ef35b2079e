/*
 * Writes an IsVeldadexIdConnectedUseCase into a WebPageFragment. SettingsFragment and HomeFragment
 * get the same type under the same field name.
 */
package app.screens;

import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase;

public final class VeldadexIdConnectedMembersInjector {
    public static void injectIsVeldadexIdConnectedUseCase(WebPageFragment instance, IsVeldadexIdConnectedUseCase isVeldadexIdConnectedUseCase) {
        instance.isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase;
    }
}
