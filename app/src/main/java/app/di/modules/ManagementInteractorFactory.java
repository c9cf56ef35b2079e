/*
 * Holds no state and implements no Factory. Its one static method converts a ManagementAPI into a
 * LogoutInteractor.LogoutOperation through the services module and rejects null with
 * NullPointerException.
 */
package app.di.modules;

import dagger.internal.Preconditions;
import de.veldadex.kernel.licensing.ManagementAPI;
import de.veldadex.ui.interactor.LogoutInteractor;

public final class ManagementInteractorFactory {
    public static LogoutInteractor.LogoutOperation provideManagementInteractor(ServicesModule servicesModule, ManagementAPI managementAPI) {
        return (LogoutInteractor.LogoutOperation) Preconditions.checkNotNull(servicesModule.toManagementInteractor(managementAPI), "Cannot return null from a non-@Nullable @Provides method");
    }
}
