package app.screens;

import de.veldadex.ui.interactor.deleteaccount.IsCustomerConnectedUseCase;

public final class VeldadexIdConnectedMembersInjector implements f.b<WebPageFragment> {
    /**
     * HomeFragment and SettingsFragment receive this same type in a field of the same name.
     */
    public static void injectIsVeldadexIdConnectedUseCase(WebPageFragment instance, IsCustomerConnectedUseCase isVeldadexIdConnectedUseCase) {
        instance.isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase;
    }
}
