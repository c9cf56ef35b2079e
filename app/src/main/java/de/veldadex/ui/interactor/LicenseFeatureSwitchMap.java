/*
 * ADDLOGIN, BANKINGFETCH and PAYMENT become cases 1, 2 and 3. Other Feature constants stay at 0, a
 * value no case uses.
 */
package de.veldadex.ui.interactor;

import de.veldadex.kernel.licensing.Feature;

/**
 * Ordinal lookup table for switches over {@link Feature}.
 */
public final class LicenseFeatureSwitchMap {
    /**
     * The length follows Feature.values(), so every ordinal indexes within range.
     */
    public static final int[] $SwitchMap$de$veldadex$kernel$licensing$Feature = new int[Feature.values().length];

    static {
        $SwitchMap$de$veldadex$kernel$licensing$Feature[Feature.ADDLOGIN.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$licensing$Feature[Feature.BANKINGFETCH.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$licensing$Feature[Feature.PAYMENT.ordinal()] = 3;
    }
}
