/*
 * GROUP_TYPE_CONNECTED maps to case 1 and GROUP_TYPE_DISCONNECTED to case 2. Any other GroupType
 * constant reads 0.
 */
package de.veldadex.ui.interactor;

/**
 * Ordinal lookup table for switches over {@link de.veldadex.ui.model.GroupType}.
 */
public final class GroupTypeSwitchMap {
	public static final int[] $SwitchMap$de$veldadex$ui$model$GroupType = new int[de.veldadex.ui.model.GroupType.values().length];

	static {
		$SwitchMap$de$veldadex$ui$model$GroupType[de.veldadex.ui.model.GroupType.GROUP_TYPE_CONNECTED.ordinal()] = 1;
		$SwitchMap$de$veldadex$ui$model$GroupType[de.veldadex.ui.model.GroupType.GROUP_TYPE_DISCONNECTED.ordinal()] = 2;
	}
}
