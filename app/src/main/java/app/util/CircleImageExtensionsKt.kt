/*
 * Fills a CircleImageView with a bank's color, logo and name, taken from a login directly or
 * through an account's linked login, or styles it as an unread marker.
 */
package app.util

import android.graphics.Color
import app.data.model.Account2
import app.data.model.BankLogin
import app.persistence.queryWithRealm
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import de.veldadex.ui.widget.CircleImageView

fun CircleImageView.login(login: BankLogin?) {
    // A null login leaves the view unchanged, and a bank color of 0 counts as unset and falls back
    // to the ash color.
    login?.let {
        fillColor =
            if (it.bankColor() != 0) it.bankColor() else context.getColor(R.color.ash)
        setImageResource(drawableResourceId(it.logo(), context))
        setText(UiFormatter.getBankNameOrDefault(it.logo(), it.bankName()))
    }
}

fun CircleImageView.account(account: Account2?) {
    account?.let {
        // Unmanaged accounts are looked up again in the database to reach their login
        val login = if (it.isManaged) {
            it.linkedBank
        } else {
            queryWithRealm { database ->
                accountRepository(database).findById(it.identifier)?.linkedBank
            }
        }
        login?.let { bankLogin ->
            fillColor = if (it.isCustomLogo() && bankLogin.bankColor() != 0) {
                bankLogin.bankColor()
            } else {
                context.getColor(R.color.ash)
            }
            setImageResource(drawableResourceId(bankLogin.logo(), context))
            setText(UiFormatter.getBankNameOrDefault(bankLogin.logo(), bankLogin.bankName()))
        }
    }
}

fun CircleImageView.asUnreadIndicator() {
    borderColor = Color.WHITE
    borderWidth = dpToPx(2, context)
    fillColor = context.getColor(R.color.colorPrimary)
}
