package app.util

import android.content.Context
import app.data.model.Bank
import app.data.model.BankAccountRecord
import app.data.model.Transaction2
import app.banking.mapping.toBigDecimal
import app.model.NotificationLevel
import app.persistence.queryWithRealm
import app.format.token.LocalizationKey2
import app.banking.mapping.kernelCategory
import app.banking.mapping.RawValueMappings
import app.banking.mapping.toKernelTransaction
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.AutomaticCategory
import de.veldadex.kernel.banking.Localization
import de.veldadex.kernel.banking.TransactionAnalyzer
import de.veldadex.kernel.banking.TransactionFieldValueType
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.PaymentPartnerViewModel
import de.veldadex.ui.model.PaymentViewModel
import io.realm.OrderedRealmCollection
import io.realm.RealmQuery
import io.realm.RealmResults
import java.math.BigDecimal
import java.util.Date

/**
 * Scans rules() and returns the first rule whose first tag has the CATEGORY or CATEGORY_MUTED type
 * value. Tags after the first are never looked at, a rule without tags never matches, and null is
 * returned when nothing matches.
 */
fun Transaction2.categoryRule(): Bank? = rules().firstOrNull { rule ->
    val tag = rule.tags.firstOrNull()
    if (tag != null) {
        tag.typeRaw == NotificationLevel.CATEGORY.value || tag.typeRaw == NotificationLevel.CATEGORY_MUTED.value
    } else false
}

/**
 * Finds the financial plan through the label of the "__MetaContractHash" metadata entry. Each step
 * returns null early: a missing entry, no realm, no reader, or no repository. So a null result
 * does not say which step failed.
 */
fun Transaction2.contractFinancialPlan(): BankAccountRecord? {
    val contractHash =
        this.metaData.firstOrNull { it.kind == "__MetaContractHash" }?.label ?: return null
    val realm = this.realm ?: return null
    val reader = realm.createReader() ?: return null
    val reposi = reader.financialPlanRepository() ?: return null
    return reposi.findByContractHash(contractHash)
}

/**
 * Unlocked transactions are NOT_EXPECTED whatever their type, and a locked REGULAR one is
 * EXPECTED. A locked PENDING one is classified by its "__ExpectedType" field: "Scheduled" gives
 * SCHEDULED, either direct-debit label gives DIRECT_DEBIT, and anything else, including a missing
 * field, gives STANDING_ORDER.
 */
fun Transaction2.expectedTransactionType(): ExpectedTransactionType =
    when {
        !locked -> ExpectedTransactionType.NOT_EXPECTED
        typeRaw == RawValueMappings.asRawValue(TransactionType.REGULAR) -> ExpectedTransactionType.EXPECTED
        typeRaw == RawValueMappings.asRawValue(TransactionType.PENDING) -> when (fields.firstOrNull { it.kind == "__ExpectedType" }?.label) {
            "Scheduled" -> ExpectedTransactionType.SCHEDULED
            "DirectDebitCORE", "DirectDebitB2B" -> ExpectedTransactionType.DIRECT_DEBIT
            else -> ExpectedTransactionType.STANDING_ORDER
        }
        else -> ExpectedTransactionType.NOT_EXPECTED
    }

/**
 * True when the banking kernel returns any categorisation for this transaction; the kernel form is
 * built again on every call.
 */
fun Transaction2.hasCategory(): Boolean = BankingKernelProvider.bankingAPI.categoriesForTransaction(
    toKernelTransaction()) != null

/**
 * Falls back to the kernel's uncategorized category when there is no categorisation or no top
 * category, so the result is never null.
 */
fun Transaction2.mainCategory(): AutomaticCategory {
    val bankingAPI = BankingKernelProvider.bankingAPI
    return bankingAPI.categoriesForTransaction(this.toKernelTransaction())?.topCategory
        ?: bankingAPI.uncategorizedCategoryInfo()
}

/**
 * A missing mandate identification becomes an empty string, while a missing mandate date stays
 * null.
 */
fun Transaction2.mandateReferenceAndDate(): Pair<String, Date?> {
    val reference = fields.firstOrNull { it.kind == "MandateIdentification" }?.label ?: ""
    val date = fields.firstOrNull { it.kind == "MandateDate" }?.date
    return reference to date
}

/**
 * Prefers the first IBAN field, formatted by prettyIban, then the plain account number. An empty
 * IBAN label is skipped rather than returned. Example: IBAN "" and AccountNumber "123" gives
 * "123", and neither field gives "".
 */
