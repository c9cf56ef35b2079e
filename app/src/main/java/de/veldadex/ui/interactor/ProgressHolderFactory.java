/*
 * Stateless Dagger factory shared as one instance. Each get still returns a new ProgressHolder,
 * which needs no dependencies.
 */
package de.veldadex.ui.interactor;

public final class ProgressHolderFactory implements dagger.internal.Factory<ProgressHolder> {
    private static final ProgressHolderFactory INSTANCE = new ProgressHolderFactory();

    @Override
    public ProgressHolder get() {
        return new ProgressHolder();
    }

    public static ProgressHolderFactory getInstance() {
        return INSTANCE;
    }
}
