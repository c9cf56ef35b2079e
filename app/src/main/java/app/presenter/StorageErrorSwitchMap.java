/*
 * Maps StorageCheckInteractor.Result ordinals to case numbers: NOT_ENOUGH_STORAGE gives 1, ERROR 2
 * and OK 3. Every constant gets a slot, and any constant outside these three reads 0.
 */
package app.presenter;

public final class StorageErrorSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$l_2$a = new int[de.veldadex.ui.interactor.StorageCheckInteractor.Result.values().length];

    static {
        $SwitchMap$de$veldadex$ui$interactor$l_2$a[de.veldadex.ui.interactor.StorageCheckInteractor.Result.NOT_ENOUGH_STORAGE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$l_2$a[de.veldadex.ui.interactor.StorageCheckInteractor.Result.ERROR.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$interactor$l_2$a[de.veldadex.ui.interactor.StorageCheckInteractor.Result.OK.ordinal()] = 3;
    }
}
