/*
 * Only two result codes get numbers: SUCCESSOTPREQUESTED is 1 and ERROREMAILVALIDATION is 2. Any
 * other ManagementAPIResultCode reads 0, so a switch using this table treats it as unmatched.
 */
package de.veldadex.ui.interactor;

import de.veldadex.kernel.licensing.ManagementAPIResultCode;

/**
 * Ordinal lookup table for switches over {@link ManagementAPIResultCode}.
 */
public final class ManagementResultSwitchMap {
    public static final int[] $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode = new int[ManagementAPIResultCode.values().length];

    static {
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.SUCCESSOTPREQUESTED.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERROREMAILVALIDATION.ordinal()] = 2;
    }
}
