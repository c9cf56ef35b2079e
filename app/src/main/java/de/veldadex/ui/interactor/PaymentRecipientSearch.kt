/*
 * Searches stored favorites, past transactions and, for credit payments, accounts for payment
 * recipients that match a typed term, and emits the results again when events are published.
 * startSearch checks that database and paymentDirection are set, marks a search as running and
 * pushes the term together with an IBAN. observeSearchResults debounces these by 500 ms and moves
 * to the main thread, where switchMap drops the previous search's stream. searchPayments builds
 * spelling variants of the term, queries the repositories once and hands the result to
 * mergeWithUpdates. mergeWithUpdates emits an updated result on each publishEvent while both the
 * searching and updating flags are clear.
 */
package de.veldadex.ui.interactor

import android.util.Pair
import app.backup.RealmWriter
import app.model.PaymentPartnerssSearchResult as PaymentPartnersSearchResult
import app.util.accountRepository
import app.util.keyValuePairRepository
import app.util.transactionRepository
import de.veldadex.ui.model.PaymentViewModel.PaymentDirection
import de.veldadex.util.queue.Event
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class PaymentRecipientSearch : BaseInteractor() {

    /**
     * Must be set before startSearch, which throws IllegalStateException otherwise.
     */
    var database: RealmWriter? = null
    /**
     * Set by startSearch and cleared when a query finishes; while it is true, published events
     * produce no update.
     */
    private var searching = false
    private var updating = false
    var paymentDirection: PaymentDirection? = null
    private val searchPublisher = PublishProcessor.create<Pair<String, String>>()
    /**
     * A PublishProcessor replays nothing, so events published before any search result is being
     * observed are lost.
     */
    private val eventPublisher = PublishProcessor.create<Event>()

    fun observeSearchResults(): Flowable<PaymentPartnersSearchResult> {
        return searchPublisher
            .debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { searchPayments(it) }
    }

    fun startSearch(searchString: String, iban: String) {
        if (database == null) {
            throw IllegalStateException("In order to use this usecase a database has to be set.")
        }
        if (paymentDirection == null) {
            throw IllegalStateException("In order to use this usecase a PaymentDirection has to be set.")
        }

        searching = true
        searchPublisher.onNext(Pair(searchString, iban))
    }

    fun publishEvent() {
        eventPublisher.onNext(Event.create())
    }

    private fun searchPayments(search: Pair<String, String>): Flowable<PaymentPartnersSearchResult> {
        // Trims leading and trailing spaces and control characters, meaning every character up to
        // ' '. The pair's second value is passed to every query and is stored as excludedIban.
        val searchString1 = search.first.trim { it <= ' ' }
        val searchIban1 = searchString1.lowercase(Locale.getDefault())
        // The term is searched as typed, with umlauts spelled out and with spelled-out umlauts folded back.
        val searchIban2 = searchIban1.lowercase(Locale.getDefault())
            .replace("ä".toRegex(), "ae")
            .replace("ö".toRegex(), "oe")
            .replace("ü".toRegex(), "ue")
            .replace("ß".toRegex(), "ss")
        val searchIban3 = searchIban1.lowercase(Locale.getDefault())
            .replace("ae".toRegex(), "ä")
            .replace("oe".toRegex(), "ö")
            .replace("ue".toRegex(), "ü")
            .replace("ss".toRegex(), "ß")
        // Example: "Strasse" gives "strasse", "strasse" and "straße", which the set reduces to two
        // terms; "Müller" gives "müller" and "mueller".
        val searchTerms = hashSetOf(searchIban1, searchIban2, searchIban3)

        // The queries run when switchMap subscribes, which happens on the main thread after
        // observeOn.
        return Single.create<PaymentPartnersSearchResult> { emitter: SingleEmitter<PaymentPartnersSearchResult> ->

            val favorites = database!!.keyValuePairRepository()
                .queryFavoriteSearch(searchTerms, search.second)
                .map { result ->
                    val realm = result.realm
                    if (realm != null) {
                        // Favorites still attached to a Realm are copied out as unmanaged objects;
                        // if the copy is null, the original is kept.
                        realm.copyFromRealm(result) ?: result
                    } else {
                        result
                    }
                }

            val favoritesCodes = favorites.map {
                it.code
            }

            // Transactions whose code matches a favorite's code are dropped, so a recipient is not
            // listed twice.
            val deduplicatedTransactions = database!!.transactionRepository()
                .findSimilarTransactions(searchTerms, search.second)
                .filter {
                    !favoritesCodes.contains(it.code)
                }

            val deduplicatedAccounts =
                if (paymentDirection == PaymentDirection.Credit) {
                    database!!.accountRepository().searchAccounts(searchTerms, search.second)
                } else {
                    listOf()
                }

            val searchResults = PaymentPartnersSearchResult(
                excludedIban = search.second,
                paymentReceiversSearchText = search.first,
                searchTerms = searchTerms,
                favorites = favorites,
                accounts = deduplicatedAccounts,
                transactions = deduplicatedTransactions
            )

            emitter.onSuccess(searchResults)
        }.doFinally {
                // Clearing both flags once the query finishes lets later events trigger updates.
                updating = false
                searching = false
            }
            .flatMapPublisher { mergeWithUpdates(it) }
    }

    // Re-emits the result for each event that arrives while neither a search nor an update is running.
    private fun mergeWithUpdates(searchResult: PaymentPartnersSearchResult): Flowable<PaymentPartnersSearchResult> {
        return Flowable.merge(
            Flowable.just(searchResult),
            eventPublisher
                .filter { !searching && !updating }
                .flatMap { Flowable.create<Any>(
                    { emitter: FlowableEmitter<Any> ->
                        emitter.onNext(searchResult.deduplicateTransactions())
                        emitter.onComplete()
                    },
                    BackpressureStrategy.LATEST
                    )
                        .doOnSubscribe { updating = true }
                        .doFinally { updating = false }
                        .map(ResultCastMapper) }
            )
    }

}
