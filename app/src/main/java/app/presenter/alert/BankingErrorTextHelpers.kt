package app.presenter.alert

import app.data.model.Account2
import app.data.model.AccountIdentification2

/**
 * The account's name when it has no alias: its product name.
 */
val Account2.alternativeName: String
    get() = productName

/**
 * The account's identifications (account number, IBAN, BIC, ...).
 */
val Account2.identifiers: List<AccountIdentification2>
    get() = identifications

/**
 * The identification itself (the number or the IBAN).
 */
val AccountIdentification2.value: String
    get() = identification
