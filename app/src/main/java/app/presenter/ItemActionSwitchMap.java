/*
 * Builds four ordinal-indexed case tables in its static block: three AddTransactionMenu items, ten
 * ToolbarMenu actions, two FeatureAvailabilityInteractor results and three export formats. Each
 * array is sized from its enum's values().length, so a lookup for any constant of that enum stays
 * in bounds. The fields are final, but that fixes only the array reference; an element write
 * elsewhere would change what every later lookup returns.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class ItemActionSwitchMap {
    /**
     * ITEM_DIRECT_DEBIT reads 1, ITEM_SEND_MONEY reads 2 and ITEM_ADD_OFFLINE_TRANSACTION reads 3.
     */
    public static final int[] $SwitchMap$app$core$ui$view$AddTransactionMenu$Item = new int[app.core.ui.view.AddTransactionMenu.Item.values().length];
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action;
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result;
    public static final int[] $SwitchMap$de$veldadex$ui$model$ExportFormat;

    static {
        $SwitchMap$app$core$ui$view$AddTransactionMenu$Item[app.core.ui.view.AddTransactionMenu.Item.ITEM_DIRECT_DEBIT.ordinal()] = 1;
        $SwitchMap$app$core$ui$view$AddTransactionMenu$Item[app.core.ui.view.AddTransactionMenu.Item.ITEM_SEND_MONEY.ordinal()] = 2;
        $SwitchMap$app$core$ui$view$AddTransactionMenu$Item[app.core.ui.view.AddTransactionMenu.Item.ITEM_ADD_OFFLINE_TRANSACTION.ordinal()] = 3;
        // Numbers ten actions in listing order. ACTION_OPEN_FILTER reads 9 here, while
        // MultiFeatureSwitchMap's ToolbarMenu table gives it 2, because each table numbers only
        // the actions its own switch handles.
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.core.ui.view.ToolbarMenu.Action.values().length];
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_OPEN_EDIT_MODE.ordinal()] = 1;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_SET_ALL_READ.ordinal()] = 2;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_MARK_AS.ordinal()] = 3;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_OPEN_ACCOUNT_SETTINGS.ordinal()] = 4;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_TAG.ordinal()] = 5;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_CATEGORY.ordinal()] = 6;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_SHARE.ordinal()] = 7;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_DELETE.ordinal()] = 8;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_OPEN_FILTER.ordinal()] = 9;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_TOGGLE_UNREAD_FILTER.ordinal()] = 10;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.values().length];
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureNowAvailableRetry.ordinal()] = 2;
        // PDF, CSV and JSON read 1, 2 and 3; any ExportFormat constant other than these reads 0.
        $SwitchMap$de$veldadex$ui$model$ExportFormat = new int[de.veldadex.ui.model.ExportFormat.values().length];
        $SwitchMap$de$veldadex$ui$model$ExportFormat[de.veldadex.ui.model.ExportFormat.PDF.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$model$ExportFormat[de.veldadex.ui.model.ExportFormat.CSV.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$model$ExportFormat[de.veldadex.ui.model.ExportFormat.JSON.ordinal()] = 3;
    }
}
