/*
 * An extension that picks an icon for each expected-transaction type through Context.getDrawable:
 * EXPECTED and DIRECT_DEBIT share the clock icon, SCHEDULED and STANDING_ORDER get their own, and
 * NOT_EXPECTED yields null.
 */
package de.veldadex.ui.model

import android.content.Context
import com.norvonor.veldadex.android.R

fun ExpectedTransactionType.drawableFor(context: Context) =
        when (this) {
            ExpectedTransactionType.EXPECTED,
            ExpectedTransactionType.DIRECT_DEBIT -> context.getDrawable(R.drawable.ic_clock)

            ExpectedTransactionType.SCHEDULED ->
                context.getDrawable(R.drawable.ic_dated_expected_transaction)

            ExpectedTransactionType.STANDING_ORDER ->
                context.getDrawable(R.drawable.ic_standing_expected_transaction)

            else -> null
        }
