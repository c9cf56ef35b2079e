package app.presenter

import de.veldadex.ui.view.SharesView2.ShareItem

/**
 * Orders by name ascending, then subtitle descending, then profit ascending; items equal in all
 * three compare as 0.
 */
private object ElementNameComparator : Comparator<ShareItem> {
    override fun compare(o1: ShareItem, o2: ShareItem) =
        if (o1.name.compareTo(o2.name) >= 0) {
            if (o1.name.compareTo(o2.name) > 0 || o1.subtitle.compareTo(o2.subtitle) < 0)
                1
            else if (o1.subtitle.compareTo(o2.subtitle) <= 0) {
                when {
                    o1.profit < o2.profit -> -1
                    o1.profit == o2.profit -> 0
                    else -> 1
                }
            } else
                -1
        } else
            -1
}
