/*
 * Turns an identification type code into a localized label from string resources. Matching is
 * exact, and any unknown code is returned unchanged as its own label.
 */
package app.util

import android.content.res.Resources
import app.data.model.AccountIdentification2
import com.norvonor.veldadex.android.R

fun AccountIdentification2.name(resources: Resources) : String {
    return when(type) {
        "Subnumber" -> resources.getString(R.string.Identification_Subnumber)
        "AccountType" -> resources.getString(R.string.Identification_AccountType)
        "BankNationalCode" -> resources.getString(R.string.Identification_BankNationalCode)
        "AccountNumber" -> resources.getString(R.string.Identification_AccountNumber)
        "BIC" -> resources.getString(R.string.Identification_BIC)
        "IBAN" -> resources.getString(R.string.Identification_IBAN)
        "Email" -> resources.getString(R.string.Identification_Email)
        "KontraktReferenz" -> resources.getString(R.string.Identification_KontraktReferenz)
        else -> type
    }
}
