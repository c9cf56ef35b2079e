/*
 * Maps two PromotionPagePresenter.Page constants to case numbers in one ordinal-indexed table
 * filled once at class load: OWNER_PROMOTION_PAGE is 1 and NEW_TERMS_PAGE is 2.
 */
package app.presenter;

// Ordinal lookup table used by switch statements over promotion pages
public final class PromotionPageSwitchMap {
    public static final int[] $SwitchMap$app$core$ui$presenter$PromotionPagePresenter$Page = new int[PromotionPagePresenter.Page.values().length];

    static {
        $SwitchMap$app$core$ui$presenter$PromotionPagePresenter$Page[PromotionPagePresenter.Page.OWNER_PROMOTION_PAGE.ordinal()] = 1;
        $SwitchMap$app$core$ui$presenter$PromotionPagePresenter$Page[PromotionPagePresenter.Page.NEW_TERMS_PAGE.ordinal()] = 2;
    }
}