fun Transaction2.partnerAccountNumber(): String {
    val iban = fields.firstOrNull { it.kind == "IBAN" }
    if (iban != null && iban.label.isNotEmpty()) return TextUtils2.prettyIban(iban.label)

    val accountNumber = fields.firstOrNull { it.kind == "AccountNumber" }
    if (accountNumber != null && accountNumber.label.isNotEmpty()) return accountNumber.label

    return accountNumber?.label ?: ""
}

fun Transaction2.postingText(): String? = this.stringFieldForType("PostingText")

fun Transaction2.receiver(): String? = this.stringFieldForType("Name")

/**
 * Returns null when the transaction has no category. Otherwise the kernel suggests a custom rule
 * for the category converted with kernelCategory(true).
 */
fun Transaction2.ruleSuggestion(): de.veldadex.kernel.banking.CustomRule? {
    val category = (this.category ?: return null).kernelCategory(true)
    return BankingKernelProvider.bankingAPI.getCustomRuleSuggestion(toKernelTransaction(), category)
}

/**
 * Collects the account's stored rules that match this transaction. A rule matches when
 * TransactionAnalyzer judges its first linked transaction similar to this one. A missing account,
 * realm, reader or repository each yields an empty list.
 */
fun Transaction2.rules(): List<Bank> {
    // The kernel form of this transaction is built once here and reused for every comparison in
    // the filter below.
    val transaction = this.toKernelTransaction()
    val accountId = account?.accountId ?: return emptyList()
    val realm = this.realm ?: return emptyList()
    val rules =
        realm.createReader()?.ruleRepository()?.findByAccountId(accountId) ?: return emptyList()

    // Rules with no linked transactions are dropped, because the elvis turns their null into
    // false.
    return rules.filter { rule ->
        rule.transactions.firstOrNull()?.let {
            TransactionAnalyzer.areTransactionsSimilar(it.toKernelTransaction(), transaction) } ?: false
    }
}

/**
 * Matches only rules whose first tag is MANUAL. Like categoryRule, this rescans rules() on every
 * call.
 */
fun Transaction2.tagRule(): Bank? = rules().firstOrNull { rule ->
    rule.tags.firstOrNull()?.typeRaw == NotificationLevel.MANUAL.value
}

/**
 * Returns transferReason when it is non-empty. Otherwise it returns the label of the first field
 * whose kind equals the localized posting-text key, or "" if there is none.
 */
fun Transaction2.transferReasonForEditTagsView(): String {
    val postingTextField = Localization.BKLocalizedString(LocalizationKey2.Field_PostingText.toString())
    var transferReasonForEditTrans = ""

    if (transferReason.isEmpty()) {
        fields.firstOrNull { it.kind == postingTextField }?.let { field ->
            if (field.label?.isNotEmpty() == true) {
                transferReasonForEditTrans += fields.firstOrNull { it.kind == postingTextField }?.label
            }
        }
    } else {
        transferReasonForEditTrans += transferReason
    }

    // Newlines become spaces, then each pair of spaces is replaced once in a single left-to-right
    // pass. Example: "a\n\nb" becomes "a  b", then "a b"; but four spaces only shrink to two.
    return transferReasonForEditTrans.replace(Regex("\\n"), " ")
        .replace(Regex(" {2}"), " ")
}

fun Transaction2.ultimateOriginatorName(): String? =
    this.stringFieldForType("UltimateOriginatorName")

/**
 * Matches by substring, so any field kind that contains the key counts.
 */
fun Transaction2.isLinkedWithDocutain(): Boolean = fields.any {
    it.kind.contains("__!!DocutainAccessKey")
}

/**
 * A transaction without an account is never offline; with one, the subtitle must be exactly
 * "offline".
 */
fun Transaction2.isOffline(): Boolean = this.account?.subtitle == "offline"

/**
 * True only when a category rule exists and the transaction's first internal tag equals that
 * rule's first tag. Two missing tags are both null and so count as equal.
 */
fun Transaction2.isSmartCategorized(): Boolean = categoryRule()?.let { bank ->
    this.internalTags.firstOrNull() == bank.tags.firstOrNull()
} ?: false

/**
 * Rebuilds searchString from the labels of string-typed fields, except OriginalTransferReason,
 * plus the transfer reason. The text is split on whitespace into distinct, non-empty words, kept
 * in order of first occurrence and joined by single spaces. It must be called again after fields
 * or transferReason change.
 */
