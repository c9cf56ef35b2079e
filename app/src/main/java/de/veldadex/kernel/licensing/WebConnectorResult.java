/*
 * Immutable holder for the outcome of one native call: the returned ManagementData, a
 * ManagementAPIResultCode and a raw long code, each readable through a getter.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class WebConnectorResult implements Serializable
{
    /**
     * The fields are package-private and final, so code in the same package can read them without
     * the getters.
     */
    final ManagementData managementdata;

    final ManagementAPIResultCode resultcode;

    /**
     * A plain long kept next to the enum code, stored as received.
     */
    final long underlyingresultcode;

    public WebConnectorResult(
            ManagementData managementdata,
            ManagementAPIResultCode resultcode,
            long underlyingresultcode)
    {
        this.managementdata = managementdata;
        this.resultcode = resultcode;
        this.underlyingresultcode = underlyingresultcode;
    }

    public ManagementData getManagementdata()
    {
        return managementdata;
    }

    public ManagementAPIResultCode getResultcode()
    {
        return resultcode;
    }

    public long getUnderlyingresultcode()
    {
        return underlyingresultcode;
    }

    @Override
    public String toString()
    {
        // Concatenates all three fields, so the output includes ManagementData's own toString.
        return "WebConnectorResult{" +
                "managementdata=" + managementdata +
                "," + "resultcode=" + resultcode +
                "," + "underlyingresultcode=" + underlyingresultcode +
                "}";
    }
}
