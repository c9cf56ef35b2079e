/*
 * Pairs a result-code enum with a raw numeric code from the layer beneath, as one serializable
 * value.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Result of a management API call
 */
public final class ManagementAPIResult implements Serializable {

    /**
     * GUI enriched result code
     */
    final ManagementAPIResultCode resultcode;

    /**
     * Underlying networking or business logic code if available
     */
    final long underlyingresultcode;

    public ManagementAPIResult(
            ManagementAPIResultCode resultcode,
            long underlyingresultcode) {
        this.resultcode = resultcode;
        // The underlying code is a primitive long and cannot be null, so its absence must be
        // expressed by some number; resultcode is unchecked and may be null.
        this.underlyingresultcode = underlyingresultcode;
    }

    public ManagementAPIResultCode getResultcode() {
        return resultcode;
    }

    public long getUnderlyingresultcode() {
        return underlyingresultcode;
    }

    @Override
    public String toString() {
        return "ManagementAPIResult{" +
                "resultcode=" + resultcode +
                ",underlyingresultcode=" + underlyingresultcode +
                "}";
    }
}
