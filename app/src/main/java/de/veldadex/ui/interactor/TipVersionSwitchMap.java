/*
 * Gives thirty TipVersion constants case numbers 1 to 30 in the order listed here, and that order
 * need not match their ordinal order. A switch reading this table jumps on these numbers, so
 * reordering TipVersion keeps the existing cases intact. A constant that gets no line here reads 0
 * and reaches no case.
 */
package de.veldadex.ui.interactor;

import de.veldadex.kernel.banking.TipVersion;

/**
 * Ordinal lookup table for switches over {@link TipVersion}.
 */
public final class TipVersionSwitchMap {
    /**
     * The length is TipVersion.values().length when the class loads. If TipVersion has more than
     * thirty constants, the extra slots keep 0.
     */
    public static final int[] $SwitchMap$de$veldadex$kernel$banking$TipVersion = new int[TipVersion.values().length];

    static {
        // Numbers run upward from 1 in listing order. CANCELCONTRACT is 1, so a switch on it takes
        // case 1 whatever its ordinal is.
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.CANCELCONTRACT.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.CATEGORIES.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.CASHACCOUNTS.ordinal()] = 3;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.SWITCHCONTRACT.ordinal()] = 4;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.SMARTTAGS.ordinal()] = 5;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.BALANCEGRAPH.ordinal()] = 6;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.UPDATEDCONTRACTSCANNING.ordinal()] = 7;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.SMARTCATEGORIES.ordinal()] = 8;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.TRANSACTIONDISPLAYSETTINGS.ordinal()] = 9;
        // The numbering continues in list order: CHANGESWITHPSD2NOTE is 10 and TIPSFORPSD2 is 11.
        // The values mean nothing beyond matching the switch's case labels.
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.CHANGESWITHPSD2NOTE.ordinal()] = 10;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.TIPSFORPSD2.ordinal()] = 11;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.PROMOTIONCONSENT.ordinal()] = 12;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.ACCOUNTDISPLAYSETTINGS.ordinal()] = 13;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.BUDGETREPORT.ordinal()] = 14;
        // CANCELCONTRACTPAYMENT is a constant separate from CANCELCONTRACT, with its own slot and
        // the number 15 instead of 1.
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.CANCELCONTRACTPAYMENT.ordinal()] = 15;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.ATMLOCATOR.ordinal()] = 16;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.LOSTCARD.ordinal()] = 17;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.OFFLINECURRENCIES.ordinal()] = 18;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.PAYMENTTEMPLATES.ordinal()] = 19;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.DARKMODEIOS.ordinal()] = 20;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.TRENDS.ordinal()] = 21;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.DIRECTDEBITS.ordinal()] = 22;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.SMARTRULEREMOVAL.ordinal()] = 23;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.DOCUTAINPAYMENTS.ordinal()] = 24;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.CURRENCYCONVERTER.ordinal()] = 25;
        // NEWCATEGORIES (26) and NEWCATEGORIESV2 (27) are separate constants, each with its own
        // number.
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.NEWCATEGORIES.ordinal()] = 26;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.NEWCATEGORIESV2.ordinal()] = 27;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.RULESPREVIEW.ordinal()] = 28;
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.DOCUTAINDOCUMENTS.ordinal()] = 29;
        // SUBSCRIPTION is the last and highest case, 30. A tip added later needs its own line here
        // with a new number, or it reads 0.
        $SwitchMap$de$veldadex$kernel$banking$TipVersion[TipVersion.SUBSCRIPTION.ordinal()] = 30;
    }
}
