/*
 * Gathers seven ordinal-indexed case tables over FetchState, CustomUrlHandler.UrlAction,
 * ToolbarMenu.Action, FeatureAvailabilityInteractor.Result (two tables), FeatureTipDialog.Button
 * and GlobalNewsType. The static block runs once, when the class is first used, and fills each
 * table right after creating it. Only the FetchState table is created at its declaration, which
 * Java runs before the static block. Reading table[value.ordinal()] yields the case number, or 0
 * for a constant the table leaves out.
 */
package app.presenter;

import de.veldadex.kernel.banking.GlobalNewsType;

// Ordinal lookup tables used by switch statements over enums
public final class MultiFeatureSwitchMap {
    /**
     * Only FETCH_IDLE is mapped, to 1; every other FetchState constant reads 0 here.
     */
    public static final int[] $SwitchMap$app$core$sync$FetchState = new int[app.fetch.state.FetchState.values().length];
    public static final int[] $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction;
    public static final int[] $SwitchMap$app$core$ui$view$ToolbarMenu$Action;
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result;
    public static final int[] $SwitchMap$de$veldadex$ui$widget$FeatureTipDialog$Button;
    public static final int[] $SwitchMap$de$veldadex$kernel$banking$GlobalNewsType;
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result$;

    static {
        $SwitchMap$app$core$sync$FetchState[app.fetch.state.FetchState.FETCH_IDLE.ordinal()] = 1;
        // DEFAULT comes last with case number 5, after the four named actions at 1 to 4; here it
        // is an ordinary enum constant with its own case, not a switch's default branch.
        $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction = new int[app.core.ui.routing.CustomUrlHandler.UrlAction.values().length];
        $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction[app.core.ui.routing.CustomUrlHandler.UrlAction.SEND_PAYMENT_FROM_CUSTOM_URL.ordinal()] = 1;
        $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction[app.core.ui.routing.CustomUrlHandler.UrlAction.DOCUTAIN_WANTS_TO_CONNECT_ITS_DOCUMENT.ordinal()] = 2;
        $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction[app.core.ui.routing.CustomUrlHandler.UrlAction.DOCUTAIN_SENDS_COMPLETION_TO_VELDADEX.ordinal()] = 3;
        $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction[app.core.ui.routing.CustomUrlHandler.UrlAction.DOCUTAIN_DOCUMENTS.ordinal()] = 4;
        $SwitchMap$app$core$ui$routing$CustomUrlHandler$UrlAction[app.core.ui.routing.CustomUrlHandler.UrlAction.DEFAULT.ordinal()] = 5;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action = new int[app.core.ui.view.ToolbarMenu.Action.values().length];
        // ACTION_DONE reads 5 here, while SortGroupsSwitchMap gives it 2 and ActionDoneSwitchMap
        // gives it 1, so each case number means something only within its own table.
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_OPEN_SEARCH.ordinal()] = 1;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_OPEN_FILTER.ordinal()] = 2;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_SORT_ACCOUNTS.ordinal()] = 3;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_OPEN_MANAGE_GROUPS.ordinal()] = 4;
        $SwitchMap$app$core$ui$view$ToolbarMenu$Action[app.core.ui.view.ToolbarMenu.Action.ACTION_DONE.ordinal()] = 5;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.values().length];
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureNowAvailableRetry.ordinal()] = 2;
        // FEATURE_TIP_DIALOG_BUTTON_POSITIVE, NEGATIVE and NEUTRAL read 1, 2 and 3.
        $SwitchMap$de$veldadex$ui$widget$FeatureTipDialog$Button = new int[de.veldadex.ui.widget.FeatureTipDialog.Button.values().length];
        $SwitchMap$de$veldadex$ui$widget$FeatureTipDialog$Button[de.veldadex.ui.widget.FeatureTipDialog.Button.FEATURE_TIP_DIALOG_BUTTON_POSITIVE.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$widget$FeatureTipDialog$Button[de.veldadex.ui.widget.FeatureTipDialog.Button.FEATURE_TIP_DIALOG_BUTTON_NEGATIVE.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$widget$FeatureTipDialog$Button[de.veldadex.ui.widget.FeatureTipDialog.Button.FEATURE_TIP_DIALOG_BUTTON_NEUTRAL.ordinal()] = 3;
        // GlobalNewsType is the imported type; INFORMATION reads 1 and PROMOTION reads 2.
        $SwitchMap$de$veldadex$kernel$banking$GlobalNewsType = new int[GlobalNewsType.values().length];
        $SwitchMap$de$veldadex$kernel$banking$GlobalNewsType[GlobalNewsType.INFORMATION.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$banking$GlobalNewsType[GlobalNewsType.PROMOTION.ordinal()] = 2;
        // A second Result table with the same numbering as the first, kept as its own array so
        // that each switch reads a separate table.
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result$ = new int[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.values().length];
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result$[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureAvailable.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$FeatureAvailabilityInteractor$Result$[de.veldadex.ui.interactor.FeatureAvailabilityInteractor.Result.FeatureNowAvailableRetry.ordinal()] = 2;
    }
}
