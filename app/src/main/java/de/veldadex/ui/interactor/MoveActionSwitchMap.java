/*
 * Two independent tables, one for each CategoryDeleteInteractor handling enum, each with two
 * entries numbered 1 and 2.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup tables for switches over the subcategory and transaction handling choices.
 */
public final class MoveActionSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$SubcategoryHandling = new int[CategoryDeleteInteractor.SubcategoryHandling.values().length];
    /**
     * This is a blank final assigned in the static block, so it must be created there before its
     * slots are written.
     */
    public static final int[] $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$TransactionHandling;

    static {
        // For subcategories, MoveUp is 1 and DeleteAlso is 2.
        $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$SubcategoryHandling[CategoryDeleteInteractor.SubcategoryHandling.MoveUp.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$SubcategoryHandling[CategoryDeleteInteractor.SubcategoryHandling.DeleteAlso.ordinal()] = 2;
        $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$TransactionHandling = new int[CategoryDeleteInteractor.TransactionHandling.values().length];
        // The transaction table also gives MoveUp the number 1. It is indexed by
        // TransactionHandling ordinals, so the two MoveUp constants are distinct values with
        // separate slots.
        $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$TransactionHandling[CategoryDeleteInteractor.TransactionHandling.MoveUp.ordinal()] = 1;
        $SwitchMap$de$veldadex$ui$interactor$CategoryDeleteInteractor$TransactionHandling[CategoryDeleteInteractor.TransactionHandling.Uncategorize.ordinal()] = 2;
    }
}
