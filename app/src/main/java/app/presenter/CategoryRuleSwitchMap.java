package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class CategoryRuleSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation = new int[CategoryDetailsNavigation.values().length];
    public static final int[] $SwitchMap$app$core$usecase$CategoryEdit$Target;

    static {
        // The navigation targets map to 1 to 3. STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN is 3, and
        // anything unlisted reads 0.
        $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation[CategoryDetailsNavigation.GO_TO_EDIT_CUSTOM_RULES.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation[CategoryDetailsNavigation.GO_TO_EDIT_SYSTEM_RULES.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation[CategoryDetailsNavigation.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN.ordinal()] = 3;
        // The Target table must be allocated before its three writes: CATEGORY is 1, SYSTEM_RULE
        // is 2 and CUSTOM_RULE is 3.
        $SwitchMap$app$core$usecase$CategoryEdit$Target = new int[app.core.usecase.CategoryEdit.Target.values().length];
        $SwitchMap$app$core$usecase$CategoryEdit$Target[app.core.usecase.CategoryEdit.Target.CATEGORY.ordinal()] = 1;
        $SwitchMap$app$core$usecase$CategoryEdit$Target[app.core.usecase.CategoryEdit.Target.SYSTEM_RULE.ordinal()] = 2;
        $SwitchMap$app$core$usecase$CategoryEdit$Target[app.core.usecase.CategoryEdit.Target.CUSTOM_RULE.ordinal()] = 3;
    }
}
