/*
 * Fills two ordinal-indexed case tables once, when the class loads: one over RulesEditAction and
 * one over RuleSource.RuleKind, with three constants mapped in each.
 */
package app.presenter;

// Ordinal lookup tables used by switch statements over enums
public final class CategoryRuleSwitchMap {
    /**
     * Indexed by RulesEditAction ordinals: GO_TO_EDIT_CUSTOM_RULES reads 1 and
     * STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN reads 3.
     */
    public static final int[] $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation = new int[RulesEditAction.values().length];
    public static final int[] $SwitchMap$app$core$usecase$CategoryEdit$Target;

    static {
        $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation[RulesEditAction.GO_TO_EDIT_CUSTOM_RULES.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation[RulesEditAction.GO_TO_EDIT_SYSTEM_RULES.ordinal()] = 2;
        $SwitchMap$app$core$ui$presenter$CategoryDetailsNavigation[RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN.ordinal()] = 3;
        // Built from RuleSource.RuleKind; any RuleKind constant other than the three listed reads
        // 0.
        $SwitchMap$app$core$usecase$CategoryEdit$Target = new int[app.model.RuleSource.RuleKind.values().length];
        $SwitchMap$app$core$usecase$CategoryEdit$Target[app.model.RuleSource.RuleKind.CATEGORY.ordinal()] = 1;
        $SwitchMap$app$core$usecase$CategoryEdit$Target[app.model.RuleSource.RuleKind.SYSTEM_RULE.ordinal()] = 2;
        $SwitchMap$app$core$usecase$CategoryEdit$Target[app.model.RuleSource.RuleKind.CUSTOM_RULE.ordinal()] = 3;
    }
}
