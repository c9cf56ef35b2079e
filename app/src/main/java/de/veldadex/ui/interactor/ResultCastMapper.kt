/*
 * Casts untyped update values back to the payment search result type; any other type throws
 * ClassCastException.
 */
package de.veldadex.ui.interactor

import app.model.PaymentPartnerssSearchResult
import io.reactivex.functions.Function

internal object ResultCastMapper : Function<Any, PaymentPartnerssSearchResult> {

    override fun apply(o: Any): PaymentPartnerssSearchResult {
        return o as PaymentPartnerssSearchResult
    }
}
