/*
 * Two tables indexed by ManagementAPIResultCode ordinal that number eight licensing result codes
 * the same way, from ERRORNOCONNECTION as 1 to ERROROTPTIMEOUT as 8; every other code reads 0.
 */
package app.presenter.alert;

import de.veldadex.kernel.licensing.ManagementAPIResultCode;

public final class LicensingResultSwitchMap {
    /**
     * Sized from values().length, so the enum may hold codes beyond these eight, and those slots
     * stay 0 and match no numbered case.
     */
    public static final int[] $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode = new int[ManagementAPIResultCode.values().length];
    public static final int[] $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$;

    static {
        // ERRORNOCONNECTION, ERROREMAILVALIDATION, ERRORWRONGEMAILVALIDATIONREQUESTTYPE,
        // ERRORPASSWORDWRONG and ERRORSERVERERROR take 1 through 5 in that order.
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERRORNOCONNECTION.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERROREMAILVALIDATION.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERRORWRONGEMAILVALIDATIONREQUESTTYPE.ordinal()] = 3;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERRORPASSWORDWRONG.ordinal()] = 4;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERRORSERVERERROR.ordinal()] = 5;
        // The OTP codes come next: ERROROTPWRONG 6, ERROROTPREQUESTFAILED 7 and ERROROTPTIMEOUT 8.
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERROROTPWRONG.ordinal()] = 6;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERROROTPREQUESTFAILED.ordinal()] = 7;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode[ManagementAPIResultCode.ERROROTPTIMEOUT.ordinal()] = 8;
        // This table is final with no initializer, so it must be assigned exactly once here; it is
        // a separate array, and writing to one table leaves the other unchanged.
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$ = new int[ManagementAPIResultCode.values().length];
        // Same numbering as the first table; for example, ERRORPASSWORDWRONG reads 4 in both.
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERRORNOCONNECTION.ordinal()] = 1;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERROREMAILVALIDATION.ordinal()] = 2;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERRORWRONGEMAILVALIDATIONREQUESTTYPE.ordinal()] = 3;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERRORPASSWORDWRONG.ordinal()] = 4;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERRORSERVERERROR.ordinal()] = 5;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERROROTPWRONG.ordinal()] = 6;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERROROTPREQUESTFAILED.ordinal()] = 7;
        $SwitchMap$de$veldadex$kernel$licensing$ManagementAPIResultCode$[ManagementAPIResultCode.ERROROTPTIMEOUT.ordinal()] = 8;
    }
}
