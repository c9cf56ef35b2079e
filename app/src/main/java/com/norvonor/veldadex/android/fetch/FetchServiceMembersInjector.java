/*
 * Hands a FetchCoordinator to a FetchService by writing it straight into the service's
 * runFetchUseCase field.
 */
package com.norvonor.veldadex.android.fetch;


import app.fetch.dispatch.FetchCoordinator;

public final class FetchServiceMembersInjector {
    public static void injectRunFetchUseCase(FetchService instance, FetchCoordinator runFetchUseCase) {
        instance.runFetchUseCase = runFetchUseCase;
    }
}