fun Transaction2.updateSearchString() {
    val searchFields = fields.filter {
        it.revision == RawValueMappings.asRawValue(TransactionFieldValueType.STRING)
    }

    val labels = searchFields
        .filterNot { it.kind == "OriginalTransferReason" }
        .map { it.label }
        .plus(transferReason.split("\n").joinToString())
        .flatMap { Regex("\\s").split(it) }
        .filter { it.isNotEmpty() }
        .distinct()

    searchString = labels.joinToString(" ")
}

/**
 * Keeps transactions that are unread and not expected.
 */
fun OrderedRealmCollection<Transaction2>.unread(): RealmResults<Transaction2> {
    // unless I() holds, the same transactions are loaded again by their identifiers
    val realmResults = if (isManaged()) this else queryWithRealm {
        with(it) {
            transactionRepository().findByIds(map {
                    transaction -> transaction.identifier
            })
        }
    } ?: this

    // If queryWithRealm gives null, the collection as passed in is queried instead.
    return realmResults.where().apply {
            equalTo("unread", true)
            equalTo("expected", false)

    }.findAll()
}

/**
 * Keeps expected transactions whose type is REGULAR, after the same reload step as unread().
 */
fun OrderedRealmCollection<Transaction2>.expectedRegular(): RealmResults<Transaction2> {
    // unless I() holds, the same transactions are loaded again by their identifiers
    val realmResults = if (isManaged()) this else queryWithRealm {
        with(it) {
            transactionRepository().findByIds(map {
                    transaction ->
                transaction.identifier
            })
        }
    } ?: this

    return realmResults.where().run {
        equalTo("expected", true)
        equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
        findAll()
    }
}

/**
 * Returns the label of the first field with the given kind. Later fields of the same kind are
 * ignored, and absence yields null.
 */
fun Transaction2.stringFieldForType(type: String): String? {
    return this.fields.firstOrNull { it.kind == type }?.label
}

/**
 * Keeps non-expected transactions that have at least one entry in "accounts".
 */
fun OrderedRealmCollection<Transaction2>.nonExpected(): RealmResults<Transaction2> {
    // unless I() holds, the same transactions are loaded again by their identifiers
    val realmResults = if (isManaged()) this else queryWithRealm {
        with(it) {
            transactionRepository().findByIds(map { transaction ->
                transaction.identifier
            })
        }
    } ?: this

    return realmResults.where().run {
        equalTo("expected", false)
        isNotEmpty("accounts")
        findAll()
    }
}

/**
 * Picks the payee text in priority order. For offline-bank accounts it is the last non-empty line
 * of the transfer reason, or "". Otherwise it tries the Name field, then UltimateOriginatorName,
 * then the posting text passed through capitalizedIfUpperCase, and finally the debit/credit label.
 * Example: offline with reason "Rent\nMay\n" gives "May".
 */
fun Transaction2.payeeForUI(context: Context): String {
    val accountBankCode = this.account?.linkedBank
    if (accountBankCode?.run(::isOfflineBank) == true) {
        return if (this.transferReason.isEmpty()) "" else this.transferReason.split("\n")
        .lastOrNull(String::isNotEmpty) ?: ""
    }

    if (this.receiver().isNullOrEmpty().not()) {
        return this.receiver()!!
    }

    if (this.ultimateOriginatorName().isNullOrEmpty().not()) {
        return this.ultimateOriginatorName()!!
    }

    val description = this.postingText()
    return if (description.isNullOrEmpty()) this.debitOrCreditLabel(context)
    else TextUtils2.capitalizedIfUpperCase(description) ?: ""
}

/**
 * Both bounds are optional; dateQuery widens any open end.
 */
fun OrderedRealmCollection<Transaction2>.inDateRange(
    fromDate: Date? = null,
    toDate: Date? = null
): RealmResults<Transaction2> {
    return dateQuery(fromDate, toDate).findAll()
}

/**
 * Negative amounts get the debit string; zero and positive amounts get the credit string.
 */
private fun Transaction2.debitOrCreditLabel(context: Context): String {
    return if (this.toBigDecimal() < 0L.toBigDecimal()) context.getString(R.string.debit)
    else context.getString(R.string.credit)
}

