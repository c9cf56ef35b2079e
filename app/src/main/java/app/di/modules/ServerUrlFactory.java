/*
 * Supplies a String from the services module's server-URL method, which takes no inputs.
 * AppKeyFactory also yields a plain String, so the type alone does not tell the two apart. get()
 * calls the module each time and throws NullPointerException on null.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerUrlFactory implements Factory<String> {
    private final ServicesModule module;

    public ServerUrlFactory(ServicesModule servicesModule) {
        this.module = servicesModule;
    }

    @Override
    public String get() {
        return (String) Preconditions.checkNotNull(this.module.provideServerUrl$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ServerUrlFactory create(ServicesModule servicesModule) {
        return new ServerUrlFactory(servicesModule);
    }
}
