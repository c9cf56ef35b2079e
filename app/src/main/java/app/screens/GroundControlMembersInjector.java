package app.screens;

import de.veldadex.ui.interactor.groundcontrol.GetGroundControlIndexEntriesUseCase;

public final class GroundControlMembersInjector {

    /**
     * Plain assignment into BuildInformationFragment. A null use case is accepted, and a second
     * call overwrites the first.
     */
    public static void injectGetGroundControlIndexEntriesUseCase(BuildInformationFragment buildInformationFragment, GetGroundControlIndexEntriesUseCase getGroundControlIndexEntriesUseCase) {
        buildInformationFragment.getGroundControlIndexEntriesUseCase = getGroundControlIndexEntriesUseCase;
    }
}
