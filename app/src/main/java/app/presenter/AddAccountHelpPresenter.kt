/*
 * Shows help for adding an account at one bank: each resume fills the view with a credential hint
 * text, the bank's notice, the bank's news item and help articles for the bank id. The presenter
 * registers as the view's listener at construction, so a click on a help article or a dismissal of
 * the news comes back here and becomes a URL request on the shared queue. The news item last shown
 * is kept in a field so the dismissal handler can read its url or FAQ id.
 */
package app.presenter

import app.banking.mapping.loginIdFields
import app.banking.mapping.passwordField
import app.banking.mapping.secondaryLoginIdFields
import app.injection.factories.UrlRequestQueue
import app.injection.factories.UrlRequestQueue.SimpleUrlRequest
import app.util.toArrayList
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.HelpNews
import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.LoginWithAccounts
import de.veldadex.ui.interactor.BankNewsProvider
import de.veldadex.ui.model.BankNewsModel
import de.veldadex.ui.view.HelpNewsView
import de.veldadex.ui.view.HelpNewsView.HelpNewsListener
import de.veldadex.util.LocalizedStrings.AddAccountStrings

class AddAccountHelpPresenter(private val addAccountHelpView: HelpNewsView,
                              private val bankNewsUseCase: BankNewsProvider,
                              private val bankId: String, private val openUrlPipe: UrlRequestQueue):
        PresenterBase(null), HelpNewsListener{

	init {
		// Set in init, so a dismissal before onResume2 has loaded news finds bankNews null and
		// queues nothing.
		addAccountHelpView.listener = this
	}

	/**
	 * Mirrors what the view shows and is written only through updateBankNews.
	 */
	private var bankNews: BankNewsModel? = null

	private fun loadHelpNews() {
		val helpNewsResult = BankingKernelProvider.bankingAPI.helpNews(
				listOf(LoginWithAccounts(Login("", "", bankId, ""), arrayListOf())).toArrayList())
		// A null result from the kernel becomes an empty list, so the view is always given a list.
		val helpNewsList = helpNewsResult?.toList().orEmpty()
		addAccountHelpView.setHelpNews(helpNewsList)
	}

	private fun showBankInfo() {
		val bankParameter = BankingKernelProvider.bankingAPI.parameterForBankID(bankId)

		// With an empty passwordKind the no-password text is used and no field hints are read.
		val infoText = if (bankParameter.passwordKind.isEmpty()) {
			AddAccountStrings.enterCredentialsInfoTextNoPasswordRequired()
		} else {
			// Hints within a group are joined with "/", empty groups are dropped, and the rest are
			// joined with ", "; e.g. login hints "User ID" and "Customer no.", no secondary ids
			// and password "PIN" give "User ID/Customer no., PIN".
			val credentialFields = arrayListOf(
					bankParameter.loginIdFields().map { loginIDField -> loginIDField.hint }.joinToString(separator = "/"),
					bankParameter.secondaryLoginIdFields().map { loginIDField -> loginIDField.hint }.joinToString(separator = "/"),
					bankParameter.passwordField().hint
			).filter { hint -> hint.isNotEmpty() }.joinToString(separator = ", ")
			AddAccountStrings.enterCredentialsInfoText(credentialFields)
		}

		addAccountHelpView.mainInfo = infoText
		addAccountHelpView.subInfo = bankParameter.notice
	}

	private fun loadBankNews() {
		updateBankNews(bankNewsUseCase.getBankNewsFor(bankId))
	}

	private fun updateBankNews(n: BankNewsModel?) {
		bankNews = n
		addAccountHelpView.bankNews = n
	}

	override fun onNewsDismissed() {
		// Copied to a local val so the smart casts in the when branches hold.
		val bankNews = bankNews

		// A non-empty url wins over faqID; news with neither, or no news, yields null and nothing
		// is queued.
		val url: String? = when {
			bankNews?.url?.isNullOrEmpty() == false -> bankNews.url
			bankNews?.faqID?.isNullOrEmpty() == false -> "https://help.example/kb/articles/" + bankNews.faqID
			else -> null
		}

		url?.let { SimpleUrlRequest(it) }?.let { openUrlPipe.addSimpleUrlRequest(it) }
	}

	override fun onResume2() {
		super.onResume2()
		showBankInfo()
		loadBankNews()
		loadHelpNews()
	}

	override fun onHelpNewsClicked(news: HelpNews) {
		 // The article title is passed along with the link in the request.
		 openUrlPipe.addSimpleUrlRequest(SimpleUrlRequest(news.link, news.title))
	}
}