/**
 * Builds a payment form from this transaction. The Name field fills both owner and account name,
 * code is used as the IBAN, and abs() makes the amount positive. A new payment has no transaction
 * id and starts in DEFAULT; otherwise the identifier is kept and it starts in REVIEW. Only a
 * DIRECT_DEBIT expected type gives the DirectDebit direction.
 */
fun Transaction2.paymentViewModel(
    new: Boolean
): PaymentViewModel {
    val partner = PaymentPartnerViewModel(
        ownerName = receiver() ?: "",
        accountName = receiver() ?: "",
        iban = code,
        logo = iconUri.orEmpty()
    )

    return PaymentViewModel(
        selectedAccountId = account?.accountId ?: "",
        paymentPartner = partner,
        transactionId = if(new) null else identifier,
        transferReason = transferReason,
        transferAmount = toBigDecimal().abs(),
        startType = if(new) PaymentViewModel.StartType.DEFAULT else PaymentViewModel.StartType.REVIEW,
        startModeType = PaymentViewModel.StartModeType.START_CREATE_NEW_PAYMENT_MODE,
        expectedTransactionType = this.expectedTransactionType(),
        paymentDirection = if (this.expectedTransactionType() == ExpectedTransactionType.DIRECT_DEBIT)
            PaymentViewModel.PaymentDirection.DirectDebit
        else
            PaymentViewModel.PaymentDirection.Credit
    )
}

/**
 * Picks the secondary text shown under the payee. Offline banks get "". Otherwise it is the note,
 * then the transfer reason, then the capitalised posting text, then the debit/credit label. The
 * last two are used only when they differ from payeeForUI, so the same text never appears twice.
 */
fun Transaction2.transferReasonForUI(context: Context): String {
    val payee = this.payeeForUI(context)
    val accountBankCode = this.account?.linkedBank
    if (accountBankCode?.run(::isOfflineBank) == true) {
        return ""
    }

    return when {
        !this.note.isEmpty() -> this.note
        this.transferReason.isNotEmpty() -> this.transferReason
        this.postingText().isNullOrEmpty().not() && TextUtils2.capitalizedIfUpperCase(this.postingText()!!) != payee -> {
            return this.postingText()?.let { TextUtils2.capitalizedIfUpperCase(it) } ?: ""
        }
        this.debitOrCreditLabel(context) != payee -> this.debitOrCreditLabel(context)
        else -> ""
    }
}

/**
 * Same filter as expectedRegular, but applied to the collection as given, without the reload step.
 */
fun OrderedRealmCollection<Transaction2>.expectedNotCleared(): RealmResults<Transaction2> {
    return where().run {
        equalTo("expected", true)
        equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
        findAll()
    }
}

/**
 * Same inclusive date range as dateQuery, narrowed to unread, non-expected transactions.
 */
private fun OrderedRealmCollection<Transaction2>.dateQueryForUnreads(
    fromDate: Date?,
    toDate: Date?
): RealmQuery<Transaction2> {
    val minDate = fromDate ?: Date(0L)
    val maxDate = toDate ?: Date(Long.MAX_VALUE)

    return where().run {
        between("date", minDate, maxDate)
        equalTo("unread", true)
        equalTo("expected", false)
    }
}

/**
 * Keeps cleared, non-expected transactions of type REGULAR.
 */
fun OrderedRealmCollection<Transaction2>.nonExpectedCleared(): RealmResults<Transaction2> {
    return where().run {
        equalTo("cleared", true)
        equalTo("expected", false)
        equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
        findAll()
    }
}

/**
 * Keeps expected transactions of any type.
 */
fun OrderedRealmCollection<Transaction2>.expected(): RealmResults<Transaction2> {
    // unless I() holds, the same transactions are loaded again by their identifiers
    val realmResults = if (isManaged()) this else queryWithRealm {
        with(it) {
            transactionRepository().findByIds(map {
                    transaction -> transaction.identifier
            })
        }
    } ?: this

    return realmResults.where().run {
        equalTo("expected", true)
        findAll()
    }
}

/**
 * Returns the unread balance in the currency with the most unread REGULAR transactions in the
 * range, together with that currency code. Currencies are read from the unread range, or from the
 * whole collection if the range has none. The largest group is then summed by balance(). Example:
 * 3 EUR and 1 USD gives the EUR sum and "EUR". Ties keep the distinct query's order, since
 * sortedByDescending is stable.
 */
