/*
 * Stores an OsmDataService in the getOSMDataUseCase field of an AtmLocatorFragment.
 */
package app.screens;

import de.veldadex.ui.interactor.OsmDataService;

public final class OsmDataMembersInjector {
    public static void injectGetOSMDataUseCase(AtmLocatorFragment instance, OsmDataService osmDataService) {
        instance.getOSMDataUseCase = osmDataService;
    }
}
