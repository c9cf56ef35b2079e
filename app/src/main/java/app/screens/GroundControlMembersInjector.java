/*
 * Places a LoadIndexUseCase into BuildInformationFragment's index-entries field by plain
 * assignment, so a null argument leaves the field null.
 */
package app.screens;

import de.veldadex.ui.interactor.integrity.LoadIndexUseCase;

public final class GroundControlMembersInjector {

    public static void injectGetGroundControlIndexEntriesUseCase(BuildInformationFragment buildInformationFragment, LoadIndexUseCase getGroundControlIndexEntriesUseCase) {
        buildInformationFragment.getGroundControlIndexEntriesUseCase = getGroundControlIndexEntriesUseCase;
    }
}
