package de.veldadex.ui.interactor

import app.model.PaymentPartnersSearchResult
import io.reactivex.functions.Function

internal object ResultCastMapper : Function<Any, PaymentPartnersSearchResult> {

    /**
     * Unchecked cast: any other input type throws ClassCastException.
     */
    override fun apply(o: Any): PaymentPartnersSearchResult {
        return o as PaymentPartnersSearchResult
    }
}
