/*
 * Two tables with identical content. In both, FINANCIAL_PLANS_VIEW_DATA maps to 1 and
 * CANCELLABLE_CONTRACTS_LIST_DATA to 2, and any other ViewDataType constant reads 0.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup tables for switches over {@link ViewDataInteractor.ViewDataType}.
 */
public final class ViewDataTypeSwitchMap {
	public static final int[] $SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType = new int[ViewDataInteractor.ViewDataType.values().length];
	/**
	 * A blank final created in the static block with the same length as the first table. The two
	 * arrays are separate objects, so writing a slot in one leaves the other unchanged.
	 */
	public static final int[] $SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType$;

	static {
		$SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType[ViewDataInteractor.ViewDataType.FINANCIAL_PLANS_VIEW_DATA.ordinal()] = 1;
		$SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType[ViewDataInteractor.ViewDataType.CANCELLABLE_CONTRACTS_LIST_DATA.ordinal()] = 2;
		$SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType$ = new int[ViewDataInteractor.ViewDataType.values().length];
		$SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType$[ViewDataInteractor.ViewDataType.FINANCIAL_PLANS_VIEW_DATA.ordinal()] = 1;
		$SwitchMap$de$veldadex$ui$interactor$ViewDataInteractor$ViewDataType$[ViewDataInteractor.ViewDataType.CANCELLABLE_CONTRACTS_LIST_DATA.ordinal()] = 2;
	}
}
