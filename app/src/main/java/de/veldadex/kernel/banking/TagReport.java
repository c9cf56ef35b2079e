/*
 * Result of a tag report: incoming and outgoing totals as ReportValue, flags for whether any
 * transactions and any untagged transactions exist, and a list of TagReportListData rows.
 * TagReportModel.reportData returns this type for a list of ReportTransaction.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class TagReport implements Serializable {

    final ReportValue incoming;
    final ReportValue outgoing;
    final boolean hasTransactions;
    final boolean hasUntaggedTransactions;
    /**
     * Stored and returned as given, without copying.
     */
    final ArrayList<TagReportListData> listData;

    public TagReport(ReportValue incoming, ReportValue outgoing, boolean hasTransactions, boolean hasUntaggedTransactions, ArrayList<TagReportListData> listData) {
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.hasTransactions = hasTransactions;
        this.hasUntaggedTransactions = hasUntaggedTransactions;
        this.listData = listData;
    }

    public boolean getHasTransactions() {
        return hasTransactions;
    }

    public boolean getHasUntaggedTransactions() {
        return hasUntaggedTransactions;
    }

    public ReportValue getIncoming() {
        return incoming;
    }

    public ArrayList<TagReportListData> getListData() {
        return listData;
    }

    public ReportValue getOutgoing() {
        return outgoing;
    }

    @Override
    public String toString() {
        return "TagReport{" +
                "incoming=" + incoming +
                ",outgoing=" + outgoing +
                ",hasTransactions=" + hasTransactions +
                ",hasUntaggedTransactions=" + hasUntaggedTransactions +
                ",listData=" + listData +
                "}";
    }
}
