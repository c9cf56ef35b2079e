/*
 * Stores two strings, set once in the constructor and returned unchanged by the getters. Nothing
 * here parses or checks them, so a null passed in comes back as null and prints as "null" in
 * toString.
 */
package de.veldadex.kernel.banking;

/**
 * The formatted incoming and outgoing sums of one balance report period.
 */
public final class BalanceReportPeriodValue implements java.io.Serializable {
    final String incoming;

    final String outgoing;

    public BalanceReportPeriodValue(
            String incoming,
            String outgoing) {
        this.incoming = incoming;
        this.outgoing = outgoing;
    }

    public String getIncoming() {
        return incoming;
    }

    public String getOutgoing() {
        return outgoing;
    }

    @Override
    public String toString() {
        return "BalanceReportPeriodValue{"
                + "incoming=" + incoming
                + ",outgoing=" + outgoing
                + "}";
    }
}
