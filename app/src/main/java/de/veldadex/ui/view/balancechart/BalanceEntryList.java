package de.veldadex.ui.view.balancechart;

import de.veldadex.ui.view.balancereport.BalanceReportChartPoint;

import e.e.a.a.e.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BalanceEntryList {
  private List<i_2> entries = new ArrayList<>();

  // Keeps the entries sorted by their x value
  public void addEntry(BalanceReportChartPoint newEntry) {
    int index = Collections.binarySearch(entries, newEntry, (o1, o2) ->
      Float.compare(o1.d(), o2.d())
    );
    if (index < 0) {
        entries.add(-index - 1, newEntry);
    } else {
        entries.add(index, newEntry);
    }
  }

  /**
   * Returns the live list that later addEntry calls keep changing.
   */
  List<i_2> getEntries() {
    return entries;
  }

  /**
   * Replaces the list, so references obtained earlier keep their old contents.
   */
  public void clearEntries() {
    entries = new ArrayList<>();
  }
}