fun OrderedRealmCollection<Transaction2>.balanceWithCurrencyForUnreads(
    fromDate: Date? = null,
    toDate: Date? = null,
): Pair<BigDecimal, String> {
    // The early return also keeps first() below from running on an empty list, because a non-empty
    // collection always yields at least one currency.
    if (this.isEmpty()) {
        return BigDecimal.ZERO to ""
    }
    return dateQueryForUnreads(fromDate, toDate).apply {
        distinct("currency")
    }.findAll().ifEmpty {
        this.where().distinct("currency").findAll()
    }.map {
        it.currency to dateQueryForUnreads(fromDate, toDate).run {
            equalTo("currency", it.currency)
            equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
            findAll()
        }
    }.sortedByDescending { (_, value) -> value.size }
        .first().let { (currency, transactions) ->
        transactions.balance() to currency
    }
}

/**
 * Keeps transactions that are not unread, whether expected or not.
 */
fun OrderedRealmCollection<Transaction2>.read(): RealmResults<Transaction2> {
    // unless I() holds, the same transactions are loaded again by their identifiers
    val realmResults = if (isManaged()) this else queryWithRealm {
        with(it) {
            transactionRepository().findByIds(map {
                    transaction -> transaction.identifier
            })
        }
    } ?: this

    return realmResults.where().run {
        equalTo("unread", false)
        findAll()
    }
}

/**
 * Sums REGULAR transactions in the date range for one currency. With a null currency, it uses the
 * currency with the highest count of regular transactions in range. If the range has no
 * transactions, the candidate currencies come from the whole collection.
 */
fun OrderedRealmCollection<Transaction2>.balance(
    fromDate: Date?,
    toDate: Date?,
    currency: String?
): BigDecimal {
    return dateQuery(fromDate, toDate).run {
        equalTo(
            "currency",
            // without a currency, the one with the most regular transactions is used
            currency ?: dateQuery(fromDate, toDate).apply {
                distinct("currency")
            }.findAll().ifEmpty {
                this@balance.where().distinct("currency").findAll()
            }.map {
                it.currency to dateQuery(fromDate, toDate).run {
                    equalTo("currency", it.currency)
                    equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
                    count()
                }
            }.sortedByDescending { (_, value) ->
                value
            }.first().first
        )
        equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
        findAll()
    }.balance()
}

/**
 * Sums searchAmount with Realm's aggregate and converts it to BigDecimal through a double. The
 * other balance functions call this on results that are already filtered.
 */
fun OrderedRealmCollection<Transaction2>.balance(): BigDecimal =
    java.math.BigDecimal.valueOf(
        where().sum("searchAmount").toDouble()
    )

/**
 * Same currency choice as balanceWithCurrencyForUnreads, but over every transaction in the range,
 * read or unread.
 */
fun OrderedRealmCollection<Transaction2>.balanceWithCurrency(
    fromDate: Date? = null,
    toDate: Date? = null
): Pair<BigDecimal, String> {
    if (this.isEmpty()) {
        return BigDecimal.ZERO to ""
    }
    return dateQuery(fromDate, toDate).apply {
        distinct("currency")
    }.findAll().ifEmpty {
        this.where().distinct("currency").findAll()
    }.map {
        it.currency to dateQuery(fromDate, toDate).run {
            equalTo("currency", it.currency)
            equalTo("typeRaw", RawValueMappings.asRawValue(TransactionType.REGULAR))
            findAll()
        }
    }.sortedByDescending { (_, value) -> value.size }
        .first().let { (currency, transactions) ->
            transactions.balance() to currency
        }
}

/**
 * Returns the first match on transactionID, or null if there is none.
 */
fun OrderedRealmCollection<Transaction2>.byTransactionID(transactionID: String): Transaction2? {
    return where().run {
        equalTo("transactionID", transactionID)
        findFirst()
    }
}

/**
 * A null bound widens to the epoch or Long.MAX_VALUE, so inDateRange() with no arguments covers
 * every date from 1970 on. between includes both ends.
 */
private fun OrderedRealmCollection<Transaction2>.dateQuery(
    fromDate: Date?,
    toDate: Date?
): RealmQuery<Transaction2> {
    val minDate = fromDate ?: Date(0L)
    val maxDate = toDate ?: Date(Long.MAX_VALUE)

    return where().run {
        between("date", minDate, maxDate)
    }
}

// The names the transaction screens read these under.
val Transaction2.receiverName: String? get() = receiver()
val Transaction2.ruleForBank: Bank? get() = categoryRule()
