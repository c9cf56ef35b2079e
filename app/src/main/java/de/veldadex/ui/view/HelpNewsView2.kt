/*
 * Help news list contract: callers set the items and the listener, which receives the chosen
 * entry.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.HelpNews

interface HelpNewsView2 : VisibleView {

    interface HelpNewsListener {
        fun onHelpNewsSelected(helpNews: HelpNews)
    }

    fun setListener(listener: HelpNewsListener)
    fun setHelpNewsList(list: List<HelpNews>)
}
