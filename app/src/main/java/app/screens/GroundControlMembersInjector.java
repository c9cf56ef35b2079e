package app.screens;

import dagger.MembersInjector;
import de.veldadex.ui.interactor.groundcontrol.GetGroundControlIndexEntriesUseCase;

public final class GroundControlMembersInjector implements MembersInjector<BuildInformationFragment> {

    /**
     * Plain assignment into BuildInformationFragment. A null use case is accepted, and a second
     * call overwrites the first.
     */
    public static void injectGetGroundControlIndexEntriesUseCase(BuildInformationFragment buildInformationFragment, GetGroundControlIndexEntriesUseCase getGroundControlIndexEntriesUseCase) {
        buildInformationFragment.getGroundControlIndexEntriesUseCase = getGroundControlIndexEntriesUseCase;
    }
}
