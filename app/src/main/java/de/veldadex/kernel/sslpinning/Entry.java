/*
 * Pairs a hostname with a pkbase64 string and forms one element of a Config's entry list. Both
 * fields are final and set once by the constructor.
 */
package de.veldadex.kernel.sslpinning;

import java.io.Serializable;

public final class Entry implements Serializable {

    final String hostname;
    final String pkbase64;

    public Entry(
            String hostname,
            String pkbase64) {
        this.hostname = hostname;
        this.pkbase64 = pkbase64;
    }

    public String getHostname() {
        return hostname;
    }

    public String getPkbase64() {
        return pkbase64;
    }

    @Override
    public String toString() {
        // The pkbase64 value is printed in full, so logging an Entry writes the whole string out.
        return "Entry{"
                + "hostname=" + hostname
                + ",pkbase64=" + pkbase64
                + "}";
    }
}
