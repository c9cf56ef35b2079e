/*
 * Holds ordinal-indexed int tables that turn enum constants into small case numbers for switch
 * statements, filled once when the class initialises.
 */
package com.norvonor.veldadex.android;

import app.di.presenters.NotificationQueue;
import de.veldadex.util.theme.ThemeHelper;

// Ordinal lookup tables used by switches over enums.
public final class EnumSwitchMaps {
    /**
     * Sized by values().length so every constant's ordinal is a valid index; constants never set
     * read 0, which matches no case label.
     */
    public static final int[] $SwitchMap$de$veldadex$util$theme$ThemeHelper$NightMode = new int[ThemeHelper.NightMode.values().length];
    public static final int[] $SwitchMap$app$di$modules$presenters$NotificationQueue$Type;
    public static final int[] $SwitchMap$app$di$modules$presenters$NotificationQueue$Type$;

    static {
        $SwitchMap$de$veldadex$util$theme$ThemeHelper$NightMode[ThemeHelper.NightMode.SYSTEM.ordinal()] = 1;
        $SwitchMap$de$veldadex$util$theme$ThemeHelper$NightMode[ThemeHelper.NightMode.NOT_NIGHT.ordinal()] = 2;
        $SwitchMap$de$veldadex$util$theme$ThemeHelper$NightMode[ThemeHelper.NightMode.NIGHT.ordinal()] = 3;
        $SwitchMap$app$di$modules$presenters$NotificationQueue$Type = new int[NotificationQueue.Type.values().length];
        $SwitchMap$app$di$modules$presenters$NotificationQueue$Type[NotificationQueue.Type.Budget.ordinal()] = 1;
        // Filled exactly like the table before it: only Budget maps to 1 and every other type
        // stays 0.
        $SwitchMap$app$di$modules$presenters$NotificationQueue$Type$ = new int[NotificationQueue.Type.values().length];
        $SwitchMap$app$di$modules$presenters$NotificationQueue$Type$[NotificationQueue.Type.Budget.ordinal()] = 1;
    }
}
