/*
 * Immutable description of one rate source: an identifier string, a display name, a URL string and
 * the time it was last updated.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class ExchangeRatesDataSource implements Serializable {
    /**
     * lastUpdated is a mutable java.util.Date; the same object is stored and returned, so changing
     * it through the getter changes this record.
     */
    public ExchangeRatesDataSource(
            String source,
            String name,
            String url,
            java.util.Date lastUpdated) {
        this.source = source;
        this.name = name;
        this.url = url;
        this.lastUpdated = lastUpdated;
    }

    public java.util.Date getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ExchangeRatesDataSource{" +
                "source=" + source +
                ",name=" + name +
                ",url=" + url +
                ",lastUpdated=" + lastUpdated +
        "}";
    }

    /*package*/ final String source;
    /*package*/ final String name;
    /*package*/ final String url;
    /*package*/ final java.util.Date lastUpdated;
}
