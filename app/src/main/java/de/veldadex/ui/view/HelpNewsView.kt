/*
 * Declares a help news view that holds main and sub info text, help news items and optional bank
 * news, and reports news taps and dismissal.
 */
package de.veldadex.ui.view

import de.veldadex.kernel.banking.HelpNews
import de.veldadex.ui.model.BankNewsModel

interface HelpNewsView : VisibleView {
    interface HelpNewsListener {
        fun onHelpNewsClicked(news: HelpNews)
        fun onNewsDismissed()
    }

    var listener: HelpNewsListener?

    var mainInfo: String
    var subInfo: String

    fun setHelpNews(news: List<HelpNews>)
    var bankNews: BankNewsModel?
}
