/*
 * Orders share items by name first, then by subtitle, then by profit.
 */
package app.presenter

import de.veldadex.ui.view.SharesView2.ShareItem

internal object ElementNameComparator : Comparator<ShareItem> {
    override fun compare(o1: ShareItem, o2: ShareItem) =
        if (o1.getName().compareTo(o2.getName()) >= 0) {
            // For equal names, a smaller subtitle returns 1 and a larger one returns -1, so
            // subtitles do not sort the way names do; only equal names and equal subtitles fall
            // through to the profit comparison.
            if (o1.getName().compareTo(o2.getName()) > 0 || o1.getSubtitle().compareTo(o2.getSubtitle()) < 0)
                1
            else if (o1.getSubtitle().compareTo(o2.getSubtitle()) <= 0) {
                when {
                    o1.getProfit() < o2.getProfit() -> -1
                    o1.getProfit() == o2.getProfit() -> 0
                    else -> 1
                }
            } else
                -1
        } else
            -1
}
