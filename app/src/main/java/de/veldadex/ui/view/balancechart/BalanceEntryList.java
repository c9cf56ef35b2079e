/*
 * Collects chart points in ascending x order for one line data set; clearEntries swaps in a new
 * empty list instead of emptying the one getEntries already returned.
 */
package de.veldadex.ui.view.balancechart;

import de.veldadex.ui.view.balancereport.BalanceReportChartPoint;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BalanceEntryList {
  private List<Entry> entries = new ArrayList<>();

  // Keeps the entries sorted by their x value
  public void addEntry(BalanceReportChartPoint newEntry) {
    int index = Collections.binarySearch(entries, newEntry, (o1, o2) ->
      Float.compare(o1.getX(), o2.getX())
    );
    // A miss returns -(insertion point) - 1, so -3 inserts at 2; an equal x inserts beside the
    // match and keeps both.
    if (index < 0) {
        entries.add(-index - 1, newEntry);
    } else {
        entries.add(index, newEntry);
    }
  }

  List<Entry> getEntries() {
    return entries;
  }

  public void clearEntries() {
    entries = new ArrayList<>();
  }
}
