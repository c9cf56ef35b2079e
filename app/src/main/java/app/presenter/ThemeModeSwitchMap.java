/*
 * Maps the ThemeMode constants SYSTEM, NOT_NIGHT and NIGHT to 1, 2 and 3 in one ordinal-indexed
 * table filled once at class load; any other ThemeMode constant reads 0.
 */
package app.presenter;

// Ordinal lookup table used by switch statements over night mode settings
public final class ThemeModeSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$util$appearance$NightModeSetting$Mode = new int[de.veldadex.util.configuration.AppThemeManager.ThemeMode.values().length];

    static {
        $SwitchMap$de$veldadex$util$appearance$NightModeSetting$Mode[de.veldadex.util.configuration.AppThemeManager.ThemeMode.SYSTEM.ordinal()] = 1;
        $SwitchMap$de$veldadex$util$appearance$NightModeSetting$Mode[de.veldadex.util.configuration.AppThemeManager.ThemeMode.NOT_NIGHT.ordinal()] = 2;
        $SwitchMap$de$veldadex$util$appearance$NightModeSetting$Mode[de.veldadex.util.configuration.AppThemeManager.ThemeMode.NIGHT.ordinal()] = 3;
    }
}
