package de.veldadex.ui.view;

import de.veldadex.util.theme.ThemeSettings;

// Ordinal lookup table used by switch statements over ThemeSettings.NightMode.
public final class ThemeModeSwitchMap {
    /**
     * SYSTEM, NOT_NIGHT and NIGHT map to 1, 2 and 3. Modes added to NightMode later read 0.
     */
    public static final int[] $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode = new int[ThemeSettings.NightMode.values().length];

    static {
        $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode[ThemeSettings.NightMode.SYSTEM.ordinal()] = 1;
        $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode[ThemeSettings.NightMode.NOT_NIGHT.ordinal()] = 2;
        $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode[ThemeSettings.NightMode.NIGHT.ordinal()] = 3;
    }
}
