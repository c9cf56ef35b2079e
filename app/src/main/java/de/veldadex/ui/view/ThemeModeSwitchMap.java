/*
 * Maps AppThemeManager.ThemeMode ordinals to case numbers: SYSTEM 1, NOT_NIGHT 2, NIGHT 3. The
 * array is sized from values().length, so every ordinal is a valid index, and any constant not
 * listed stays 0.
 */
package de.veldadex.ui.view;

import de.veldadex.util.configuration.AppThemeManager;

// Ordinal lookup table used by switch statements over ThemeSettings.NightMode.
public final class ThemeModeSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode = new int[AppThemeManager.ThemeMode.values().length];

    static {
        $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode[AppThemeManager.ThemeMode.SYSTEM.ordinal()] = 1;
        $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode[AppThemeManager.ThemeMode.NOT_NIGHT.ordinal()] = 2;
        $SwitchMap$de$veldadex$util$theme$ThemeSettings$NightMode[AppThemeManager.ThemeMode.NIGHT.ordinal()] = 3;
    }
}
