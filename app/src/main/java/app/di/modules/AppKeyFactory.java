/*
 * Supplies a String from the services module's app-key method, which takes no inputs. get() calls
 * the module every time and throws NullPointerException if the module returns null.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppKeyFactory implements Factory<String> {
    private final ServicesModule module;

    public AppKeyFactory(ServicesModule servicesModule) {
        this.module = servicesModule;
    }

    @Override
    public String get() {
        return (String) Preconditions.checkNotNull(this.module.provideAppKey$app_googleRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppKeyFactory create(ServicesModule servicesModule) {
        return new AppKeyFactory(servicesModule);
    }
}
