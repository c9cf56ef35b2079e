/*
 * Assigns an InformationRelay to the globalInformationHub field of an InformationScreen, with no
 * checks.
 */
package app.screens;

import app.injection.factories.InformationRelay;

public final class GlobalInformationHubMembersInjector {
    public static void injectGlobalInformationHub(InformationScreen instance, InformationRelay informationRelay) {
        instance.globalInformationHub = informationRelay;
    }
}
