/*
 * Writes a SecurityWhitepaperUseCase into the getSecurityWhitepaperUseCase field of a
 * ContractSuggestionsFragment, replacing any earlier value.
 */
package app.screens;

import de.veldadex.ui.interactor.SecurityWhitepaperUseCase;

public final class SecurityWhitepaperMembersInjector {
    public static void injectSecurityWhitepaperUseCase(ContractSuggestionsFragment instance, SecurityWhitepaperUseCase securityWhitepaperUseCase) {
        instance.getSecurityWhitepaperUseCase = securityWhitepaperUseCase;
    }
}
