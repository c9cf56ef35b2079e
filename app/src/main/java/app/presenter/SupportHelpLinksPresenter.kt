/*
 * Lists help news for the given accounts, reloaded each time the screen resumes, and opens a
 * chosen entry's link through the URL request queue.
 */
package app.presenter

import app.backup.RealmWriter
import app.banking.mapping.AccountMapper
import app.injection.factories.UrlRequestQueue
import app.util.accountRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.HelpNews
import de.veldadex.ui.view.HelpNewsView2

class SupportHelpLinksPresenter(
    supportHelpLinksView: HelpNewsView2,
    private val openUrlPipe: UrlRequestQueue,
    private val accountIds: List<String>,
    realmWriterSession: RealmWriter?,
) :
    PresenterBase(realmWriterSession), HelpNewsView2.HelpNewsListener {
    private val view = supportHelpLinksView

    init {
        supportHelpLinksView.setListener(this)
    }

    override fun onResume2() {
        super.onResume2()
        // Nothing is shown without a session or when the repository returns null. A null reply
        // from the kernel becomes an empty list, so the view is always given a list.
        session?.let { session ->
            accountRepository(session)?.findByIds(accountIds)?.let { accounts ->
                val logins = ArrayList(AccountMapper.toKernelLoginsWithAccounts(accounts))
                val list = BankingKernelProvider.bankingAPI.helpNews(logins)?.toList()
                val helpNews = list ?: emptyList<HelpNews>()
                view.setHelpNewsList(helpNews)
            }
        }
    }

    override fun onHelpNewsSelected(helpNews: HelpNews) {
        val url = helpNews.link
        val title = helpNews.title
        // The link and the title are queued together as one request.
        openUrlPipe.addSimpleUrlRequest(UrlRequestQueue.SimpleUrlRequest(url, title))
    }
}
